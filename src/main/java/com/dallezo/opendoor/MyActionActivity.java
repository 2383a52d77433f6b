/*
 * Hosts a two-page swipeable screen where page 0 is a MyActionFragment and page 1 is a
 * MyActivityFragment, both supplied through MyFragmentPagerAdapter. The two radio buttons and the
 * pager are kept in step: a tap highlights the button and moves the pager, and a swipe reports
 * back through onPageSelected. The publish button and activity results both go to whichever
 * fragment is on the current page.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.MyFragmentPagerAdapter;
import com.dallezo.opendoor.view.MyViewPager;

import java.util.ArrayList;

/**
 * 爱心主界面
 */
public class MyActionActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private TextView mBackView;
	private TextView mFaBuView;
	private RadioButton mInitiateAction;
	private RadioButton mPartakeAction;
	private MyViewPager mViewPager;
	/**
	 * Page order comes from insertion order in initView: index 0 is mActionFragment and index 1 is
	 * mActivityFragment. onClick, changeView and onActivityResult all rely on that order.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	private MyFragmentPagerAdapter mPagerAdapter;
	private MyActionFragment mActionFragment;
	private MyActivityFragment mActivityFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_my_action_main);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initView() {
		mBackView = (TextView) findViewById(R.id.love_myaction_back);
		mFaBuView = (TextView) findViewById(R.id.love_myaction_fabu);
		mInitiateAction = (RadioButton) findViewById(R.id.love_myaction_create);
		mPartakeAction = (RadioButton) findViewById(R.id.love_myaction_activity);
		mViewPager = (MyViewPager) findViewById(R.id.love_myaction_viewpager);

		mBackView.setOnClickListener(this);
		mFaBuView.setOnClickListener(this);
		mInitiateAction.setOnClickListener(this);
		mPartakeAction.setOnClickListener(this);

		mActionFragment = new MyActionFragment();
		mActivityFragment = new MyActivityFragment();

		mFragmentList.add(mActionFragment);
		mFragmentList.add(mActivityFragment);
		mPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(0);// 初始化显示第一个页面
		// The listener is registered after setCurrentItem(0), so the initial page does not pass
		// through onPageSelected, and the buttons keep their layout backgrounds until the first
		// tap or swipe.
		mViewPager.setOnPageChangeListener(this); // 设置页卡切换监听
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fragments launch screens through this activity's startActivityForResult, so results
		// arrive here. Each result is handed to the fragment of the visible page.
		mFragmentList.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_myaction_create:
			changeView(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.love_myaction_activity:
			changeView(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.love_myaction_back:
			// 返回上一级目录
			finish();
			break;
		case R.id.love_myaction_fabu:
			// Publishing acts only on the visible page: page 0 submits the action form and page 1
			// submits the activity form.
			if(mViewPager.getCurrentItem() == 0)
				mActionFragment.commit();
			else
				mActivityFragment.commit();
			break;
		default:
			break;
		}
	}

	private void changeView(int position) {
		// Position 0 highlights the initiate button, and any other value highlights the partake
		// button.
		if (position == 0) {
			mInitiateAction.setBackgroundColor(getResources().getColor(
					R.color.love_select_true));
			mPartakeAction.setBackgroundColor(getResources().getColor(
					R.color.love_select_false));
		} else {
			mInitiateAction.setBackgroundColor(getResources().getColor(
					R.color.love_select_false));
			mPartakeAction.setBackgroundColor(getResources().getColor(
					R.color.love_select_true));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageNum) {
		// Keeps the button highlight in sync when the user swipes instead of tapping.
		changeView(pageNum);
	}
}

/*
 * Edits one field of the job post form and returns it to the caller. The launching intent supplies
 * the title, a selector mode, the position and any current text. In mode "1" the title picks one
 * of three StringUtil option arrays, shown as a single-choice list in which each item's content is
 * "1" when selected and "0" otherwise. Other modes show a prefilled EditText instead. Commit puts
 * the chosen text and option index into the same intent and returns it with the position as the
 * result code.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.CloseActivityBroadcast;

import com.dallezo.opendoor.adapter.NewPostRecordAdapter;
import com.dallezo.opendoor.bean.NewPostItemBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.StringUtil;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class NewPostRecordActivity extends SwipeBackActivity implements
		View.OnClickListener, CloseActivityBroadcast.ReceiveResult {

	private Intent mIntent;
	private String mTitleStr;
	private String isSelector;
	private int mPosition;
	private String mResultStr;
	private TextView mBackView;
	private TextView mCommitView;
	private TextView mTitleView;
	private EditText mRecordContent;
	private ListView mListView;
	private NewPostRecordAdapter mAdpater;
	private ArrayList<NewPostItemBean> mNewPostItemBeans = new ArrayList<NewPostItemBean>();
	/**
	 * Index of the currently selected option; it stays 0 in text mode.
	 */
	private int mLastPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_post_record);
		mIntent = getIntent();
		mTitleStr = mIntent.getStringExtra("record_title");
		isSelector = mIntent.getStringExtra("record_selector");
		mPosition = mIntent.getIntExtra("position", 0);
		mResultStr = mIntent.getStringExtra("content");
		Log.e("TAG", "mResultStr = " + mResultStr);
		initUI();
	}

	private void initUI() {
		mBackView = (TextView) findViewById(R.id.new_post_record_back);
		mTitleView = (TextView) findViewById(R.id.record_title);
		if (!TextUtils.isEmpty(mTitleStr)) {
			mTitleView.setText(mTitleStr);
		}
		mCommitView = (TextView) findViewById(R.id.new_post_record_commit);
		mRecordContent = (EditText) findViewById(R.id.record_content);
		mListView = (ListView) findViewById(R.id.new_post_record_lsitview);

		if (!TextUtils.isEmpty(isSelector) && isSelector.equals("1")) {
			if (!TextUtils.isEmpty(mTitleStr) && mTitleStr.equals("工作经验")) {
				for (int i = 0; i < StringUtil.mRecordExperience.length; i++) {
					NewPostItemBean itemBean = new NewPostItemBean();
					itemBean.setmName(StringUtil.mRecordExperience[i]);
					// In chooser mode, content is a selection flag, not text.
					itemBean.setmContent("0");
					mNewPostItemBeans.add(itemBean);
				}
			} else if (!TextUtils.isEmpty(mTitleStr)
					&& mTitleStr.equals("月薪范围")) {
				for (int i = 0; i < StringUtil.mRecordPay.length; i++) {
					NewPostItemBean itemBean = new NewPostItemBean();
					itemBean.setmName(StringUtil.mRecordPay[i]);
					itemBean.setmContent("0");
					mNewPostItemBeans.add(itemBean);
				}
			} else if (!TextUtils.isEmpty(mTitleStr)
					&& mTitleStr.equals("工作性质")) {
				for (int i = 0; i < StringUtil.mRecordJobNature.length; i++) {
					NewPostItemBean itemBean = new NewPostItemBean();
					itemBean.setmName(StringUtil.mRecordJobNature[i]);
					itemBean.setmContent("0");
					mNewPostItemBeans.add(itemBean);
				}
			}
			// The first option starts selected, so mResultStr and mLastPosition 0 already agree if
			// the user commits without tapping.
			mNewPostItemBeans.get(0).setmContent("1");
			mResultStr = mNewPostItemBeans.get(0).getmName();
			mRecordContent.setVisibility(View.GONE);
			mAdpater = new NewPostRecordAdapter(NewPostRecordActivity.this,
					mNewPostItemBeans);
			mListView.setAdapter(mAdpater);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping the selected row again does nothing. Otherwise the old row is
					// cleared and the new one marked, which keeps exactly one flag at "1".
					if (mLastPosition != position) {
						mResultStr = mNewPostItemBeans.get(position).getmName();
						mNewPostItemBeans.get(mLastPosition).setmContent("0");
						mNewPostItemBeans.get(position).setmContent("1");
						mAdpater.notifyDataSetChanged();
						mLastPosition = position;
						T.showMessage(NewPostRecordActivity.this, mResultStr);
					}
				}
			});
		} else {
			mListView.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(mResultStr)) {
				mRecordContent.setText(mResultStr);
			}
		}
		mCommitView.setOnClickListener(this);
		mBackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_post_record_back:
			finish();
			break;
		case R.id.new_post_record_commit:
			// In mode "0" the EditText is read at commit time; in chooser mode mResultStr already
			// holds the selected option's name.
			if (!TextUtils.isEmpty(isSelector) && isSelector.equals("0")) {
				mResultStr = mRecordContent.getText().toString();
			}
			// mIntent is the launching intent reused, so the reply also carries its original
			// extras. The result code equals the incoming position, which the caller requires to
			// match its request code.
			mIntent.putExtra("item", mLastPosition);
			mIntent.putExtra("result", mResultStr);
			setResult(mPosition, mIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Hides the soft keyboard before the screen stops, so it does not stay open over the
		// previous screen.
		InputcloseUtil.closeInputMethod(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCloseActivity() {
		finish();
	}
}

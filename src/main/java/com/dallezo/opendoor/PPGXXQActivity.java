/*
 * Shows the details of one supply or demand record whose ids arrive as Intent extras. onCreate
 * starts GetPiPeiGXTask, which loads the record through DataUtil.getGXXQData in the background and
 * then binds the views. The task's onPostExecute runs on the main thread only after onCreate has
 * returned, so initView has already bound the views that initData fills. onPostExecute splits the
 * result into the enterprise, participants, staff and supplyDemand fields. It also copies each
 * participant into userInfoBeans, which the click handlers use to open the company page, one
 * person's profile or a list of people.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.MyViewPagerAdapter;
import com.dallezo.opendoor.bean.CompInfoBeanResult;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.bean.K_supply_demand;
import com.dallezo.opendoor.bean.PPGXXQFristBean;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.MyViewPager;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PPGXXQActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private TextView biaotiTextView;
	private TextView faburenTextView;
	private TextView neirongTextView;
	/**
	 * Whole server result; stays null if loading failed, and initData then does nothing.
	 */
	private PPGXXQFristBean gongXuBean;
	private CompInfoBeanResult enterprise;
	private ArrayList<K_staffBean> participants;
	private K_staffBean staff;
	private K_supply_demand supplyDemand;
	private View mPPGXView;
	private RoundAngleImageView mCompanyPic;
	private TextView fanhuiButton;
	/**
	 * Picture URLs and ids are filled in parallel from supplyDemand.getPics(), so index i in both
	 * lists refers to the same picture.
	 */
	private ArrayList<String> picUrlList = new ArrayList<String>();
	private ArrayList<String> picIdsList = new ArrayList<String>();
	private MyViewPager mViewPager;
	private ArrayList<ImageView> picViews = new ArrayList<ImageView>();
	private MyViewPagerAdapter mViewPagerAdapter;
	/**
	 * Participants converted by the task; its size decides which screen intentToCanYuRen opens.
	 */
	private ArrayList<UserInfoBean> userInfoBeans = new ArrayList<UserInfoBean>();
	private TextView mGongXuPic;
	private LinearLayout mLayout;
	private ImageView mShareBtn;
	private TextView mTitleView;
	private TextView mFaBuTime;
	private TextView mEndTime;
	private String supplyDemandId = "";// 供求Id
	private String enterprisId = "";// 企业Id
	private ImageLoader mImagerLoader;
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gongxudetail1_new);

		// Either extra may be null if the caller did not supply it; the value is passed to
		// DataUtil unchanged.
		supplyDemandId = getIntent().getStringExtra("supplyDemandId");
		enterprisId = getIntent().getStringExtra("enterprisId");

		new GetPiPeiGXTask().execute();

		mImagerLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getDisplayImageOptions();

		initView();
	}

	/**
	 * Only called from onPostExecute, after the enterprise, staff and supplyDemand fields have
	 * been assigned from gongXuBean.
	 */
	private void initData() {
		if (gongXuBean != null) {

			Log.e("TAG", "gongxu = " + supplyDemand.getIssuetype());

			// Issue type "0" selects the first title and list label; every other value, including
			// an empty string, selects the second pair.
			if (supplyDemand.getIssuetype().equals("0")) {
				mTitleView.setText("供应");
				mGongXuPic.setText("需求列表");
			} else {
				mTitleView.setText("需要");
				mGongXuPic.setText("供给列表");
			}

			mFaBuTime.setText("发布时间: " + supplyDemand.getData());
			mEndTime.setText("截止时间: " + supplyDemand.getDeadline());

			mCompanyPic.setScaleType(ImageView.ScaleType.FIT_XY);
			mImagerLoader.displayImage(enterprise.getLogo(), mCompanyPic,
					mOptions);
			biaotiTextView.setText(supplyDemand.getIssuetitle());
			faburenTextView.setText("发布人: " + staff.getName());
			// The content stores line breaks as '$', so each '$' becomes a newline before display.
			neirongTextView
					.setText(supplyDemand.getIssuecontent().replace("$", "\n"));

			if (supplyDemand.getPics() != null) {
				for (TupianUrlBean picBean : supplyDemand.getPics()) {
					picUrlList.add(picBean.getPicUrl());
					picIdsList.add(picBean.getPicId());
				}
			}

			// With no pictures the pager is hidden entirely instead of showing an empty adapter.
			if (picUrlList.size() != 0) {

				picViews.clear();

				for (int i = 0; i < picUrlList.size(); i++) {
					Log.e("TAG", "picList = " + picUrlList.size()
							+ "  ,url = " + picUrlList.get(i));
					ImageView mImageView = new ImageView(this);
					mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Each page takes the pager's width at the moment the data arrives; FIT_XY
					// then stretches the image to that width.
					mImageView.setLayoutParams(new ViewGroup.LayoutParams(mViewPager.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
					mImagerLoader.displayImage(picUrlList.get(i), mImageView,
							mOptions);
					picViews.add(mImageView);
				}
				mViewPagerAdapter = new MyViewPagerAdapter(picViews);
				mViewPager.setAdapter(mViewPagerAdapter);
			} else {
				mViewPager.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("NewApi")
	private void initView() {

		mViewPager = (MyViewPager) findViewById(R.id.gongxu_viewpager);
		// A page tap opens the full list of picture URLs at the tapped index; it is ignored until
		// pictures have been loaded.
		mViewPager.setOnChildViewClickListener(new MyViewPager.OnChildViewClickListener() {
			@Override
			public void onChildViewClick(int position) {
				if (picUrlList.size() > 0) {
					Intent mIntent = new Intent(PPGXXQActivity.this,
							PicShowActivity.class);
					mIntent.putExtra("picList", picUrlList);
					mIntent.putExtra("currentNum", position);
					startActivity(mIntent);
				}
			}
		});

		mLayout = (LinearLayout) findViewById(R.id.gxpp_layout);
		mLayout.setVisibility(View.GONE);
		mTitleView = (TextView) findViewById(R.id.gongxuDtail_titleTv);
		mGongXuPic = (TextView) findViewById(R.id.pic_zhanwei);
		fanhuiButton = (TextView) findViewById(R.id.fanhuiButton);
		mCompanyPic = (RoundAngleImageView) findViewById(R.id.canyupic);
		mCompanyPic.setOnClickListener(this);
		mFaBuTime = (TextView) findViewById(R.id.start_time);
		mEndTime = (TextView) findViewById(R.id.end_time);
		biaotiTextView = (TextView) findViewById(R.id.gongxu_content_title);
		faburenTextView = (TextView) findViewById(R.id.faburen);
		neirongTextView = (TextView) findViewById(R.id.gongxu_content);
		mPPGXView = (View) findViewById(R.id.ppgx_layout);
		mPPGXView.setVisibility(View.GONE);
		mShareBtn = (ImageView) findViewById(R.id.gongxu_popup);
		mShareBtn.setVisibility(View.GONE);

		fanhuiButton.setOnClickListener(this);
		faburenTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			finish();
			break;
		case R.id.canyupic:
			// staff is null until the task has delivered data, so a tap on the logo before that
			// does nothing.
			if (staff == null) {
				break;
			}
			Intent mintent = new Intent(this, GongsiziliaoActivity.class);
			mintent.putExtra("compId",staff.getEnterpriseid());
			startActivity(mintent);
			break;
		case R.id.faburen:
			intentToCanYuRen();
			break;
		default:
			break;
		}
	}

	/**
	 * More than one participant opens the list screen, and exactly one opens that person's profile
	 * by phone number. With zero participants nothing happens; for example, two participants open
	 * FaBuPersons.
	 */
	private void intentToCanYuRen() {
		if (userInfoBeans != null && userInfoBeans.size() > 1) {
			Intent mIntent_R = new Intent(this, FaBuPersons.class);
			mIntent_R.putExtra("userInfoBeans", userInfoBeans);
			startActivity(mIntent_R);
		} else if (userInfoBeans != null && userInfoBeans.size() == 1) {
			Intent mIntent = new Intent(this, ShowPersonalData.class);
			String userPhone = userInfoBeans.get(0).getUserPhone();
			mIntent.putExtra("userPhone", userPhone);
			startActivity(mIntent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 passes the returned reschCode on to this screen's caller with result code
		// 1 and closes the screen. If data or its extras are missing, the exception is only
		// printed and the screen stays open.
		switch (requestCode) {
		case 1:
			try {
				String reschCode = data.getExtras().getString("reschCode");
				Intent mIntent = new Intent();
				mIntent.putExtra("reschCode", reschCode);
				setResult(1, mIntent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class GetPiPeiGXTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				gongXuBean = DataUtil.getGXXQData(supplyDemandId, enterprisId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (gongXuBean != null) {

				enterprise = gongXuBean.getResult().getEnterprise();
				participants = gongXuBean.getResult().getParticipants();
				staff = gongXuBean.getResult().getStaff();
				supplyDemand = gongXuBean.getResult().getSupplyDemand();

				// Each participant's fields are copied one-to-one into a UserInfoBean, with the
				// phone in userPhone and the birthday in userData.
				for (K_staffBean mbBean : participants) {
					UserInfoBean userInfoBean = new UserInfoBean();
					userInfoBean.setCompId(mbBean.getEnterpriseid());
					userInfoBean.setUserId(mbBean.getId());
					userInfoBean.setUserData(mbBean.getBirthday());
					userInfoBean.setIstel(mbBean.getIstel());
					userInfoBean.setUserPhone(mbBean.getTel());
					userInfoBean.setUserName(mbBean.getName());
					userInfoBean.setUserZhiwu(mbBean.getPost());
					userInfoBean.setUserSex(mbBean.getSex());
					userInfoBean.setUserPic(mbBean.getStaffimg());
					userInfoBean.setUserContent(mbBean.getSignature());
					userInfoBean.setOpenFireName(mbBean.getOpenfirename());
					userInfoBean.setMail(mbBean.getMail());
					userInfoBeans.add(userInfoBean);
				}
				initData();
			}
		}
	}
}

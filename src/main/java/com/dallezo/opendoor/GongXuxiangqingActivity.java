/*
 * Shows the detail screen for one supply-or-demand post, passed in as a serialized GongXuBean2
 * under the "gongxuBean" extra. It fills header text, the company logo and a swipeable picture
 * pager from that bean. It then loads comments and likes in two background tasks that write into
 * fields and update the preview views when they finish. A single onClick handles both the page's
 * views and the popup menu's buttons, opening other screens with the post id and data. A modify
 * result is passed back to this screen's caller, and a successful delete closes the screen.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.MyViewPagerAdapter;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.bean.LoveDianZanRen;
import com.dallezo.opendoor.bean.LovePingLunBean;
import com.dallezo.opendoor.bean.LovePingLunResult;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.ShareUtils;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.MyViewPager;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class GongXuxiangqingActivity extends SwipeBackActivity implements View.OnClickListener {

	/**
	 * Built once in initopup with full-screen size. showPop shows or hides it, and each of its
	 * buttons is routed to onClick.
	 */
	private PopupWindow mPopupWindow;// popupwindown

	private Button mSahreBtn;
	private Button mModifyBtn;
	private Button mDeleteBtn;
	private Button mJuBaoBtn;
	private Button mCancelBtn;

	private TextView mFaBuTime;
	private TextView mEndTime;
	private TextView biaotiTextView;
	private TextView faburenTextView;
	private TextView neirongTextView;
	private TextView mGongXuPic;

	private TextView mTitleView;

	private TextView fanhuiButton;

	/**
	 * Root layout. It is the anchor view handed to the share helper in showShare.
	 */
	private View view;
	/**
	 * Label picked in initData from the post type and forwarded to the list screen opened from
	 * mGongXuPic.
	 */
	private String mTitleStr;
	/**
	 * One URL per post picture, appended in initData. The picture viewer and the company screen
	 * each receive the whole list.
	 */
	private ArrayList<String> picUrlList = new ArrayList<String>();

	/**
	 * Filled in the same loop as picUrlList, so index i in both lists refers to the same picture.
	 */
	private ArrayList<String> picIdsList = new ArrayList<String>();

	private GongXuBean2 gongXuBean;

	private ImageView mEditView;

	private MyViewPagerAdapter mViewPagerAdapter;
	private MyViewPager mViewPager;

	private ImageLoader mImageLoader;

	private RoundAngleImageView mCompanyPic;

	private DisplayImageOptions mOptions;
	/**
	 * One ImageView per URL, in URL order, so a pager position maps straight to picUrlList.
	 */
	private ArrayList<ImageView> picViews = new ArrayList<ImageView>();
	private RelativeLayout mPingLunLayout;
	private RelativeLayout mPingLunLayout1;
	private RelativeLayout mPingLunLayout2;

	private RoundedImageView mUser1;
	private RoundedImageView mUser2;

	private TextView mUserName1;
	private TextView mUserName2;
	private TextView mTime1;
	private TextView mTime2;

	private TextView mContent1;
	private TextView mContent2;

	/**
	 * Comment page result, written by GetPingLunTask on a worker thread and read in onClick. It
	 * stays null until a fetch returns a value.
	 */
	private LovePingLunBean resultStr;

	private TextView mDianzanNum;
	private TextView mPingLunNum;

	private String mDianZanRenStr;
	/**
	 * Like result from GetDianZanTask, passed to the comment details screen even while still null.
	 */
	private LoveDianZanRen mDianZanBean;

	/**
	 * Read in initopup to decide whether the modify and delete buttons appear.
	 */
	private String mCode;// "other" 表示其他人发布的供需
	/**
	 * Replaced by the bean's list in initData. Its size decides which screen intentToCanYuRen
	 * opens.
	 */
	private ArrayList<UserInfoBean> userInfoBeans = new ArrayList<UserInfoBean>();
	/**
	 * Both coordinates are copied from the application object in onCreate and forwarded unchanged
	 * to the list screen.
	 */
	private String mLocationX ="";
	private String mLocationY ="";
	/**
	 * Post id used by all three network tasks and passed to the list, comment and report flows.
	 */
	private String mGXId;

	private DisplayImageOptions mCricleOptions;

	/**
	 * The "gongxuBean" extra is required, because its id is read at once. The "code" extra must
	 * also be present, because initopup calls equals on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gongxudetail1_new);
		
		MyApplication myApplication = (MyApplication) getApplication();
		mLocationX = myApplication.x;
		mLocationY = myApplication.y;
		

		gongXuBean = (GongXuBean2) getIntent().getSerializableExtra("gongxuBean");

		mCode = getIntent().getStringExtra("code");

		mGXId = gongXuBean.getGongxuId();

		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getCompanyDisplayImageOptions();
		mCricleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();

		// initView must run before initData, because initData writes into the view fields that
		// initView looks up. initopup depends only on mCode.
		initView();
		initopup();
		initData();
		// The two tasks start together, and each writes its own field and its own views, so the
		// order they finish in does not matter.
		new GetPingLunTask().execute();
		new GetDianZanTask().execute();

	}

	/**
	 * Does nothing when the bean is null. Otherwise the post type, text fields, logo and pictures
	 * are copied into the views in that order.
	 */
	private void initData() {
		if (gongXuBean != null) {
			Log.e("TAG", "gongxu = " + gongXuBean.getLeixing());
			// Type "0" selects the first pair of labels. Any other value selects the second pair.
			if (gongXuBean.getLeixing().equals("0")) {
				mTitleView.setText("供应");
				mGongXuPic.setText("需求列表");
				mTitleStr= "需求列表";
			} else {
				mTitleView.setText("需要");
				mGongXuPic.setText("供给列表");
				mTitleStr= "供给列表";
			}

			// Each time label is set only when its value is non-empty, so empty values leave the
			// layout's default text.
			if (!TextUtils.isEmpty(gongXuBean.getTime())) {
				mFaBuTime.setText("发布时间: " + gongXuBean.getTime());
			}
			if (!TextUtils.isEmpty(gongXuBean.getDeadline())) {
				mEndTime.setText("截止时间: " + gongXuBean.getDeadline());
			}
			
			mCompanyPic.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageLoader.displayImage(gongXuBean.getCompLogo(), mCompanyPic, mOptions);
			biaotiTextView.setText(gongXuBean.getTitle());
			faburenTextView.setText("发布人: " + gongXuBean.getFbr());
			// Line breaks are stored as "$". For example, "abc$def" is shown on two lines.
			neirongTextView.setText(gongXuBean.getCotent().replace("$", "\n"));

			userInfoBeans = gongXuBean.getGongxuUserBeans();

			System.out.println("集合的长度---" + userInfoBeans.size());

			// A null picture list leaves both lists empty, which sends control to the branch that
			// hides the pager.
			if (gongXuBean.getPics() != null) {
				for (TupianUrlBean picBean : gongXuBean.getPics()) {
					picUrlList.add(picBean.getPicUrl());
					picIdsList.add(picBean.getPicId());
				}
			}

			if (picUrlList.size() != 0) {
				// Clearing first makes the adapter hold exactly one view per URL.
				picViews.clear();
				for (int i = 0; i < picUrlList.size(); i++) {
					Log.e("TAG", "picUrlList = " + picUrlList.size() + "  ,url = " + picUrlList.get(i));
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mViewPager.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
					imageView.setLayoutParams(params);

					mImageLoader.displayImage(picUrlList.get(i), imageView, mOptions);
					picViews.add(imageView);
				}
				mViewPager.setVisibility(View.VISIBLE);
				// A new adapter is built over picViews each time, so the pager shows the views
				// created in this loop.
				mViewPagerAdapter = new MyViewPagerAdapter(picViews);
				mViewPager.setAdapter(mViewPagerAdapter);
			} else {
				mViewPager.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Looks up every view field and registers this activity as the click listener for those that
	 * onClick handles.
	 */
	@SuppressLint("NewApi")
	private void initView() {

		view = (View) findViewById(R.id.gongxuxiangqing);
		mViewPager = (MyViewPager) findViewById(R.id.gongxu_viewpager);
		mViewPager.setOnChildViewClickListener(new MyViewPager.OnChildViewClickListener() {
			@Override
			public void onChildViewClick(int position) {
				Log.e("TAG", "mPicList = " + picUrlList.size());
				// With no pictures a tap does nothing. Otherwise the viewer opens at the tapped
				// position with the full URL list.
				if (picUrlList.size() > 0) {
					Intent intent = new Intent(GongXuxiangqingActivity.this, PicShowActivity.class);
					intent.putExtra("picList", picUrlList);
					intent.putExtra("currentNum", position);
					startActivity(intent);
				}
			}
		});

		mTitleView = (TextView) findViewById(R.id.gongxuDtail_titleTv);

		mEditView = (ImageView) findViewById(R.id.gongxu_popup);

		mGongXuPic = (TextView) findViewById(R.id.pic_zhanwei);

		fanhuiButton = (TextView) findViewById(R.id.fanhuiButton);

		mCompanyPic = (RoundAngleImageView) findViewById(R.id.canyupic);
		mCompanyPic.setOnClickListener(this);
		mFaBuTime = (TextView) findViewById(R.id.start_time);
		mEndTime = (TextView) findViewById(R.id.end_time);
		biaotiTextView = (TextView) findViewById(R.id.gongxu_content_title);
		faburenTextView = (TextView) findViewById(R.id.faburen);

		neirongTextView = (TextView) findViewById(R.id.gongxu_content);

		mPingLunLayout = (RelativeLayout) findViewById(R.id.commentary_layout);
		mPingLunLayout1 = (RelativeLayout) findViewById(R.id.pinglun_layout1);
		mPingLunLayout2 = (RelativeLayout) findViewById(R.id.pinglun_layout2);

		mUser1 = (RoundedImageView) findViewById(R.id.pinglun_pic1);
		mUser2 = (RoundedImageView) findViewById(R.id.pinglun_pic2);
		mUserName1 = (TextView) findViewById(R.id.pinglun_name1);
		mUserName2 = (TextView) findViewById(R.id.pinglun_name2);
		mTime1 = (TextView) findViewById(R.id.pinglun_time1);
		mTime2 = (TextView) findViewById(R.id.pinglun_time2);
		mContent1 = (TextView) findViewById(R.id.pinglun_content1);
		mContent2 = (TextView) findViewById(R.id.pinglun_content2);

		mDianzanNum = (TextView) findViewById(R.id.dianzan_num_view);
		mPingLunNum = (TextView) findViewById(R.id.pinglun_num_view);

		faburenTextView.setOnClickListener(this);
		fanhuiButton.setOnClickListener(this);
		mEditView.setOnClickListener(this);
		mPingLunLayout.setOnClickListener(this);

		mPingLunLayout1.setOnClickListener(this);
		mPingLunLayout2.setOnClickListener(this);
		mGongXuPic.setOnClickListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Dispatches on view id. Page views registered in initView and popup buttons registered in
	 * initopup both arrive here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			finish();
			break;
		// All three layouts open the same comment details screen. The comment result is attached
		// only once it has been fetched.
		case R.id.commentary_layout:
		case R.id.pinglun_layout1:
		case R.id.pinglun_layout2:
			Intent intent2 = new Intent(GongXuxiangqingActivity.this, GXPingLunDetails.class);
			if (resultStr != null) {
				intent2.putExtra("pingLunBean", resultStr);
			}
			intent2.putExtra("gongXuBean", gongXuBean);
			intent2.putExtra("mDianZanBean", mDianZanBean);
			intent2.putExtra("mGXId", mGXId);
			startActivity(intent2);
			break;
		case R.id.gongxu_popup:
			// The popup opens only when hasCompany returns true. That call is also given the
			// prompt text.
			if (SharedPreferencesTools.hasCompany(GongXuxiangqingActivity.this, "请您先注册公司")) {
				showPop();
			}
			break;
		case R.id.canyupic:
			Intent intent = new Intent(GongXuxiangqingActivity.this, GongsiziliaoActivity.class);
			intent.putExtra("compId", gongXuBean.getCompId());
			intent.putStringArrayListExtra("picUrlList", picUrlList);
			startActivity(intent);
			break;
		case R.id.faburen:
			intentToCanYuRen();

			break;
		case R.id.pic_zhanwei:
			Intent intent4 = new Intent(GongXuxiangqingActivity.this, GXListActivity.class);
			intent4.putExtra("mTitleStr", mTitleStr);
			intent4.putExtra("mLocationX", mLocationX);
			intent4.putExtra("mLocationY", mLocationY);
			intent4.putExtra("mGXId", mGXId);
			startActivity(intent4);
			break;

		// Every popup action dismisses the popup before starting its work.
		case R.id.popup_menu1:
			mPopupWindow.dismiss();
			showShare();
			break;
		case R.id.popup_menu2:
			mPopupWindow.dismiss();
			modifyGX();
			break;
		case R.id.btn_pop_camera:
			mPopupWindow.dismiss();
			deleteGX();
			break;
		case R.id.btn_pop_gallery:
			// Reporting needs a post id. When the id is empty, a wait message is shown and the
			// popup stays open.
			if (TextUtils.isEmpty(gongXuBean.getGongxuId())) {
				T.showMessage(GongXuxiangqingActivity.this, "请稍等...");
				return;
			}

			Intent intents = new Intent(GongXuxiangqingActivity.this, JuBaoActivity.class);
			intents.putExtra("mJuBaoObjId", gongXuBean.getGongxuId());
			intents.putExtra("mJuBaoType", 4);
			startActivity(intents);
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_cancle:
			mPopupWindow.dismiss();
			break;

		}
	}

	/**
	 * DeleteTask does the network call. On success it closes this screen.
	 */
	private void deleteGX() {
		new DeleteTask().execute();
	}

	/**
	 * Opens the publish screen in modify mode with request code 1, which onActivityResult matches.
	 */
	private void modifyGX() {
		Intent intent = new Intent(this, FabuActivity.class);
		intent.putExtra("isModify", "1");
		intent.putExtra("gongxuBean", gongXuBean);
		startActivityForResult(intent, 1);
	}

	// 跳转到发布人信息
	private void intentToCanYuRen() {
		// More than one user opens the list of publishers. Exactly one opens that user's profile
		// by phone number. A null or empty list does nothing.
		if (userInfoBeans != null && userInfoBeans.size() > 1) {
			Intent intent = new Intent(GongXuxiangqingActivity.this, FaBuPersons.class);
			intent.putExtra("userInfoBeans", userInfoBeans);
			startActivity(intent);
		} else if (userInfoBeans != null && userInfoBeans.size() == 1) {
			Intent intent = new Intent(GongXuxiangqingActivity.this, ShowPersonalData.class);
			String userPhone = userInfoBeans.get(0).getUserPhone();
			intent.putExtra("userPhone", userPhone);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			try {
				String reschCode = data.getExtras().getString("reschCode");
				Intent data2 = new Intent();
				data2.putExtra("reschCode", reschCode);
				setResult(1, data2);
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

	/**
	 * Builds a share link from the post id and shares the post's raw content and title with the
	 * app icon as the image.
	 */
	private void showShare() {
		String shareUrl = "http://share.example/sharegx.aspx?id=" + gongXuBean.getGongxuId();
		String shareContent = gongXuBean.getCotent();
		String shareTitle = gongXuBean.getTitle();

		UMImage umImage = new UMImage(this, R.drawable.icon);
		ShareUtils shareUtils = new ShareUtils(this, shareUrl);
		shareUtils.showShare(shareContent, shareUrl, shareTitle, umImage, view);
	}

	/**
	 * Acts as a toggle. Before showing the popup it makes it focusable and closes the soft
	 * keyboard, then anchors it bottom-right on the root layout.
	 */
	private void showPop() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.setFocusable(true);
			InputcloseUtil.closeInputMethod(GongXuxiangqingActivity.this);
			mPopupWindow.showAtLocation(findViewById(R.id.gongxuxiangqing), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}

	/**
	 * Inflates the popup layout. The share and report buttons are always shown, while modify and
	 * delete are hidden when mCode is "other".
	 */
	private void initopup() {

		View popunwindwow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_windown, null);
		mPopupWindow = new PopupWindow(popunwindwow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mSahreBtn = (Button) popunwindwow.findViewById(R.id.popup_menu1);
		mSahreBtn.setText("分享");
		mSahreBtn.setVisibility(View.VISIBLE);

		mModifyBtn = (Button) popunwindwow.findViewById(R.id.popup_menu2);
		mDeleteBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);

		if (mCode.equals("other")) {
			mModifyBtn.setVisibility(View.GONE);
			mDeleteBtn.setVisibility(View.GONE);
		} else {
			mModifyBtn.setText("修改");
			mDeleteBtn.setText("删除");
			mModifyBtn.setVisibility(View.VISIBLE);
			mDeleteBtn.setVisibility(View.VISIBLE);
		}

		mJuBaoBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		mJuBaoBtn.setText("举报");
		mCancelBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		mModifyBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mJuBaoBtn.setOnClickListener(this);
		mSahreBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	/**
	 * Shows a progress dialog, deletes the post by mGXId in the background, and reports the
	 * outcome on the main thread.
	 */
	private class DeleteTask extends AsyncTask<Void, Void, Integer> {
		private String resultMsg = null;
		/**
		 * Written in doInBackground and read in onPostExecute. Only a reply exactly equal to "成功"
		 * sets it true.
		 */
		private boolean flag = false;

		@Override
		protected void onPreExecute() {
			showProgress("正在删除...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// 删除供需
			try {
				resultMsg = DataUtil.deletgongxuData(mGXId);
				if (resultMsg.equals("成功")) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
				flag = false;
			}

			// The returned value is not read. The outcome travels through flag instead.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Any exception ends with flag false, so failures show the failure message and keep
			// the screen open.
			closeProgress();

			if (flag) {
				T.showMessage(GongXuxiangqingActivity.this, "删除成功");
				finish();
			} else {
				T.showMessage(GongXuxiangqingActivity.this, "删除失败");
			}

		}

	}

	/**
	 * Loads the like data for this post. A thrown exception is printed, and mDianZanBean keeps its
	 * previous value.
	 */
	private class GetDianZanTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			try {
				mDianZanBean = DataUtil.getGXDianZanRen(mGXId);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (mDianZanBean != null) {
				// Only a message of "1" updates the like count text. Any other message leaves the
				// view unchanged.
				if (mDianZanBean.getMsg().equals("1")) {
					mDianZanRenStr = "";

					// Each name is put in front of the string built so far. For the names A then
					// B, the result after A is "A  ", and after B it is "B  A  ", so the names end
					// up in reverse order.
					for (int i = 0; i < mDianZanBean.getResult().size(); i++) {
						mDianZanRenStr = mDianZanBean.getResult().get(i) + "  " + mDianZanRenStr;
					}
					mDianzanNum.setText(mDianZanBean.getPraiseCount() + "人点赞");
				}
			}
		}

	}

	/**
	 * Loads the first page of comments for this post. On message "1" it sets the comment count and
	 * fills up to two preview slots.
	 */
	private class GetPingLunTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				resultStr = DataUtil.getGXPingLun(0, 10, mGXId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (resultStr != null) {
				if (!TextUtils.isEmpty(resultStr.getMsg())) {
					if (resultStr.getMsg().equals("1")) {

						// The count comes from the server total, not from the size of the returned
						// list.
						int pingLunNum = resultStr.getCount();
						mPingLunNum.setText(pingLunNum + "人评论");

						ArrayList<LovePingLunResult> pingLunResult = resultStr.getResult();
						// Two or more comments fill both slots, exactly one fills only the first
						// slot, and an empty or null list shows only the count. Slot layouts
						// become visible only when they are filled.
						if (pingLunResult != null && pingLunResult.size() >= 2) {

							LovePingLunResult bean1 = pingLunResult.get(0);
							mPingLunLayout1.setVisibility(View.VISIBLE);
							mTime1.setText(TimeUtil.getHourAndMin(bean1.getCreateTime()));

							// For anonymous comments ("1"), the name is "@" plus the marked user's
							// name when a marked user id is present, or the anonymous label
							// otherwise. The avatar gets an empty URI instead of the observer's
							// icon.
							if (bean1.getAnon().equals("1")) {
								if (!TextUtils.isEmpty(bean1.getMarkeUserId())) {
									mUserName1.setText("@" + bean1.getMarkeUserName());
								} else {
									mUserName1.setText("匿名");
								}
								mImageLoader.displayImage("", mUser1, mCricleOptions);
							} else {
								// For non-anonymous comments, a marked user id still takes
								// priority. Without one, the observer's own name and icon are
								// shown.
								if (!TextUtils.isEmpty(bean1.getMarkeUserId())) {
									mUserName1.setText("@" + bean1.getMarkeUserName());
								} else {
									mUserName1.setText(bean1.getObserverName());
								}

								mImageLoader.displayImage(bean1.getObserverIcon(), mUser1, mCricleOptions);
							}
							mContent1.setText(bean1.getCommentBody());
							// The second comment follows the same naming and avatar rules as the
							// first.
							LovePingLunResult bean2 = pingLunResult.get(1);
							mPingLunLayout2.setVisibility(View.VISIBLE);
							mTime2.setText(TimeUtil.getHourAndMin(bean2.getCreateTime()));
							if (bean2.getAnon().equals("1")) {
								if (!TextUtils.isEmpty(bean2.getMarkeUserId())) {
									mUserName2.setText("@" + bean2.getMarkeUserName());
								} else {
									mUserName2.setText("匿名");
								}
								mImageLoader.displayImage("", mUser2, mCricleOptions);
							} else {
								if (!TextUtils.isEmpty(bean2.getMarkeUserId())) {
									mUserName2.setText("@" + bean2.getMarkeUserName());
								} else {
									mUserName2.setText(bean2.getObserverName());
								}
								mImageLoader.displayImage(bean2.getObserverIcon(), mUser2, mCricleOptions);
							}

							mContent2.setText(bean2.getCommentBody());
						} else if (pingLunResult != null && pingLunResult.size() >= 1) {
							// The single-comment case repeats the first slot's logic. The second
							// slot is not touched, so its layout keeps its existing visibility.
							LovePingLunResult bean1 = pingLunResult.get(0);
							mPingLunLayout1.setVisibility(View.VISIBLE);
							mTime1.setText(TimeUtil.getHourAndMin(bean1.getCreateTime()));
							
							mContent1.setText(bean1.getCommentBody());
							if (bean1.getAnon().equals("1")) {
								if (!TextUtils.isEmpty(bean1.getMarkeUserId())) {
									mUserName1.setText("@" + bean1.getMarkeUserName());
								} else {
									mUserName1.setText("匿名");
								}
								mImageLoader.displayImage("", mUser1, mCricleOptions);
							} else {
								if (!TextUtils.isEmpty(bean1.getMarkeUserId())) {
									mUserName1.setText("@" + bean1.getMarkeUserName());
								} else {
									mUserName1.setText(bean1.getObserverName());
								}
								mImageLoader.displayImage(bean1.getObserverIcon(), mUser1, mCricleOptions);
							}
						}

					}
				}
			}
		}

	}

}

/*
 * Shows the user's points screen: a zoomable header with avatar, name, rank and total, and a
 * content area with today's points, a per-category breakdown, a sign-in button and shortcuts to
 * other screens. onCreate reads the user bean and the company flag from the launching intent,
 * builds the views, fills the header and starts a check of today's sign-in state. onResume then
 * reloads the total, the per-category and today's points each time the screen comes back. Each
 * AsyncTask fetches through DataUtil with the "userId" stored in shared preferences, keeps the
 * result in its own field and touches views only in onPostExecute. The invite shortcut picks a
 * contact, resolves its name and number in the background and hands them to the invitation screen.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.bean.AllTypePointsBean;
import com.dallezo.opendoor.bean.IsDaoBean;
import com.dallezo.opendoor.bean.QianDaoBean;
import com.dallezo.opendoor.bean.TypePointsResult;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.scrollview.PullToZoomScrollViewEx;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.ShareUtils;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

public class MyIntegralActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * Read from the "userInfo" extra. It may be null, in which case the header keeps its layout
	 * defaults and the company and profile shortcuts do nothing beyond the message in onClick.
	 */
	private UserInfoBean userInfoBean;
	/**
	 * Root layout of the screen; showShare passes it to ShareUtils.
	 */
	private View view;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mCircleOptions;
	private View mContentView;
	private View mZoomView;
	private TextView mBackView;
	private ImageView mSettingView;
	private TextView mTitleView;
	private PullToZoomScrollViewEx mScrollView;
	private TextView mPlay;
	private RoundedImageView mUserPic;
	private TextView mNameView;
	private TextView mShareView;
	private TextView mPublishBD;
	private Button mInviteBtn;
	private TextView mPerfectInfo;
	private TextView mCompanyInfo;
	private TextView mPublishLove;
	private TextView mPublishGJ;
	private TextView mPublishGX;
	private TextView mRanking;
	private TextView mIntegral;
	private TextView mTodayIntegral;
	private Button mRegisionBtn;
	private TextView mQianDaoJF;
	private TextView mShareJF;
	private TextView mBaoDianJF;
	private TextView mFriendJF;
	private TextView mCompanyJF;
	private TextView mPersonalJF;
	private TextView mLoveJF;
	/**
	 * Sign-in category total last shown by GetAllTypePoints. It is 0 until that task succeeds, so
	 * a sign-in that finishes first displays 1.
	 */
	private int currentQianDao;
	private TextView mGaoJiuJF;
	private TextView mGongXuJF;
	private RelativeLayout mCompanyLayout;
	/**
	 * From the "isShowCompany" extra, default false; only true makes the company row visible,
	 * otherwise it keeps the layout's visibility.
	 */
	private boolean isShowCompany;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_show_layout);
		userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userInfo");

		isShowCompany = getIntent().getBooleanExtra("isShowCompany", false);

		mImageLoader = ImageLoader.getInstance();
		mCircleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();

		// Must run before setUserData and the company check, because both use view fields that
		// initView assigns.
		initView();
		setUserData();
		if (isShowCompany) {
			mCompanyLayout.setVisibility(View.VISIBLE);
		}
		// Sign-in state is checked once per creation, while the point totals are refetched on
		// every resume.
		new IsQianDaoTask().execute();

	}

	@Override
	protected void onResume() {

		// Runs on the first resume too, so returning from a publishing screen refreshes the
		// numbers. The three tasks are independent and may finish in any order.
		new GetMyIntegral().execute();
		new GetAllTypePoints().execute();
		new GetTodayPoints().execute();
		super.onResume();
	}

	private void setUserData() {
		if (userInfoBean != null) {
			mImageLoader.displayImage(userInfoBean.getUserPic(), mUserPic, mCircleOptions);
			mNameView.setText(userInfoBean.getUserName());
		}

	}

	private void initView() {

		view = findViewById(R.id.personal_show_all_layout);

		mBackView = (TextView) findViewById(R.id.userinfo_goback);

		mSettingView = (ImageView) findViewById(R.id.geren_popup);
		mSettingView.setVisibility(View.GONE);
		mTitleView = (TextView) findViewById(R.id.userinfo_title);
		mTitleView.setText("我的积分");

		mScrollView = (PullToZoomScrollViewEx) findViewById(R.id.personal_data_scrallview);

		// Header and content are inflated without a parent and only attached when handed to the
		// scroll view at the end of initView.
		mZoomView = LayoutInflater.from(this).inflate(R.layout.my_integral_headerview, null, false);

		mContentView = LayoutInflater.from(this).inflate(R.layout.my_integral_contentview, null, false);

		mUserPic = (RoundedImageView) mZoomView.findViewById(R.id.my_integral_user_pic);
		mNameView = (TextView) mZoomView.findViewById(R.id.my_integral_name);
		mRanking = (TextView) mZoomView.findViewById(R.id.my_integral_ranking);
		mPlay = (TextView) mZoomView.findViewById(R.id.my_integral_play);
		mIntegral = (TextView) mZoomView.findViewById(R.id.current_ranking);
		mTodayIntegral = (TextView) mContentView.findViewById(R.id.today_ranking);
		mRegisionBtn = (Button) mContentView.findViewById(R.id.today_registration);

		mQianDaoJF = (TextView) mContentView.findViewById(R.id.everyday_qiandao);
		mShareJF = (TextView) mContentView.findViewById(R.id.memu_share_km_ranking);
		mBaoDianJF = (TextView) mContentView.findViewById(R.id.menu_fbbd_ranking);
		mFriendJF = (TextView) mContentView.findViewById(R.id.menu_yq_ranking);
		mCompanyJF = (TextView) mContentView.findViewById(R.id.menu_wsgs_ranking);
		mPersonalJF = (TextView) mContentView.findViewById(R.id.menu_wsxx_ranking);
		mLoveJF = (TextView) mContentView.findViewById(R.id.menu_fbyb_ranking);
		mGaoJiuJF = (TextView) mContentView.findViewById(R.id.menu_fbgj_ranking);
		mGongXuJF = (TextView) mContentView.findViewById(R.id.menu_fbgx_ranking);
		mCompanyLayout = (RelativeLayout) mContentView.findViewById(R.id.myintegral_layout);

		mShareView = (TextView) mContentView.findViewById(R.id.memu_share_km);
		mPublishBD = (TextView) mContentView.findViewById(R.id.memu_fbbd);
		mInviteBtn = (Button) mContentView.findViewById(R.id.menu_yaoqing);
		mCompanyInfo = (TextView) mContentView.findViewById(R.id.memu_wsgs);
		mPerfectInfo = (TextView) mContentView.findViewById(R.id.memu_wsxx);
		mPublishLove = (TextView) mContentView.findViewById(R.id.memu_fbyb);
		mPublishGJ = (TextView) mContentView.findViewById(R.id.memu_fbgj);
		mPublishGX = (TextView) mContentView.findViewById(R.id.memu_fbgx);

		mScrollView.setZoomView(mZoomView);
		mScrollView.setScrollContentView(mContentView);

		mBackView.setOnClickListener(this);
		mPlay.setOnClickListener(this);
		mRegisionBtn.setOnClickListener(this);

		mInviteBtn.setOnClickListener(this);
		mShareView.setOnClickListener(this);
		mPublishBD.setOnClickListener(this);
		mPerfectInfo.setOnClickListener(this);
		mCompanyInfo.setOnClickListener(this);
		mPublishLove.setOnClickListener(this);
		mPublishGJ.setOnClickListener(this);
		mPublishGX.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_goback:
			finish();
			break;
		// A successful sign-in disables this button, which blocks further taps until the screen is
		// recreated.
		case R.id.today_registration:
			new QianDaoTask().execute();
			break;
		case R.id.memu_share_km:
			showShare();
			break;
		case R.id.memu_fbbd:
			Intent intenbaodian = new Intent(this, BaoDianActivity.class);
			startActivity(intenbaodian);
			break;
		case R.id.menu_yaoqing:
			Intent phoneBookIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// Request code 7 is what onActivityResult matches to handle the picked contact.
			startActivityForResult(phoneBookIntent, 7);
			break;
		case R.id.memu_wsgs:
			// Opens only when the login flag is "1" and the user info is present. Otherwise the tap does nothing.
			if (SharedPreferencesTools.getString(this, SPUtil.ISLOGIN, "").equals("1") && userInfoBean != null) {
				Intent company_intent = new Intent(this, CompanyInfoActivity.class);
				company_intent.putExtra("compId", userInfoBean.getCompId());
				company_intent.putExtra("userId", userInfoBean.getUserId());
				company_intent.putExtra("isModify", "1");
				company_intent.putExtra("isShow", true);
				startActivity(company_intent);
			}
			break;
		case R.id.memu_wsxx:
			Intent intent = new Intent(this, ModifyGerenziliaoActivity.class);
			// The intent carries no extras; the user bean is only checked, not passed on.
			if (userInfoBean != null) {
				startActivity(intent);
			} else {
				T.showMessage(this, "请稍等,正在加载个人信息...");
			}
			break;
		case R.id.memu_fbyb:
			Intent intenlove = new Intent(this, LoveActivity.class);
			startActivity(intenlove);
			break;
		case R.id.memu_fbgj:
			Intent intengaojiu = new Intent(this, GaoJiuActivity.class);
			startActivity(intengaojiu);
			break;
		case R.id.memu_fbgx:
			Intent intengongxu = new Intent(this, GongXuActivity.class);
			startActivity(intengongxu);
			break;
		case R.id.my_integral_play:
			Intent play = new Intent(this, WhatPlay.class);
			startActivity(play);
			break;

		default:
			break;
		}

	}

	/**
	 * Hands ShareUtils the fixed link, text, title and the app icon image, together with the root
	 * view.
	 */
	private void showShare() {
		String shareUrl = "http://share.example/app.html";
		String shareContent = "职场社交app";
		String shareTitle = "开门-让你在职场更精彩";
		UMImage shareImg = new UMImage(this, R.drawable.icon);
		ShareUtils share = new ShareUtils(this, shareUrl);
		share.showShare(shareContent, shareUrl, shareTitle, shareImg, view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 7:
			try {
				// When the picker is cancelled or fails, the invitation screen still opens, just
				// without contact data.
				if (resultCode != RESULT_OK) {
					Intent intent = new Intent(this, InvitationFriendActivity.class);
					startActivity(intent);

				} else {
					Uri result = data.getData();
					// The returned URI points at one contact, so the first row of this cursor is
					// the picked contact.
					Cursor cursor = managedQuery(result, null, null, null, null);
					cursor.moveToFirst();
					// Cleared before each lookup so values from an earlier pick never reach the
					// invitation screen.
					mFriendPhone = "";
					mFriendName = "";
					new GetFriendInfo().execute(cursor);
				}
			} catch (Exception e) {

			}

			break;

		default:
			break;
		}
		// Runs for every request code, after the handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String mFriendPhone;
	private String mFriendName;

	/**
	 * Reads the picked contact's HAS_PHONE_NUMBER flag and, if it is positive, queries every phone
	 * row of that contact by _ID. The name is overwritten on each row, so the last row's name
	 * wins. A type 2 row (Phone.TYPE_MOBILE) always replaces the held number, and any other row
	 * only fills it while it is still empty. Example: rows home A, mobile B, work C give A, then
	 * B, then B kept. With no mobile row the first number stays; with no phone at all both fields
	 * stay "".
	 */
	private void getContactPhone(Cursor cursor) {
		int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		Log.e("TAG", "phoneColumn = " + phoneColumn);
		int phoneNum = cursor.getInt(phoneColumn);
		Log.e("TAG", "phoneNum = " + phoneNum);
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId },
					null);
			try {
			if (phone.moveToFirst()) {
				while (phone.isAfterLast() == false) {
					int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phone.getInt(typeindex);
					int nameIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					String phoneNumber = phone.getString(index);
					mFriendName = phone.getString(nameIndex);
					Log.e("TAG", "mFriendName = " + mFriendName);
					Log.e("TAG", "phoneNumber = " + phoneNumber);
					switch (phone_type) {
					case 2:
						Log.e("TAG", "mFriendPhone----- = " + mFriendPhone);
						mFriendPhone = phoneNumber;
						break;
					}
					if (TextUtils.isEmpty(mFriendPhone)) {
						mFriendPhone = phoneNumber;
					}
					phone.moveToNext();
				}
			}
			} finally {
				// The finally block closes the phone cursor even if a column read throws inside
				// the loop.
				if (!phone.isClosed()) {
					phone.close();
				}
			}
		}
	}

	private class GetFriendInfo extends AsyncTask<Cursor, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Cursor... params) {
			// Runs the contact lookup off the UI thread; onPostExecute only runs after this
			// returns, so it sees the fields the lookup wrote.
			getContactPhone(params[0]);
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Opens the invitation screen even when no number was found, passing the empty
			// strings.
			Intent intent = new Intent(MyIntegralActivity.this, InvitationFriendActivity.class);
			intent.putExtra("mFriendPhone", mFriendPhone);
			intent.putExtra("mFriendName", mFriendName);
			startActivity(intent);

		}

	}

	private class IsQianDaoTask extends AsyncTask<Cursor, Void, Integer> {
		private IsDaoBean bean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Cursor... params) {
			try {
				bean = DataUtil.isqianDaoTask(SharedPreferencesTools.getString(MyIntegralActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A null bean, such as after a failed request, or an empty message shows the button
			// enabled. A non-empty message with isSavePoints false leaves the button as the layout
			// defines it.
			if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {

				if (bean.isSavePoints()) {
					mRegisionBtn.setText("已签到");
					mRegisionBtn.setEnabled(false);
				}

			} else {
				mRegisionBtn.setText("签 到"); // 今日尚未签到
				mRegisionBtn.setEnabled(true);
			}

		}

	}

	private class QianDaoTask extends AsyncTask<Cursor, Void, Integer> {
		private QianDaoBean bean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Cursor... params) {
			try {
				bean = DataUtil.qianDaoTask(SharedPreferencesTools.getString(MyIntegralActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {

				// Messages "1" and "4" are both treated as a completed sign-in; any other
				// non-empty message leaves the button unchanged.
				if (bean.getMsg().equals("1") || bean.getMsg().equals("4")) {

					mRegisionBtn.setText("已签到");
					mRegisionBtn.setEnabled(false);
					// Updates the sign-in total locally instead of refetching: with currentQianDao
					// at 5 the field shows 6. currentQianDao itself is not increased, so a later
					// refresh by GetAllTypePoints overwrites this value.
					mQianDaoJF.setText(String.valueOf(currentQianDao + 1));

				}

			} else {
				mRegisionBtn.setText("签 到"); // 今日尚未签到
				mRegisionBtn.setEnabled(true);
			}

		}

	}

	private class GetMyIntegral extends AsyncTask<Cursor, Void, Integer> {

		private QianDaoBean mybean;

		@Override
		protected void onPreExecute() {
			// The progress shown here is closed in onPostExecute in all cases, and also from the
			// catch block when the request throws.
			showProgress("正在加载数据...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Cursor... params) {
			try {
				mybean = DataUtil.getMyIntegral(SharedPreferencesTools.getString(MyIntegralActivity.this, "userId", ""));
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			// Only message "1" updates the header; any other outcome keeps the rank and total
			// already shown.
			if (mybean != null && !TextUtils.isEmpty(mybean.getMsg()) && mybean.getMsg().equals("1")) {

				mRanking.setText("当前排名：" + mybean.getSort());
				if (mybean.getResult() != null) {
					// The total is shown with the "分" suffix, for example 120 becomes "120分"; the
					// rank above is shown even if the result is null.
					mIntegral.setText(String.valueOf(mybean.getResult().getSum_points()) + "分");
				}

			}

		}

	}

	private class GetTodayPoints extends AsyncTask<Cursor, Void, Integer> {

		private QianDaoBean qianDaoBean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Cursor... params) {
			try {
				qianDaoBean = DataUtil.getTodayPoints(SharedPreferencesTools.getString(MyIntegralActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only message "1" updates today's points; otherwise the previous value stays.
			if (qianDaoBean != null && !TextUtils.isEmpty(qianDaoBean.getMsg()) && qianDaoBean.getMsg().equals("1")) {
				mTodayIntegral.setText(String.valueOf(qianDaoBean.getReslut().getSum_points()));
			}

		}

	}

	private class GetAllTypePoints extends AsyncTask<Cursor, Void, Integer> {

		private AllTypePointsBean bean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Cursor... params) {
			try {
				bean = DataUtil.getAllTypePoints(SharedPreferencesTools.getString(MyIntegralActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// All nine category fields are updated together and only when the message is "1" and a
			// result exists, so a failed refresh leaves every earlier value in place.
			if (bean != null && !TextUtils.isEmpty(bean.getMsg()) && bean.getMsg().equals("1") && bean.getReslut() != null) {

				TypePointsResult reslut = bean.getReslut();

				// The type5 total both fills the sign-in field and is kept for QianDaoTask to add
				// one to after a sign-in.
				currentQianDao = reslut.getType5().getSum_points();
				mQianDaoJF.setText(String.valueOf(reslut.getType5().getSum_points()));
				mShareJF.setText(String.valueOf(reslut.getType9().getSum_points()));
				mBaoDianJF.setText(String.valueOf(reslut.getType2().getSum_points()));
				mFriendJF.setText(String.valueOf(reslut.getType8().getSum_points()));
				mCompanyJF.setText(String.valueOf(reslut.getType6().getSum_points()));
				mPersonalJF.setText(String.valueOf(reslut.getType7().getSum_points()));
				mLoveJF.setText(String.valueOf(reslut.getType1().getSum_points()));
				mGaoJiuJF.setText(String.valueOf(reslut.getType3().getSum_points()));
				mGongXuJF.setText(String.valueOf(reslut.getType4().getSum_points()));
			}

		}

	}

}

/*
 * Shows the details of one job post. The post and company beans arrive serialized in the launching
 * intent and fill most fields at once; when a "workid" is present, GetGaoJiuTask counts the visit
 * and fetches the read count and contact person. Filling the contact stores the publisher's phone
 * and starts GetUserTask, which looks that account up and, when found, enables the send-message
 * button; sendMsg then opens a chat using the bean it found. A popup holding only a report button
 * is built once at the end of onCreate and toggled from the menu icon.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.bean.GaoJiuCompanytBean;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.bean.ModifyPostBeans;
import com.dallezo.opendoor.bean.NewPostBean;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.StringUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 职位详情页
 */
public class ShowPostActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private TextView mBackBtn;// 返回
	private TextView mReadNumView;// 阅读人数
	private ImageView mEditView;// 举报图片
	private TextView mTitle;// 标题
	private TextView mPostName;// 职位名
	private TextView mPostNum;// 招聘人数
	private TextView mPostMoney;// 薪资
	private TextView mPostTime;// 发布时间
	private TextView mPostCity;// 城市/经验/工作性质
	private TextView mPostZhiZe;// 职位职责
	private TextView mPostYaoQiu;// 招聘要求
	private TextView mWorkAddress;// 工作地点
	private TextView mPostEmail;// 邮箱
	private TextView mPostCompName;// 公司名称
	private TextView mPostCompContent;// 公司简介
	private TextView mPostPerName;// 联系人姓名
	private TextView mPostPerContent;// 联系人职务
	private RoundedImageView mUserPic;// 用户头像
	private RoundAngleImageView mCompLogo;
	private RelativeLayout mCompanyLayout;
	private Button mSendMsgBtn, mJuBaoBtn, mSahreBtn, mCancelBtn;

	/** 举报分享弹窗 */
	private PopupWindow mPopupWindow;

	private String mViews;// 浏览数
	private String mId;// workid
	private String mCompanyId;// companyId
	/**
	 * Set by setUserData from the staff contact's phone and read by GetUserTask for the account
	 * lookup.
	 */
	private String userPhone;// 发布者手机号
	/**
	 * Filled only by GetUserTask; sendMsg reads its userId and converts it for the chat screen.
	 */
	private UserBean userBean;
	private NewPostBean postBean;
	private GaoJiuCompanytBean compBean;// 公司信息
	private DisplayImageOptions mCricleOptions, mOptions;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_post_layout);
		mId = getIntent().getStringExtra("workid");
		postBean = (NewPostBean) getIntent().getSerializableExtra("postBean");
		compBean = (GaoJiuCompanytBean) getIntent().getSerializableExtra(
				"compBean");
		mImageLoader = ImageLoader.getInstance();
		mCricleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
		mOptions= ImageLoaderUtils.getCompanyDisplayImageOptions();
		initView();
		// setData reads both beans directly, so the intent must carry "postBean" and "compBean"
		// for this screen to open.
		setData(postBean, compBean);
		if (!TextUtils.isEmpty(mId)) {
			new GetGaoJiuTask().execute();
		} else {
			T.showMessage(this, "网络请求错误");
		}
		// The popup is built last; showPop and the report and cancel cases in onClick all use
		// mPopupWindow.
		initopup();
	}

	private void initView() {
		mBackBtn = (TextView) findViewById(R.id.show_post_back);
		mSendMsgBtn = (Button) findViewById(R.id.post_show_send_msg);
		mEditView = (ImageView) findViewById(R.id.gaojiu_popup);

		mTitle = (TextView) findViewById(R.id.show_post_title);
		mPostName = (TextView) findViewById(R.id.post_show_name);
		mReadNumView = (TextView) findViewById(R.id.post_show_read_number);
		mPostNum = (TextView) findViewById(R.id.post_show_number);
		mPostMoney = (TextView) findViewById(R.id.post_show_money);
		mPostTime = (TextView) findViewById(R.id.post_show_time);
		mPostCity = (TextView) findViewById(R.id.post_show_city);
		mPostZhiZe = (TextView) findViewById(R.id.post_show_zhize);
		mPostYaoQiu = (TextView) findViewById(R.id.post_show_yaoqiu);
		mWorkAddress = (TextView) findViewById(R.id.post_show_address);
		mPostEmail = (TextView) findViewById(R.id.post_show_email);
		mPostCompName = (TextView) findViewById(R.id.post_show_company_name);
		mPostCompContent = (TextView) findViewById(R.id.post_show_description);
		mPostPerName = (TextView) findViewById(R.id.post_show_pserson_name);
		mPostPerContent = (TextView) findViewById(R.id.post_show_person_post);
		mUserPic = (RoundedImageView) findViewById(R.id.post_show_person_pic);
		mCompLogo = (RoundAngleImageView) findViewById(R.id.post_show_pic);
		mCompanyLayout = (RelativeLayout) findViewById(R.id.post_show_company_layout);

		mSendMsgBtn.setOnClickListener(this);
		mEditView.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mCompanyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pop_camera:
			// mId is the "workid" extra; the report screen receives it with type code 3.
			if (!TextUtils.isEmpty(mId)) {
				Intent intent3 = new Intent(ShowPostActivity.this,
						JuBaoActivity.class);
				intent3.putExtra("mJuBaoObjId", mId);
				intent3.putExtra("mJuBaoType", 3);
				startActivity(intent3);
				mPopupWindow.dismiss();
			} else {
				T.showMessage(this, "请稍等...");
			}
			break;
		case R.id.btn_pop_cancle:// 取消按钮
			mPopupWindow.dismiss();
			break;
		case R.id.post_show_company_layout:
			// mCompanyId comes from compBean in setData; with no id the tap does nothing.
			if (!TextUtils.isEmpty(mCompanyId)) {
				Intent intent = new Intent(this, GongsiziliaoActivity.class);
				intent.putExtra("compId", mCompanyId);
				startActivity(intent);
			}
			break;
		case R.id.post_show_send_msg:
			sendMsg();
			break;
		case R.id.show_post_back:// 回退
			finish();
			break;
		case R.id.gaojiu_popup:
			// The report popup opens only for users for whom hasCompany returns true.
			if (SharedPreferencesTools.hasCompany(this, "请您先注册公司")) {
				showPop();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opening a chat needs three things: ISLOGIN equal to "1", a company for the current user, and
	 * a publisher userId different from the stored userId, so one's own post never opens a chat.
	 * The chat gets the publisher as a UserInfoBean, the publisher's company name and code
	 * "activity".
	 */
	private void sendMsg() {
		if(SharedPreferencesTools.getString(this,
				SPUtil.ISLOGIN, "").equals("1")){
			if (SharedPreferencesTools.hasCompany(this, "请您先注册公司")) {
				if(!userBean.getUserId().equals(SharedPreferencesTools.getString(
						this, "userId", ""))){
					Intent intent1 = new Intent(this, ChatActivity.class);
					intent1.putExtra("userBeanto", userBeanToUserInfoBean(userBean));
					intent1.putExtra("tocompName", userBean.getCompAllName());
					intent1.putExtra("code", "activity");
					startActivity(intent1);
				}
			}
		}else{
			T.showMessage(this, "连接错误");
		}
	}

	private void setData(NewPostBean postBean, GaoJiuCompanytBean compBean) {
		mTitle.setText("职位详情");
		mPostName.setText(postBean.getJob_position());
		// The stored salary is an index into StringUtil.mRecordPay, so a value of 2 shows
		// mRecordPay[2]; it must lie inside that array, as work_type must inside mRecordJobNature
		// below.
		mPostMoney.setText(StringUtil.mRecordPay[postBean.getMonthly_salary()]);// 薪资待遇
		mPostNum.setText("招聘人数: " + postBean.getCount());
		mPostTime.setText(TimeUtil.getYear(postBean.getIssuer_time()) + " 发布");
		// Joins region, experience and job nature with slashes, for example
		// "region/experience/nature".
		mPostCity
				.setText(postBean.getRegion()
						+ "/"
						+ postBean.getJob_experiences()
						+ "/"
						+ StringUtil.mRecordJobNature[postBean.getWork_type()]);
		mPostZhiZe.setText(postBean.getJob_duty());
		mPostYaoQiu.setText(postBean.getJob_require());
		mPostEmail.setText(postBean.getReceive_email());
		mWorkAddress.setText(postBean.getWord_address());
		mPostCompName.setText(compBean.getEnterprisename());
		mPostCompContent.setText(compBean.getEnterprisedescription());
		mCompanyId = compBean.getId();
		mImageLoader.displayImage(compBean.getLogo(), mCompLogo,
				mOptions);
	}

	/**
	 * The local userBean is the staff contact and hides the UserBean field of the same name; that
	 * field is set later by the GetUserTask started at the end.
	 */
	private void setUserData(ModifyPostBeans bean) {
		K_staffBean userBean = bean.getStaff();
		mPostPerName.setText(userBean.getName());
		mPostPerContent.setText(userBean.getPost());
		userPhone = userBean.getTel();
		mImageLoader.displayImage(userBean.getStaffimg(), mUserPic, mCricleOptions);
		new GetUserTask().execute();
	}

	/**
	 * Copies the ten fields the chat screen uses one by one; the email goes into setMail.
	 */
	private UserInfoBean userBeanToUserInfoBean(UserBean bean) {
		UserInfoBean userBean = new UserInfoBean();
		userBean.setUserId(bean.getUserId());
		userBean.setCompId(bean.getCompId());
		userBean.setUserPhone(bean.getUserPhone());
		userBean.setUserName(bean.getUserName());
		userBean.setUserZhiwu(bean.getUserZhiwu());
		userBean.setUserData(bean.getUserData());
		userBean.setUserPic(bean.getUserPic());
		userBean.setUserContent(bean.getUserContent());
		userBean.setOpenFireName(bean.getOpenFireName());
		userBean.setMail(bean.getEmail());
		return userBean;
	}

	/**
	 * Counts this visit, then loads the post details for mId: read count and contact person.
	 */
	private class GetGaoJiuTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Stays null when the details request throws, which onPostExecute treats as no result.
		 */
		private ModifyPostBeans resultBean;

		@Override
		protected void onPreExecute() {
			showProgress("正在请求...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// 这次浏览计入阅读数，访客记下来
				try {
					// Nested so a failed visit count does not stop the details request; a user who
					// is not logged in is sent as an empty userId.
					DataUtil.getNearNumTask(mId, SharedPreferencesTools.getString(ShowPostActivity.this, "userId", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				resultBean = DataUtil.getGaoJiuDetails(mId);
			} catch (Exception e) {
				// The progress dialog is also closed in onPostExecute, so both paths close it.
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			// A msg of "1" marks success; on any other result the read count and contact fields
			// keep their layout values.
			if (resultBean != null && resultBean.getMsg().equals("1")) {
				try {
					// A views value of 12 shows "12人阅读".
					mViews = resultBean.getViews() + "人阅读";
					mReadNumView.setText(mViews);
					// If this throws, the catch below drops the error and GetUserTask may never
					// start, leaving the send button as the layout set it.
					setUserData(resultBean);
				} catch (Exception e) {
				}
			}
			super.onPostExecute(result);
		}
	}

	private void showPop() {
		// The same icon both opens and closes the popup.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			// Focus is set before showing so the popup can take touches and the back key, and the
			// keyboard is hidden so it does not cover the popup.
			mPopupWindow.setFocusable(true);
			InputcloseUtil.closeInputMethod(this);
			mPopupWindow.showAtLocation(
					findViewById(R.id.gaojiuxiangqing),
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}

	private void initopup() {
		View popunwindwow = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_windown, null);
		// Fills the screen; the report and cancel buttons are the only controls given listeners.
		mPopupWindow = new PopupWindow(popunwindwow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mJuBaoBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		mJuBaoBtn.setText("举报");
		mSahreBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		// The second popup button is hidden, leaving report and cancel.
		mSahreBtn.setVisibility(View.GONE);
		mCancelBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		mJuBaoBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);

	}

	private class GetUserTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Records whether the lookup returned a bean; onPostExecute runs on the UI thread and acts
		 * on it.
		 */
		private boolean flag = false;

		public GetUserTask() {

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The lookup uses the phone from the staff contact, so it runs only after
				// setUserData has set userPhone.
				userBean = DataUtil.getUserBean(userPhone);// 根据发布者手机号查找个人
				if (userBean == null || userBean.equals("")) {
					flag = false;
				} else {
					flag = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				closeProgress();
				flag = false;
			}
			return 1;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			if (flag) {
				// Only a found account enables the button and turns it blue; on failure a message
				// shows and the button keeps its earlier state.
				mSendMsgBtn.setEnabled(true);
				mSendMsgBtn.setBackground(getResources().getDrawable(
						R.drawable.button_kuang_blue));
			} else {
				T.showMessage(ShowPostActivity.this, "个人数据更新失败");
			}
		}
	}
}

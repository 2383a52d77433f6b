/*
 * Shows one user's profile, chosen by the "userPhone" intent extra, and lets the viewer add or
 * remove that user as a friend, send a message, like the profile or put the user on the blacklist.
 * onCreate builds the views and two popups, then GetUserTask loads the UserBean; when it succeeds,
 * setUserDate fills the fields and three more tasks load the background picture, the album and the
 * like count. When the profile belongs to the logged-in user, extra controls let them replace the
 * background (camera or gallery, then crop, then upload) and add or edit album pictures. Every
 * task that reads userBean depends on GetUserTask having set it first. The friend tasks and the
 * button handler share the isAdd flag, and the album tasks share three parallel lists with the
 * view pager.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.MyViewPagerAdapter;
import com.dallezo.opendoor.bean.FrendResultBean;
import com.dallezo.opendoor.bean.LoveDianZanRen;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.bean.UserBgBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.db.ChatProvider;
import com.dallezo.opendoor.db.FrendDB;
import com.dallezo.opendoor.db.MessageDB;
import com.dallezo.opendoor.scrollview.PullToZoomScrollViewEx;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.BlackListUtil;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.FileOperator;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.opendoor.view.MyViewPager;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * 显示个人数据
 */
public class ShowPersonalData extends SwipeBackActivity implements
		View.OnClickListener {
	private PullToZoomScrollViewEx mScrollView;// scrollview
	private View mZoomView;// 背景视图
	private View mContentView;// 个人信息和相册视图
	private ContentResolver mContentResolver;
	private UserBean userBean;
	private TextView mBackBtn;
	private ImageView mSettingView;
	private Button mAddFriendBtn;// 添加好友
	private Button mSendMsgBtn;// 发送消息
	private Button mJuBaoBtn;
	private Button mSahreBtn;
	private Button mCancelBtn;
	private Button mCaremaBtn;
	private Button mGalleryBtn;
	private Button mCancelBtn1;
	private TextView mUserName;
	private TextView mCompanyName;
	private TextView mQianMing;
	private TextView mPhone;
	private TextView mEmail;
	private TextView mJob;
	private TextView mCompany;
	/**
	 * Hold the cropped background picture that case 203 of onActivityResult decodes before writing
	 * it to a file.
	 */
	private Drawable drawable;
	private Bitmap photo;
	/**
	 * Phone of the profile being shown; comparing it with myPhone decides whether the owner-only
	 * controls appear.
	 */
	private String userPhone;
	private ImageView mZoomViewBg;
	private MessageDB msgDB;
	/**
	 * True means the friend button adds a friend; CheckFriendTask, AddFrendTask and
	 * DeletFriendTask flip it along with the button label.
	 */
	private boolean isAdd = true;
	private FrendDB friendDB;
	private RoundedImageView mUserPic;
	private String myPhone;
	private ImageLoader mImageLoader;
	/**
	 * Crop output target: cases 204 and 205 pass it to startPhotoZoom, and case 203 decodes the
	 * picture back from it.
	 */
	private Uri imageUri = TuUtil.getImageUri();
	// 相册查看大图
	private ArrayList<String> picUrls = new ArrayList<String>();
	/**
	 * Index-aligned with picUrls: entry i of picIds is the id of the picture at picUrls entry i,
	 * and both are handed to PersonalPicAddActivity for editing.
	 */
	private ArrayList<String> picIds = new ArrayList<String>();
	/**
	 * The adapter keeps this same list, so getUserGallery refills it in place and calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private ArrayList<ImageView> picViews = new ArrayList<ImageView>();
	private RoundedImageView mPersonalPic;

	private View mContentViewAdd;
	private RelativeLayout mContentLayoutAdd;
	private View mContentViewModify;
	private LinearLayout mContentLayoutModify;
	private TextView mPersonalName;
	private TextView mPersonalAddPicTime;
	private TextView mPersonalDianZan;
	private TextView mPersonalDianZanBtn;
	private View mZoomViewAdd;
	/**
	 * The value "0" hides the add-friend and send-message buttons completely.
	 */
	private String showBtn;
	private MyViewPager mViewPager;
	private MyViewPagerAdapter mViewPagerAdapter;
	private DisplayImageOptions mCricleOptions;
	private DisplayImageOptions mOptions;
	/**
	 * Filled by getUserBackground from the first background result; mPersonalId is sent again with
	 * each new upload.
	 */
	private String mPersonalUrl;
	/**
	 * First the fixed camera output file, then, after a crop, the timestamped copy that
	 * addUserBackground uploads.
	 */
	private File mPersonalBg;
	private String mPersonalId;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_show_layout);
		mContentResolver = getContentResolver();
		// These two values must be read before initView, which compares them to show the
		// owner-only controls.
		userPhone = getIntent().getStringExtra("userPhone");
		myPhone = SharedPreferencesTools.getString(this, "username", "");
		showBtn = getIntent().getStringExtra("show_btn");
		mImageLoader = ImageLoader.getInstance();
		mCricleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
		mOptions = ImageLoaderUtils.getDisplayImageOptions();
		friendDB = new FrendDB(this);
		msgDB = new MessageDB(this);
		initView();
		initopup();
		initopupPhoto();
		// With an empty userPhone nothing is fetched, userBean stays null and only an error toast
		// appears.
		if (!TextUtils.isEmpty(userPhone)) {
			new GetUserTask().execute();
		} else {
			T.showMessage(ShowPersonalData.this, "个人信息请求错误");
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mBackBtn = (TextView) findViewById(R.id.userinfo_goback);
		mSettingView = (ImageView) findViewById(R.id.geren_popup);
		mScrollView = (PullToZoomScrollViewEx) findViewById(R.id.personal_data_scrallview);
		mZoomView = LayoutInflater.from(this).inflate(
				R.layout.personal_data_headerview, null, false);
		mContentView = LayoutInflater.from(this).inflate(
				R.layout.personal_data_viewpager, null, false);
		mUserName = (TextView) mZoomView.findViewById(R.id.xingmingTextView);
		mCompanyName = (TextView) mZoomView.findViewById(R.id.company_text);
		mUserPic = (RoundedImageView) mZoomView.findViewById(R.id.userinfo_pic);
		mZoomViewAdd = mZoomView.findViewById(R.id.zoomview_add_pic);
		mZoomViewBg = (ImageView) mZoomView.findViewById(R.id.zoomview_bg);
		mAddFriendBtn = (Button) mContentView.findViewById(R.id.userinfo_addBt);
		mSendMsgBtn = (Button) mContentView
				.findViewById(R.id.userinfo_sendMessageBt);
		mQianMing = (TextView) mContentView.findViewById(R.id.qianming_text);
		mPhone = (TextView) mContentView.findViewById(R.id.userinfo_phone);
		mEmail = (TextView) mContentView.findViewById(R.id.userinfo_mail);
		mJob = (TextView) mContentView.findViewById(R.id.userinfo_job);
		mCompany = (TextView) mContentView.findViewById(R.id.userinfo_gs);
		mContentLayoutAdd = (RelativeLayout) mContentView
				.findViewById(R.id.personal_data_add_layout);
		mContentLayoutModify = (LinearLayout) mContentView
				.findViewById(R.id.personal_data_show_pic_layout);
		mContentViewAdd = mContentView.findViewById(R.id.personal_data_add_pic);
		mContentViewModify = mContentView
				.findViewById(R.id.personal_data_add_user_pics);
		// Owner view: the background add button, the album add button and the album edit entry are
		// visible only on the user's own profile.
		if (!TextUtils.isEmpty(userPhone) && userPhone.equals(myPhone)) {
			mZoomViewAdd.setVisibility(View.VISIBLE);
			mContentViewAdd.setVisibility(View.VISIBLE);
			mContentViewModify.setVisibility(View.VISIBLE);
		}
		mPersonalPic = (RoundedImageView) mContentView
				.findViewById(R.id.persnoal_data_pic);
		mPersonalName = (TextView) mContentView
				.findViewById(R.id.persnoal_data_name);
		mPersonalAddPicTime = (TextView) mContentView
				.findViewById(R.id.persnoal_data_time);
		mPersonalDianZan = (TextView) mContentView
				.findViewById(R.id.personal_data_dianzan);
		mPersonalDianZanBtn = (TextView) mContentView
				.findViewById(R.id.personal_data_dianzan_btn);
		mViewPager = (MyViewPager) mContentView
				.findViewById(R.id.personal_data_viewpager);
		// The adapter is built over the empty picViews list; getUserGallery fills it later.
		mViewPagerAdapter = new MyViewPagerAdapter(picViews);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager
				.setOnChildViewClickListener(new MyViewPager.OnChildViewClickListener() {

					@Override
					public void onChildViewClick(int position) {
						Log.e("TAG", "position = " + position + "   url = "
								+ picUrls.get(position));
						// Opens the full-screen viewer with the whole URL list and the tapped
						// index, so it can start at that picture and swipe to the others.
						if (picUrls.size() > 0) {
							Intent intent = new Intent(ShowPersonalData.this,
									PicShowActivity.class);
							intent.putExtra("picList", picUrls);
							intent.putExtra("currentNum", position);
							startActivity(intent);
						}

					}
				});
		// The header is the zoom view that stretches on pull-down; the info and album view scrolls
		// beneath it.
		mScrollView.setZoomView(mZoomView);// 下拉视图
		mScrollView.setScrollContentView(mContentView);// item视图
		mSettingView.setOnClickListener(this);
		mZoomViewAdd.setOnClickListener(this);
		mContentViewAdd.setOnClickListener(this);
		mContentViewModify.setOnClickListener(this);
		mPersonalDianZanBtn.setOnClickListener(this);
	}

	/**
	 * Called only from GetUserTask.onPostExecute, after userBean has been set.
	 */
	private void setUserDate() {
		// Unless show_btn is "0", both buttons are enabled only when a userId is stored, it
		// differs from the viewed user's id, and the viewed user is not on the blacklist;
		// otherwise they stay visible but greyed out.
		if (!TextUtils.isEmpty(showBtn) && showBtn.equals("0")) {
			mAddFriendBtn.setVisibility(View.GONE);
			mSendMsgBtn.setVisibility(View.GONE);
		} else {
			if (!TextUtils
					.isEmpty(SharedPreferencesTools.getString(this, "userId",
							""))
					&& !SharedPreferencesTools.getString(this, "userId", "")
							.equals(userBean.getUserId())
					&& !BlackListUtil.contains(userBean.getUserId())) {
				mAddFriendBtn.setEnabled(true);
				mSendMsgBtn.setEnabled(true);
				mAddFriendBtn.setTextColor(Color.BLACK);
				mSendMsgBtn.setTextColor(Color.WHITE);
				// The add button's label and isAdd are settled only when this check returns.
				new CheckFriendTask().execute();
			} else {
				mAddFriendBtn.setEnabled(false);
				mSendMsgBtn.setEnabled(false);
				mAddFriendBtn.setTextColor(Color.GRAY);
				mSendMsgBtn.setTextColor(Color.GRAY);
			}
		}
		// Click handlers for back, friend, message and company name are attached only here, after
		// the user data has loaded.
		mBackBtn.setOnClickListener(this);
		mAddFriendBtn.setOnClickListener(this);
		mSendMsgBtn.setOnClickListener(this);
		mCompanyName.setOnClickListener(this);
		if (userBean != null) {
			mUserName.setText(userBean.getUserName());
			mPersonalName.setText(userBean.getUserName()
					+ getResources().getString(R.string.add_photo));
			// The company name is underlined because it acts as a link; a click opens
			// GongsiziliaoActivity when a compId exists.
			mCompanyName.setText(Html.fromHtml("<u>" + userBean.getCompName()
					+ "</u>"));
			mQianMing.setText("个性签名： " + userBean.getUserContent());
			// istel "1" means the phone number is public; any other value shows the not-public
			// text.
			if (userBean.getIstel().equals("1")) {
				mPhone.setText(userBean.getUserPhone());
			} else {
				mPhone.setText("未公开");
			}
			mEmail.setText(userBean.getEmail());
			mJob.setText(userBean.getUserZhiwu());
			mCompany.setText(userBean.getCompAllName());
			mImageLoader.displayImage(userBean.getUserPic(), mUserPic,
					mCricleOptions);
			mImageLoader.displayImage(userBean.getUserPic(), mPersonalPic,
					mCricleOptions);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles clicks from the page and from both popups; the first popup reuses the
		// btn_pop_camera id for its blacklist button, relabeled in initopup.
		switch (v.getId()) {
		case R.id.userinfo_goback:
			finish();
			break;
		case R.id.geren_popup:
			if (SharedPreferencesTools.hasCompany(this, "请您先登录或注册公司")) {
				showPop();
			}
			break;
		case R.id.userinfo_sendMessageBt:
			sendMsg();
			break;
		case R.id.userinfo_addBt:
			addOrDeleFriend();
			break;
		case R.id.btn_pop_camera:
			new AddBlackListTask().execute();
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_cancle:
			mPopupWindow.dismiss();
			break;
		case R.id.company_text:
			if (!TextUtils.isEmpty(userBean.getCompId())) {
				Intent intent4 = new Intent(this,
						GongsiziliaoActivity.class);
				intent4.putExtra("compId", userBean.getCompId());
				startActivity(intent4);
			}
			break;
		// The camera writes to a fixed file on the SD path, and case 204 rebuilds the same path if
		// this field was lost.
		case R.id.popup_photo:// 拍照
			mPersonalBg = new File(TuUtil.getSDPath() + "/kmyy_pbg.jpg");
			Uri imageUri1 = Uri.fromFile(mPersonalBg);
			TuUtil.intentToPaiZhao(ShowPersonalData.this, imageUri1);
			mPopupPhoto.dismiss();
			break;
		case R.id.popup_gallery:// 相册
			TuUtil.intentToXiangCe(this);
			mPopupPhoto.dismiss();
			break;
		case R.id.popup_cancle:
			mPopupPhoto.dismiss();
			break;
		// Toggles the photo-source popup: a second tap while it is showing closes it.
		case R.id.zoomview_add_pic:// 上传背景图片
			if (mPopupPhoto.isShowing()) {
				mPopupPhoto.dismiss();
			} else {
				mPopupPhoto.setFocusable(true);
				InputcloseUtil.closeInputMethod(this);
				mPopupPhoto.showAtLocation(
						findViewById(R.id.personal_show_all_layout),
						Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			}
			break;
		// Request code 7 matches case 7 of onActivityResult, which reloads the album once the add
		// screen returns.
		case R.id.personal_data_add_pic:// 添加相册图片
			Intent intent4 = new Intent(ShowPersonalData.this,
					PersonalPicAddActivity.class);
			intent4.putExtra("recordName", 7);
			startActivityForResult(intent4, 7);
			break;
		// Sends the current URL and id lists for editing; request code 8 also leads to an album
		// reload.
		case R.id.personal_data_add_user_pics:// 编辑个人相册
			Intent intent5 = new Intent(ShowPersonalData.this,
					PersonalPicAddActivity.class);
			intent5.putExtra("picUrls", picUrls);
			intent5.putExtra("picIds", picIds);
			intent5.putExtra("recordName", 8);
			startActivityForResult(intent5, 8);
			break;
		case R.id.personal_data_dianzan_btn:// 给个人点赞
			new addDianZan().execute();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The background flow runs in three steps: 204 (camera) and 205 (gallery) both start a
		// crop into this.imageUri, and 203 then decodes that crop, saves it and uploads it.
		switch (requestCode) {
		case 203:
			try {
				if (data != null && resultCode == RESULT_OK) {
					photo = TuUtil.decodeUriAsBitmap(this, imageUri);
					drawable = new BitmapDrawable(photo);
					Log.e("TAG", "drawable = " + (drawable == null));
					try {
						FileOperator mFileOperator = new FileOperator();
						// Copies the crop into "kmyy/" under a name made of the current
						// milliseconds, so each new background gets a separate file.
						mPersonalBg = mFileOperator.write2SDFromInput(
								"kmyy/",
								System.currentTimeMillis() + ".jpg",
								drawable);
						String imageUrl = "file://"
								+ mPersonalBg.getAbsolutePath();
						mImageLoader.displayImage(imageUrl, mZoomViewBg,
								mOptions);
						// The upload reads mPersonalBg, so the file has to be written above first.
						new addUserBackground().execute();
					} catch (Exception e) {
						// When saving fails, the thumbnail bitmap in the "data" extra is shown if
						// one is present, but nothing is uploaded.
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap photo = (Bitmap) extras.getParcelable("data");
							if (photo != null) {
								mZoomViewBg.setImageBitmap(photo);
							}
						}
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				T.showMessage(ShowPersonalData.this, "背景图片设置失败");
			}
			break;
		case 204:
			try {

				if (resultCode == RESULT_OK) {
					// Reads the fixed file that the popup_photo click assigned to mPersonalBg.
					// If the activity was recreated meanwhile, the same fixed path is rebuilt.
					if (mPersonalBg == null) {
						mPersonalBg = new File(TuUtil.getSDPath() + "/kmyy_pbg.jpg");
					}
					// This local imageUri is the camera file; this.imageUri is the crop output
					// that case 203 decodes.
					Uri imageUri = Uri.fromFile(mPersonalBg);
					TuUtil.startPhotoZoom(ShowPersonalData.this, imageUri,
							this.imageUri);
				} else {
					// A cancelled camera result returns here and skips super.onActivityResult.
					return;
				}
			} catch (Exception e) {
			}
			break;
		case 205:
			try {
				if (resultCode == RESULT_OK) {
					// The gallery returns the chosen picture's Uri in data, which then goes to the
					// crop step.
					TuUtil.startPhotoZoom(ShowPersonalData.this, data.getData(),
							imageUri);

				}

			} catch (Exception e) {
			}
			break;
		case 7:
		// Both album screens end with a full reload of the album from the server.
		case 8:
			try {
				new getUserGallery().execute();
			} catch (Exception e) {

			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
      // Closes the two databases this activity opened in onCreate.
      if(msgDB!=null){
    	  msgDB.close();
      }
      if(friendDB!=null){
    	  friendDB.close();
      }
		super.onDestroy();
		
	}

	private PopupWindow mPopupWindow;
	private PopupWindow mPopupPhoto;

	@SuppressLint("InflateParams")
	private void initopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popunwindwow = inflater.inflate(R.layout.popup_windown, null);
		// FILL_PARENT makes the popup cover the whole window.
		mPopupWindow = new PopupWindow(popunwindwow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// The shared popup layout is reused: its camera button becomes the blacklist action and
		// its gallery button is hidden.
		mJuBaoBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		mJuBaoBtn.setText("加入黑名单");
		mSahreBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		mSahreBtn.setVisibility(View.GONE);
		mCancelBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		mJuBaoBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	private void initopupPhoto() {
		LayoutInflater finflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popunwindwow = finflater.inflate(R.layout.popupwindow_photo, null);
		mPopupPhoto = new PopupWindow(popunwindwow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mCaremaBtn = (Button) popunwindwow.findViewById(R.id.popup_photo);
		mGalleryBtn = (Button) popunwindwow.findViewById(R.id.popup_gallery);
		mCancelBtn1 = (Button) popunwindwow.findViewById(R.id.popup_cancle);
		mCaremaBtn.setOnClickListener(this);
		mGalleryBtn.setOnClickListener(this);
		mCancelBtn1.setOnClickListener(this);
	}

	private void showPop() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			// setFocusable is called before showAtLocation because a PopupWindow applies
			// focusability only when it is shown.
			mPopupWindow.setFocusable(true);
			InputcloseUtil.closeInputMethod(this);
			mPopupWindow.showAtLocation(
					findViewById(R.id.personal_show_all_layout),
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}

	/**
	 * Requires ISLOGIN "1" and a company; a user cannot open a chat with themselves, so that case
	 * does nothing.
	 */
	private void sendMsg() {
		// 点击发送消息，跳转到聊天界面
		if (SharedPreferencesTools.getString(ShowPersonalData.this,
				SPUtil.ISLOGIN, "").equals("1")) {
			if (SharedPreferencesTools.hasCompany(this, "请您先注册公司")) {
				if (!userBean
						.getUserId()
						.equals(SharedPreferencesTools.getString(this,
								"userId", ""))) {

					Intent intent = new Intent(ShowPersonalData.this,
							ChatActivity.class);
					// ChatActivity receives a UserInfoBean, so the loaded UserBean is converted
					// first.
					intent.putExtra("userBeanto", userBeanToUserInfoBean(userBean));
					intent.putExtra("tocompName", userBean.getCompAllName());
					intent.putExtra("code", "activity");
					startActivity(intent);
				}
			}
		} else {
			Intent intent2 = new Intent(ShowPersonalData.this,
					LoginActivity.class);
			// Request code 2 matches no case in onActivityResult and goes straight to super.
			startActivityForResult(intent2, 2);

		}
	}

	/**
	 * 添加或删除好友
	 */
	private void addOrDeleFriend() {
		if (SharedPreferencesTools.getString(ShowPersonalData.this,
				SPUtil.ISLOGIN, "").equals("1")) {
			if (SharedPreferencesTools.hasCompany(this, "请您先注册公司")) {
				// isAdd picks the action: add when true, delete when false, as set by the last
				// friend task.
				if (isAdd) {
					if (SharedPreferencesTools.getString(this, "userId", "")
							.equals(userBean.getUserId())) {
						T.showMessage(ShowPersonalData.this, "你不能添加自己为好友");
					} else {
						new AddFrendTask().execute();
					}
				} else {
					new DeletFriendTask().execute();
				}
			}
		} else {
			Intent intent2 = new Intent(ShowPersonalData.this,
					LoginActivity.class);
			startActivity(intent2);
		}
	}

	/**
	 * Copies the fields one by one; the UserBean email goes into the UserInfoBean mail field.
	 */
	private UserInfoBean userBeanToUserInfoBean(
			UserBean userBean) {
		UserInfoBean bean = new UserInfoBean();
		bean.setUserId(userBean.getUserId());
		bean.setCompId(userBean.getCompId());
		bean.setUserPhone(userBean.getUserPhone());
		bean.setUserName(userBean.getUserName());
		bean.setUserZhiwu(userBean.getUserZhiwu());
		bean.setUserData(userBean.getUserData());
		bean.setUserPic(userBean.getUserPic());
		bean.setUserContent(userBean.getUserContent());
		bean.setOpenFireName(userBean.getOpenFireName());
		bean.setMail(userBean.getEmail());
		bean.setIstel(userBean.getIstel());

		return bean;
	}

	/**
	 * 判断是否为好友的task
	 */
	private class CheckFriendTask extends AsyncTask<Void, Void, Integer> {
		private String requl = null;
		private boolean flag = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// A reply of "1" means the two users are friends; any other reply, or an
				// exception, leaves flag false and the button shows add.
				requl = DataUtil.isFriend(
						SharedPreferencesTools.getString(ShowPersonalData.this,
								"userId", ""), userBean.getUserId());
				if (requl.equals("1")) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			if (flag) {
				mAddFriendBtn.setText("删除好友");
				isAdd = false;
			} else {
				mAddFriendBtn.setText("添加好友");
				isAdd = true;
			}
		}
	}

	/**
	 * 删除好友的task
	 */
	private class DeletFriendTask extends AsyncTask<Void, Void, Integer> {
		private String requl = null;
		private boolean flag = false;

		@Override
		protected void onPreExecute() {
			showProgress("正在删除好友");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				requl = DataUtil.deletFrendData(
						SharedPreferencesTools.getString(ShowPersonalData.this,
								"userId", ""), userBean.getUserId());
				// Success is an exact match on the reply text "成功"; any other text or an exception
				// counts as failure.
				if (requl.equals("成功")) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			if (flag) {
				T.showMessage(ShowPersonalData.this, "删除成功");
				// The local friend row is removed only after the server confirms the delete.
				friendDB.deleteFrendData(	SharedPreferencesTools.getString(ShowPersonalData.this,
						"userId", ""), userBean.getUserId());
				// Sets the "huoban" preference to "1" after any friend change, in both the delete
				// and the add task.
				SharedPreferencesTools.putString(ShowPersonalData.this, "huoban", "1");
				mAddFriendBtn.setText("添加好友");
				isAdd = true;
			} else {
				T.showMessage(ShowPersonalData.this, "删除失败，请重新发送");
			}
		}
	}

	/**
	 * 添加好友的task
	 */
	private class AddFrendTask extends AsyncTask<Void, Void, Integer> {
		private String requl = null;
		private boolean flag = false;

		@Override
		protected void onPreExecute() {
			showProgress("正在添加好友 ...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				requl = DataUtil.addFrendData(
						SharedPreferencesTools.getString(ShowPersonalData.this,
								"userId", ""), userBean.getUserId());
				if (requl.equals("成功")) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			if (flag) {
				T.showMessage(ShowPersonalData.this, "添加成功");
				mAddFriendBtn.setText("删除好友");
				isAdd = false;
				SharedPreferencesTools.putString(ShowPersonalData.this, "huoban", "1");
			} else {
				T.showMessage(ShowPersonalData.this, "添加失败，请重新发送");
			}
		}
	}

	/**
	 * 添加到黑名单
	 */
	private class AddBlackListTask extends AsyncTask<Void, Void, Integer> {
		private String requl = null;
		private boolean flag = false;

		@Override
		protected void onPreExecute() {
			showProgress("正在添加黑名单 ...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				requl = DataUtil.addHeimingdanData(
						SharedPreferencesTools.getString(ShowPersonalData.this,
								"userId", ""), userBean.getUserId());
				// The local friend row and the chat history with this user are deleted on the
				// worker thread, and only after the server accepts the blacklist entry.
				if (requl.equals("成功")) {
					friendDB.deleteFrendData(SharedPreferencesTools.getString(
							ShowPersonalData.this, "userId", ""), userBean.getUserId());
					msgDB.deleteSomeOneChatData(SharedPreferencesTools
							.getString(ShowPersonalData.this, "userId", ""),
							userBean.getUserId());
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			if (flag) {
				// The chat provider's jid is the user's OpenFire name plus the fixed "@hksj"
				// suffix; rows with that jid are deleted.
				String in_blacklist_openfireId = userBean.getOpenFireName() + "@hksj";
				mContentResolver.delete(ChatProvider.CONTENT_URI, "jid=?", new String[]{in_blacklist_openfireId});
				T.showMessage(ShowPersonalData.this, "添加成功");
				// Reloads the blacklist so that BlackListUtil and the chat screens reflect the new
				// entry.
				new GetBlackList().execute();
			} else {
				T.showMessage(ShowPersonalData.this, "添加失败，请重新发送");
			}
		}
	}

	/**
	 * 异步获取数据
	 */
	private class GetUserTask extends AsyncTask<Void, Void, Integer> {
		private boolean flag = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在加载...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// userBean is assigned on the worker thread; the UI thread reads it only from
				// onPostExecute onward.
				userBean = DataUtil.getUserBean(userPhone);
				if (userBean!=null && !userBean.equals("")) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				closeProgress();
				flag = false;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			// The three follow-up tasks all read userBean, so they start only after it has loaded.
			if (flag) {
				setUserDate();
				new getUserBackground().execute();
				new getUserGallery().execute();
				new getDianZan().execute();
			} else {
				T.showMessage(ShowPersonalData.this, "个人数据更新失败");
			}

		}

	}

	private class getUserGallery extends AsyncTask<Void, Void, Integer> {
		private UserBgBean bean = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean = DataUtil.getUserGallery(userBean.getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The album is shown only when msg is "1" and the result list is not empty; in every
			// other case the album area is hidden and the owner sees the add layout.
			if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
				if (bean.getMsg().equals("1")) {
					if (bean.getReslut() != null && bean.getReslut().size() > 0) {
						mContentLayoutModify.setVisibility(View.VISIBLE);
						// Clearing all three lists first keeps a reload after request 7 or 8 from
						// duplicating pictures.
						picUrls.clear();
						picIds.clear();
						picViews.clear();
						for (TupianUrlBean tupian : bean.getReslut()) {
							picUrls.add(tupian.getPicUrl());
							picIds.add(tupian.getPicId());
							ImageView imageView = new ImageView(ShowPersonalData.this);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							// Each page is sized to the pager's current width and height, which
							// are 0 if the pager has not been laid out yet.
							LayoutParams params = new ViewGroup.LayoutParams(mViewPager.getWidth(),mViewPager.getHeight());
							imageView.setLayoutParams(params);
							mImageLoader.displayImage(tupian.getPicUrl(),
									imageView, mOptions);
							picViews.add(imageView);
						}
						// The time shown under the album comes from the first picture in the
						// result.
						long time = bean.getReslut().get(0).getCreateTime();
						mPersonalAddPicTime.setText(TimeUtil.getAllTime(time));
						mContentLayoutAdd.setVisibility(View.GONE);
						// Tells the pager to rebuild its pages from the new picViews entries, then
						// shows the first one.
						mViewPagerAdapter.notifyDataSetChanged();
						mViewPager.setCurrentItem(0);
					} else {
						if (userPhone.equals(myPhone)) {
							mContentLayoutAdd.setVisibility(View.VISIBLE);
						}
						mContentLayoutModify.setVisibility(View.GONE);
					}
				} else {
					if (userPhone.equals(myPhone)) {
						mContentLayoutAdd.setVisibility(View.VISIBLE);
					}
					mContentLayoutModify.setVisibility(View.GONE);
				}
			} else {
				if (userPhone.equals(myPhone)) {
					mContentLayoutAdd.setVisibility(View.VISIBLE);
				}
				mContentLayoutModify.setVisibility(View.GONE);
			}

		}
	}

	private class getDianZan extends AsyncTask<Void, Void, Integer> {
		private LoveDianZanRen bean = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean = DataUtil.getPersonalDianZanRen(userBean.getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
				if (bean.getMsg().equals("1")) {
					// Only msg "1" updates the count; any other reply leaves the text unchanged.
					mPersonalDianZan.setText(bean.getPraiseCount() + "个人点赞！");
				}
			}
		}
	}

	private class addDianZan extends AsyncTask<Void, Void, Integer> {
		private LoveDianZanRen bean = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean = DataUtil.addPersonalDianZanRen(userBean.getUserId(),
						SharedPreferencesTools.getString(ShowPersonalData.this,
								"userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
				// "1" means the like was added and carries the new count; "4" means this viewer
				// had already liked the profile; any other reply shows nothing.
				if (bean.getMsg().equals("1")) {
					T.showMessage(ShowPersonalData.this, "点赞成功");
					mPersonalDianZan.setText(bean.getPraiseCount() + "个人点赞！");
				} else if (bean.getMsg().equals("4")) {
					T.showMessage(ShowPersonalData.this, "已点过赞");
				}
			}
		}
	}

	private class getUserBackground extends AsyncTask<Void, Void, Integer> {
		private UserBgBean bean = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean = DataUtil.getUserBg(userBean.getUserId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
				if (bean.getMsg().equals("1")) {
					if (bean.getReslut() != null && bean.getReslut().size() > 0) {
						// Only the first background entry is used; its id is kept so the next
						// upload sends it along with the new file.
						mPersonalUrl = bean.getReslut().get(0).getPicUrl();
						mPersonalId = bean.getReslut().get(0).getPicId();
						mImageLoader.displayImage(mPersonalUrl, mZoomViewBg,
								mOptions);
						
					}
				}
			}
		}
	}

	private class addUserBackground extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Sends the file saved in case 203 and the id from getUserBackground, which is
				// null if no background was loaded; the reply is not checked.
				DataUtil.addUserBg(SharedPreferencesTools.getString(
						ShowPersonalData.this, "userId", ""), mPersonalBg, mPersonalId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
	}

	private class GetBlackList extends AsyncTask<Void, Void, Integer> {

		private FrendResultBean requl = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				requl = DataUtil.getHeimingdan(SharedPreferencesTools.getString(
						ShowPersonalData.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// When the reply is "1", the blacklist is replaced and a "chat.update.ui" broadcast
			// tells other screens to refresh.
			if (requl != null && requl.getMessage().equals("1")) {
				BlackListUtil.setBlackList(requl.getListfb());
				Log.e("TAG", "send broad chat.update.ui    size = " + requl.getListfb().size());
				Intent i = new Intent("chat.update.ui");
				sendBroadcast(i);	
			}
		}
	}

}

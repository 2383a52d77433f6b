/*
 * Shows and edits the signed-in user's profile, then sends the changes to the server. GetUserTask
 * loads the profile in the background and fills the views through setUserDate. Each text field is
 * edited in SingleRecordActivity, and its result comes back through onActivityResult by request
 * code. One popup serves both the photo-source choice and the sex choice, and isSex selects which
 * meaning its two buttons have. Company lists are prefetched by NextTask or fetched on demand by
 * NextTask2, and commitInfo gathers every value for CommitTask, which closes the screen on
 * success.
 */
package com.dallezo.opendoor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.bean.CompanyNameBean;
import com.dallezo.opendoor.bean.EnterpriseBean;
import com.dallezo.opendoor.bean.RegisterBean1;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.FileOperator;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.opendoor.view.MyTimePickerView;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ModifyGerenziliaoActivity extends SwipeBackActivity  implements View.OnClickListener, MyTimePickerView.CompleteSelectTime{
	private TextView mBackBtn;
	private TextView mCommit;
	private Button btn_pop_camera;
	private Button btn_pop_gallery;
	private Button btn_pop_cancle;
	private PopupWindow mPopupWindow;
	/**
	 * Company names and their ids are kept as parallel lists, so index i in one list matches index
	 * i in the other; both are passed to QYReActivity together.
	 */
	private ArrayList<String> mCompanys = new ArrayList<String>();
	private ArrayList<String> mCompanyIds = new ArrayList<String>();
	private TextView mUserName;
	/**
	 * strQianMing, strMail, strZhiWei and mName stay null until an edit result arrives; commitInfo
	 * then falls back to the text currently shown.
	 */
	private String strQianMing;
	private String strMail;
	private TextView mQianMing;
	private RelativeLayout mUserPicLayout;
	private RoundedImageView mUserPic;
	/**
	 * When true, the shared popup's two buttons pick male or female; when false, they pick camera
	 * or gallery.
	 */
	private boolean isSex;
	/**
	 * Holds the picture file to upload: the camera target, or the cropped copy written in case
	 * 203. It is null when no new picture was taken, or after a cancelled capture.
	 */
	private File mLogoPic;
	private DisplayImageOptions mCircleOptions;
	private ImageLoader mImageLoader;
	private Bitmap photo;
	/**
	 * Phone visibility flag sent on commit: "1" shows the number, "0" hides it.
	 */
	private String isTel = "1";
	private RadioButton mShowTel;
	private RadioButton mHideTel;
	private Drawable drawable;
	/**
	 * Crop output location; case 203 decodes the new avatar from this same URI.
	 */
	private Uri imageUri = TuUtil.getImageUri();
	private TextView mPhone;
	private UserBean userBean = null;
	private TextView mEmail;
	private String compName;
	private String mAllNmae;
	private String mBrithday;
	private String mAgeStr;
	private String mSexStr;
	private TextView mUserAge;
	private MyTimePickerView mTimePickerView;
	private String strZhiWei;
	private TextView mZhiWei;
	private String mName;
	private TextView mCompany;
	private TextView mUserSex;
	private String mEmailStr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_userinfo);
		mImageLoader = ImageLoader.getInstance();
		mCircleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
		initView();
		// The profile loads asynchronously, so the views stay empty until GetUserTask's
		// onPostExecute calls setUserDate.
		new GetUserTask().execute();
		mTimePickerView = new MyTimePickerView(this, this);
		// The popup buttons are only created here, so onClick cases that touch btn_pop_camera rely
		// on onCreate having completed.
		initopup();
	}

	private void initView() {
		mBackBtn = (TextView) findViewById(R.id.userinfo_goback);
		mUserPicLayout = (RelativeLayout)findViewById(R.id.user_pic_layout);
		mUserPic = (RoundedImageView) mUserPicLayout.findViewById(R.id.user_pic);
		mUserName = (TextView)findViewById(R.id.user_name);
		mUserSex = (TextView)findViewById(R.id.user_sex);
		mUserAge = (TextView)findViewById(R.id.user_age);
		mQianMing = (TextView)findViewById(R.id.user_qianming);
		mPhone =  (TextView)findViewById(R.id.userinfo_phone);
		mEmail =  (TextView)findViewById(R.id.userinfo_mail);
		mZhiWei = (TextView)findViewById(R.id.userinfo_job);
		mCompany = (TextView)findViewById(R.id.userinfo_gs);
		mCommit =  (TextView)findViewById(R.id.commit_view);
		mShowTel =  (RadioButton) findViewById(R.id.user_phone_show);
		mHideTel =  (RadioButton) findViewById(R.id.user_phone_hide);
		setListener();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void setListener() {
		mBackBtn.setOnClickListener(this);
		mUserPicLayout.setOnClickListener(this);
		mUserName.setOnClickListener(this);
		mUserSex.setOnClickListener(this);
		mUserAge.setOnClickListener(this);
		mQianMing.setOnClickListener(this);
		mPhone.setOnClickListener(this);
		mEmail.setOnClickListener(this);
		mZhiWei.setOnClickListener(this);
		mCompany.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		mShowTel.setOnClickListener(this);
		mHideTel.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		Log.e("TAG", "ModifyGerenziliaoActivity onResume ");
		// On the first resume the company names are still null because GetUserTask has not
		// finished, so the enterprise list is prefetched for a later tap on the company row.
		if(TextUtils.isEmpty(compName) && TextUtils.isEmpty(mAllNmae)) {
			new NextTask().execute();
		}
		super.onResume();
	}

	/**
	 * Fills the views from userBean. Company text prefers the short name and falls back to the
	 * full name. A null value from any getter that is dereferenced here, such as getIstel, lands
	 * in the catch and shows the load-failure message. Views after that point stay unfilled.
	 */
	private void setUserDate(){
		mBackBtn.setOnClickListener(this);
		try {
			if(userBean == null) {
				return;
			}
			mUserName.setText(userBean.getUserName());
			mZhiWei.setText(userBean.getUserZhiwu());
			mQianMing.setText(userBean.getUserContent());
			mPhone.setText(userBean.getUserPhone());
			mEmail.setText(mEmailStr);

			if(!TextUtils.isEmpty(compName)) {
				mCompany.setText(compName);
			}else {
				mCompany.setText(mAllNmae);
			}
			
			mSexStr = userBean.getUserSex();
			if(!TextUtils.isEmpty(mSexStr)) {
				if(userBean.getUserSex().equals("1")){
					mUserSex.setText("男");
				}else {
					mUserSex.setText("女");
				}
				// Once the server reports a sex, the row is disabled, so the sex popup can only be
				// opened for profiles with no sex set.
				mUserSex.setEnabled(false);
			}
			mBrithday = userBean.getUserData();
			String year = null;
			// A birthday must contain '-'; an empty one (none set yet) shows no age. A non-numeric
			// year throws NumberFormatException, which the NullPointerException handler does not catch.
			if(!TextUtils.isEmpty(mBrithday)) {
				year = mBrithday.substring(0, mBrithday.indexOf("-"));
			}
			// Age is counted from the current year in the GMT+8 zone, using the year only. For
			// example, with a birth year 30 below the current year, it shows "30" whatever the
			// month.
			Time nowTime = new Time("GMT+8");
			nowTime.setToNow(); //取得系统时间。  
			int currentYear = nowTime.year;
			if(year != null) {
				mAgeStr = String.valueOf(currentYear - Integer.valueOf(year));
			}
			mUserAge.setText(mAgeStr);

			isTel = userBean.getIstel();
			// Any value other than "1" checks the hide option and recolours the buttons to match.
			if(isTel.equals("1")){
				mShowTel.setChecked(true);
				chageView(1);
			}else {
				mHideTel.setChecked(true);
				chageView(2);
			}
			mImageLoader.displayImage(userBean.getUserPic(), mUserPic, mCircleOptions);
		} catch (NullPointerException e) {
			T.showMessage(this, "网络数据加载失败");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.user_name:
			// The request code also tells SingleRecordActivity which field is being edited; 8 is
			// name, 9 signature, 11 email and 12 job.
			startIntent(8, mUserName.getText().toString().trim());
			break;
		case R.id.userinfo_goback:
			finish();
			break;
		case R.id.commit_view:
			commitInfo();
			break;
		case R.id.user_pic_layout://拍照
			isSex = false;
			// The popup buttons are relabelled on each open, because the same two buttons also
			// serve the sex choice.
			btn_pop_camera.setText("拍照");
			btn_pop_gallery.setText("用户相册");
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.setFocusable(true);
				InputcloseUtil.closeInputMethod(this);
				mPopupWindow.showAtLocation(findViewById(R.id.userinfo_allly), Gravity.BOTTOM |Gravity.RIGHT, 0, 0);
			}
			break;
		case R.id.user_sex://控制性别
			isSex = true;
			btn_pop_camera.setText("男");
			btn_pop_gallery.setText("女");
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.setFocusable(true);
				InputcloseUtil.closeInputMethod(this);
				mPopupWindow.showAtLocation(findViewById(R.id.userinfo_allly), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			}
			break;
		case R.id.user_age:
			mTimePickerView.showTimerDialog();
			mTimePickerView.isShowYearView(true);
			break;
		case R.id.user_qianming://个性签名
			startIntent(9, mQianMing.getText().toString().trim());
			break;
		case R.id.user_phone_show://是否显示电话
			isTel = "1";
			chageView(1);
			break;
		case R.id.user_phone_hide://是否显示电话
			chageView(2);
			isTel = "0";
			break;
		case R.id.userinfo_mail:
			startIntent(11, mEmail.getText().toString().trim());
			break;
		case R.id.userinfo_job:
			startIntent(12, mZhiWei.getText().toString().trim());
			break;
		case R.id.userinfo_gs:
			// With no company on the profile, the user is sent to pick one from the enterprise
			// list. If the prefetch has not filled the list yet, NextTask2 fetches it and opens
			// the picker itself. Otherwise the company detail screen opens for the profile's
			// company id.
			if(TextUtils.isEmpty(compName) && TextUtils.isEmpty(mAllNmae)) {
				intent = new Intent(this, QYReActivity.class);
				if(mCompanys != null && !mCompanys.isEmpty()){
					intent.putStringArrayListExtra("mCompanys", mCompanys);
					intent.putStringArrayListExtra("mCompanyIds", mCompanyIds);
					intent.putExtra("isModify", true);
					startActivity(intent);
				}else {
					new NextTask2().execute();
				}
			}else {
				intent = new Intent(this, GongsiziliaoActivity.class);
				intent.putExtra("compId", userBean.getCompId());
				startActivity(intent);
			}
			break;
		case R.id.btn_pop_camera://拍照或控制男女
			if(isSex) {
				// Sex codes sent to the server are "1" for male and "2" for female; setUserDate
				// only shows male for "1".
				mSexStr = "1";
				mUserSex.setText("男");
				mPopupWindow.dismiss();
				break;
			}
			// The camera writes to this fixed file, and request 204 crops it. mLogoPic points at
			// this file unless the capture is cancelled.
			mLogoPic = new File(TuUtil.getSDPath() + "/kmyy_logo.jpg");
			if (!mLogoPic.exists()) {
				try {
					mLogoPic.createNewFile();
				} catch (IOException e) {
					Log.e("TAG", e.toString());
				}
			}
			Uri uri = Uri.fromFile(mLogoPic);
			if(uri != null){
				TuUtil.intentToPaiZhao(this, uri);
			}
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_gallery://相册或控制男女
			if(isSex) {
				mSexStr = "2";
				mUserSex.setText("女");
				mPopupWindow.dismiss();
				break;
			}
			TuUtil.intentToXiangCe(this);
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_cancle:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the values to submit. Each field not edited this session is taken from its view, so
	 * unchanged server values are sent back as shown. An empty name stops the commit, and mName is
	 * reset to null so the next attempt rereads the view.
	 */
	private void commitInfo() {
		if(mName == null) {
			mName = mUserName.getText().toString().trim();
			if(TextUtils.isEmpty(mName)){
				T.showMessage(this, "请输入姓名");
				mName = null;
				return;
			}
		}
		if(strQianMing == null) {
			strQianMing = mQianMing.getText().toString().trim();
		}
		if(strZhiWei == null) {
			strZhiWei = mZhiWei.getText().toString().trim();
		}
		if(mName == null) {
			mName = mZhiWei.getText().toString().trim();
		}
		if(strMail == null) {
			strMail = mEmail.getText().toString().trim();
		}
		// The chosen sex is stored in preferences before the request is sent, so it is saved even
		// if the commit then fails.
		if(!TextUtils.isEmpty(mSexStr)){
			SharedPreferencesTools.putString(this, "userSex", mSexStr);
		}
		new CommitTask().execute();
	}

	private void initopup() {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//获取布局视图View
		View popunwindwow = inflater.inflate(R.layout.popup_windown, null);
		// 创建Popopwindow对象
		mPopupWindow = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		btn_pop_camera = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		btn_pop_gallery = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		btn_pop_camera.setOnClickListener(this);
		btn_pop_gallery.setOnClickListener(this);
		btn_pop_cancle.setOnClickListener(this);
	}

	/**
	 * Sends the current text so the editor opens prefilled. The edited value is expected back in
	 * the "recordName" extra of the result intent.
	 */
	private void startIntent(int position, String content) {
		Intent intent = new Intent(this, SingleRecordActivity.class);
		intent.putExtra("recordName", position);
		intent.putExtra("content", content);
		Log.e("TAG", "content = " + content);
		startActivityForResult(intent, position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("TAG", "ModifyGerenziliaoActivity onActivityResult ");
		switch (requestCode) {
		// Text results are applied whenever data is non-null, without checking resultCode.
		case 8://姓名
			if(data != null){
				String result = data.getStringExtra("recordName");
				mName = result;
				mUserName.setText(mName);
			}
			break;
		case 9://个性签名
			if(data != null){
				String result = data.getStringExtra("recordName");
				strQianMing = result;
				mQianMing.setText(strQianMing);
			}
			break;
		case 11://邮箱
			if(data != null){
				String result = data.getStringExtra("recordName");
				strMail = result;
				mEmail.setText(strMail);
			}
			break;
		case 12://职位
			if(data != null){
				String result = data.getStringExtra("recordName");
				strZhiWei = result;
				mZhiWei.setText(strZhiWei);
			}
			break;
		case 203: {
			if (data != null && resultCode == RESULT_OK) { 
				// The cropped bitmap is written to a new timestamped file under "kmyy/". mLogoPic
				// now points at that copy, so the copy is what CommitTask uploads, and it is shown
				// from that file.
				photo = TuUtil.decodeUriAsBitmap(this, imageUri);
				drawable = new BitmapDrawable(photo);
				Log.e("TAG", "drawable = " + (drawable != null ? false : true));
				try {
					FileOperator fileOperator = new FileOperator();
					mLogoPic = fileOperator.write2SDFromInput("kmyy/", System.currentTimeMillis() + ".jpg", drawable);
					String uri = "file://" + mLogoPic.getAbsolutePath();
					mImageLoader.displayImage(uri, mUserPic, mCircleOptions);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case 204: {//拍照
			// The captured photo in mLogoPic goes to the crop step, with imageUri as the crop
			// output.
			if(resultCode == RESULT_OK) {
				Log.e("TAG", "uri = " + (mLogoPic != null ? false : true));
				TuUtil.startPhotoZoom(this, Uri.fromFile(mLogoPic), imageUri);
			} else {
				mLogoPic = null;
				// A cancelled capture returns here and skips super.onActivityResult.
				return;
			}
			break;
		}
		case 205: {//相册
			if(data != null && resultCode == RESULT_OK) {
				TuUtil.startPhotoZoom(this, data.getData(), imageUri);
			}
			break;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Highlights the chosen phone-visibility option: 1 makes "show" white and "hide" blue, and any
	 * other value swaps the two colours.
	 */
	private void chageView(int sortType) {
		if (sortType == 1) {
			mShowTel.setTextColor(Color.parseColor("#ffffff"));
			mHideTel.setTextColor(Color.parseColor("#0063AB"));
		} else {
			mShowTel.setTextColor(Color.parseColor("#0063AB"));
			mHideTel.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	@Override
	public void getData(String time) {
		mBrithday = time;
		String year = mBrithday.substring(0, mBrithday.indexOf("-"));
		Time nowTime = new Time("GMT+8");
		nowTime.setToNow(); //取得系统时间。  
		int currentYear = nowTime.year;
		mAgeStr = String.valueOf(currentYear - Integer.valueOf(year));
		mUserAge.setText(mAgeStr);
	}
	/**
	 * 获取企业列表
	 */
	private class NextTask extends AsyncTask<Void, Void, Integer>{
		private EnterpriseBean mEnterpriseBean;
		private ArrayList<String> mNewCompanys;
		private ArrayList<String> mNewCompanyIds;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try {							
				mEnterpriseBean = DataUtil.getAllEnterprise();
				ArrayList<String> companys = new ArrayList<String>();
				ArrayList<String> companyIds = new ArrayList<String>();
				for (CompanyNameBean bean : mEnterpriseBean.getResult()) {
					companys.add(bean.getEnterpriseName());
					companyIds.add(bean.getEnterpriseId());
				}
				mNewCompanys = companys;
				mNewCompanyIds = companyIds;
			} catch (Exception e) {
				e.printStackTrace();
			}						
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(mNewCompanys != null) {
				mCompanys = mNewCompanys;
				mCompanyIds = mNewCompanyIds;
			}
		}

	}
	/**
	 * 获取企业列表
	 */
	private class NextTask2 extends AsyncTask<Void, Void, Integer>{
		private EnterpriseBean mEnterpriseBean;
		@Override
		protected void onPreExecute() {
			showProgress("正在获取公司信息...");
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try {							
				mEnterpriseBean = DataUtil.getAllEnterprise();
				mCompanys.clear();
				mCompanyIds.clear();
				for (CompanyNameBean bean : mEnterpriseBean.getResult()) {
					mCompanys.add(bean.getEnterpriseName());
					mCompanyIds.add(bean.getEnterpriseId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}						
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			try {
				Intent intent = new Intent(ModifyGerenziliaoActivity.this, QYReActivity.class);
				intent.putStringArrayListExtra("mCompanys", mCompanys);
				intent.putStringArrayListExtra("mCompanyIds", mCompanyIds);
				intent.putExtra("isModify", true);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 获取个人信息
	 */
	private class GetUserTask extends AsyncTask<Void, Void, Integer>{
		private boolean flag = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在加载...");
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try {		
				userBean = DataUtil.getUserBean(SharedPreferencesTools.getString(ModifyGerenziliaoActivity.this, "username", ""));
				flag = (userBean != null && !userBean.equals("")) ? true: false;
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
				closeProgress();
			}						
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			if(flag){
				// These fields are set before setUserDate because it reads compName, mAllNmae and
				// mEmailStr rather than userBean.
				compName = userBean.getCompName();
				mAllNmae = userBean.getCompAllName();
				mEmailStr = userBean.getEmail();
				setUserDate();
			}else{
				T.showMessage(ModifyGerenziliaoActivity.this, "获取个人信息失败");
			}
		}

	}
	/**
	 * 提交个人信息
	 */
	private class CommitTask extends AsyncTask<Void, Void, Integer>{
		private RegisterBean1 requl = null;
		private boolean flag = false;
		@Override
		protected void onPreExecute() {
			showProgress("正在提交...");
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try {							
				// Sends the collected values. A null mLogoPic means no new picture; a null mSexStr
				// means no sex was chosen and the server reported none.
				requl = DataUtil.modifyUserInfo(userBean.getUserId(), mName, isTel, strQianMing, strZhiWei, strMail, mLogoPic, mSexStr, mBrithday);
				if (requl != null) {
					// Only a message of "1" counts as success; a null response leaves flag false.
					if (requl.getMsg().equals("1")) {
						flag = true;
					} else {
						flag = false;
					}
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
			if(flag){
				T.showMessage(ModifyGerenziliaoActivity.this, "提交成功");
				// These preference flags are set to "1" after a successful save, just before the
				// screen closes.
				SharedPreferencesTools.putString(ModifyGerenziliaoActivity.this, "huoban", "1");
				SharedPreferencesTools.putString(ModifyGerenziliaoActivity.this, SPUtil.IS_UPDATE_USER_INFO, "1");
				Log.e("TAG", "userbean = " + SharedPreferencesTools.getString(ModifyGerenziliaoActivity.this, SPUtil.IS_UPDATE_USER_INFO, ""));
				finish();
			}else{
				T.showMessage(ModifyGerenziliaoActivity.this, "提交失败，请重新提交");
			}
		}
	}
}

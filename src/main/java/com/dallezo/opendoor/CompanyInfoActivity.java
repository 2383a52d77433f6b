/*
 * Lets the user create a company registration or edit an existing one, one field at a time. The
 * launch intent supplies the company id, the edit flag, a show flag and a prefilled name. When an
 * id is present, GetCompanyInfoTask loads the stored data and setDate fills the rows. Each row
 * opens a sub-screen for result, and onActivityResult routes the returned value back by request
 * code. The save button runs the modify or the create task. Both tasks call getDate first to copy
 * the row texts into the string fields that are uploaded, and onDestroy deletes the image files
 * still referenced.
 */
package com.dallezo.opendoor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.bean.CompInfoBean;
import com.dallezo.opendoor.bean.CompInfoBeanResult;
import com.dallezo.opendoor.bean.RegisterBean1;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.FileOperator;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.StringUtil;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * 我公司注册信息页面
 */
public class CompanyInfoActivity extends SwipeBackActivity implements View.OnClickListener{

	/**
	 * Row containers. onClick tells them apart by view id, and each one holds the matching text
	 * view found in initUI.
	 */
	private RelativeLayout mComPanyLogo; //公司Logo

	private RelativeLayout mCompanyName; //公司名称
	private RelativeLayout mShortCompanyName; //公司简称
	private RelativeLayout mCompanyAddress; //公司地址
	private RelativeLayout mHangYe;//所属行业
	private RelativeLayout mCompanyWeiXin; //公司微信
	private RelativeLayout mCompanyUrl; //公司网址
	private RelativeLayout mCompanyEmail; //公司Email
	private RelativeLayout mCompanyProduct; //公司主要产品服务
	private RelativeLayout mCompanyPhone; //公司电话

	/**
	 * The texts shown in the rows are what getDate reads at save time, so they are the real source
	 * of the uploaded values.
	 */
	private ImageView mLogoView;
	private TextView mName;
	private TextView mShortName;
	private TextView mAddress;
	private TextView mWeiXin;
	private TextView mHangYeText;//所属行业名称
	private TextView mUrl;
	private TextView mEmail;
	private TextView mProdect;
	private TextView mPhone;
	private TextView mPicNum;
	private RelativeLayout mCompanyPic;//公司图片

	/**
	 * Values sent to the server. They are set from sub-screen results and refreshed again by
	 * getDate just before a save.
	 */
	private String strCompanyName="";
	private String strShortName="";
	private String strCompanyAddress="";
	private String strCompanyWeiXin="";
	private String strCompanyUrl="";
	private String strCompanyEmail="";
	private String strCompanyProduct="";
	private String strCompanyPhoen="";
	/**
	 * Industry index, where 0 means none chosen. setDate reads stored ids as 1-based, and a new
	 * registration cannot be saved while this is 0.
	 */
	private int mHangYePosition=0;

	private TextView mSaveBtn; //保存按钮
	private TextView backButton; //返回按钮

	/**
	 * Output target for the crop step. Case 203 of onActivityResult decodes the cropped image back
	 * from this Uri.
	 */
	private Uri imageUri = TuUtil.getImageUri();
	private Bitmap photo;
	private Drawable drawable;

	/**
	 * Starts as the camera output file, is replaced by the saved crop file, is uploaded as the
	 * logo by both tasks and is deleted in onDestroy.
	 */
	private File mLogoPic;
	/**
	 * Pictures returned by the picture screen (case 7), uploaded alongside the logo.
	 */
	private File mPic1;
	private File mPic2;
	private File mPic3;

	private PopupWindow mPopupWindow;
	private Button btn_pop_camera;
	private Button btn_pop_gallery;
	private Button btn_pop_cancle;

	private ImageLoader mImageLoader ;
	private DisplayImageOptions mOptions; //图片加载配置

	/**
	 * Parallel lists of the server's picture urls and ids, filled by GetCompanyInfoTask. Only
	 * picList is passed to the picture screen.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	private ArrayList<String> picIds = new ArrayList<String>();

	private CompInfoBeanResult userBean;
	/**
	 * Chooses the modify task over the create task on save. It is true when the intent flag is "1"
	 * or after setDate has shown loaded data.
	 */
	private boolean isModify = false;
	private String compId;
	private String mStrCompanyName;

	private String mModify;
	private boolean isShow;
	private String mUserId;

	private LinearLayout mXuanTianLayout;

	/**
	 * Server ids of the pictures being replaced by mPic1 to mPic3, passed only to
	 * modifyCompanyInfo.
	 */
	private String picId1;
	private String picId2;
	private String picId3;

	/**
	 * Reads the launch extras, starts the optional fetch and then builds the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_register);
		// Empty when no user id was stored. It is used only by the create task.
		mUserId = SharedPreferencesTools.getString(this, "userId", "");

		Intent intent = getIntent();
		compId = intent.getStringExtra("compId");
		mModify = intent.getStringExtra("isModify");
		isShow = intent.getBooleanExtra("isShow", false);
		// Only the exact value "1" turns on edit mode. A null, empty or other value leaves it
		// false.
		if(TextUtils.isEmpty(mModify)){
			isModify = false;
		}else{
			if(mModify.equals("1")){
				isModify = true;
			}else{
				isModify = false;
			}
		}
		mStrCompanyName = intent.getStringExtra("companyName");
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getCompanyDisplayImageOptions();

		// The fetch can start before initUI because AsyncTask posts onPostExecute to the main
		// thread, which cannot run it until onCreate has returned and the views exist.
		if(!TextUtils.isEmpty(compId)){
			new GetCompanyInfoTask().execute();
		}else{
			// An edit request without a company id only shows a message; no data is loaded.
			if(!TextUtils.isEmpty(mModify)){
				T.showMessage(this, "网络加载延迟");
			}
		}
		initUI();

	}

	/**
	 * 底部弹出栏设置
	 */
	private void initopup(){
		// Inflates the bottom popup once; its camera, gallery and cancel buttons all report to
		// onClick.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = inflater.inflate(R.layout.popup_windown, null);
		mPopupWindow = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		btn_pop_camera = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		btn_pop_gallery = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		btn_pop_camera.setOnClickListener(this);
		btn_pop_gallery.setOnClickListener(this);
		btn_pop_cancle.setOnClickListener(this);
	}

	/**
	 * Binds every row and its inner text view, then registers this activity as the click listener
	 * for all of them.
	 */
	private void initUI(){
		backButton = (TextView) findViewById(R.id.fanhuiButton);
		mSaveBtn = (TextView) findViewById(R.id.save_btn);

		mComPanyLogo = (RelativeLayout) findViewById(R.id.company_logo);
		mLogoView = (ImageView) mComPanyLogo.findViewById(R.id.logo_view);

		mCompanyName = (RelativeLayout) findViewById(R.id.company_name);
		mShortCompanyName = (RelativeLayout) findViewById(R.id.company_short_name);
		mCompanyAddress = (RelativeLayout) findViewById(R.id.company_address);
		mHangYe = (RelativeLayout) findViewById(R.id.company_hangye);
		mXuanTianLayout = (LinearLayout) findViewById(R.id.company_xuantian);
		mCompanyWeiXin = (RelativeLayout) findViewById(R.id.weixin_number);
		mCompanyUrl = (RelativeLayout) findViewById(R.id.company_url);
		mCompanyEmail = (RelativeLayout) findViewById(R.id.company_email);
		mCompanyProduct = (RelativeLayout) findViewById(R.id.company_product);
		mCompanyPhone = (RelativeLayout) findViewById(R.id.company_phone);
		mCompanyPic = (RelativeLayout) findViewById(R.id.company_pictures);

		// The optional section, the logo row and the pictures row become visible only when asked.
		// Otherwise the layout's own visibility applies.
		if(isShow){
			mXuanTianLayout.setVisibility(View.VISIBLE);
			mComPanyLogo.setVisibility(View.VISIBLE);
			mCompanyPic.setVisibility(View.VISIBLE);
		}

		mName = (TextView) mCompanyName.findViewById(R.id.name_text);
		mShortName = (TextView) mShortCompanyName.findViewById(R.id.short_name_text);
		mAddress = (TextView) mCompanyAddress.findViewById(R.id.address_text);
		mWeiXin = (TextView) mCompanyWeiXin.findViewById(R.id.weixin_text);
		mHangYeText = (TextView) mHangYe.findViewById(R.id.hangye_text);
		mUrl = (TextView) mCompanyUrl.findViewById(R.id.url_text);
		mEmail = (TextView) mCompanyEmail.findViewById(R.id.email_text);
		mProdect = (TextView) mCompanyProduct.findViewById(R.id.product_text);
		mPhone = (TextView) mCompanyPhone.findViewById(R.id.phone_text);
		mPicNum = (TextView) mCompanyPic.findViewById(R.id.pic_num);

		//注册点击监听器
		backButton.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mComPanyLogo.setOnClickListener(this);
		mCompanyName.setOnClickListener(this);
		mShortCompanyName.setOnClickListener(this);
		mCompanyAddress.setOnClickListener(this);
		mCompanyWeiXin.setOnClickListener(this);
		mCompanyUrl.setOnClickListener(this);
		mHangYe.setOnClickListener(this);
		mCompanyEmail.setOnClickListener(this);
		mCompanyProduct.setOnClickListener(this);
		mCompanyPhone.setOnClickListener(this);
		mCompanyPic.setOnClickListener(this);

		// The prefilled name can be replaced later by setDate if the fetched record has a name.
		if(!TextUtils.isEmpty(mStrCompanyName)){
			mName.setText(mStrCompanyName);
		}

		initopup();
	}

	/**
	 * Copies loaded data into the views, skipping empty fields so any text already shown stays.
	 */
	private void setDate(){
		if(userBean!=null){
			isModify = true;
			/**
			 *  设置默认数据
			 */
			loadImage(userBean.getLogo(), mLogoView);
			if(!TextUtils.isEmpty(userBean.getEnterprisename())){
				mName.setText(userBean.getEnterprisename());
			}
			if(!TextUtils.isEmpty(userBean.getEnterpriseshortname())){
				mShortName.setText(userBean.getEnterpriseshortname());
			}
			if(!TextUtils.isEmpty(userBean.getAddress())){
				mAddress.setText(userBean.getAddress());
			}
			if(!TextUtils.isEmpty(userBean.getWechatNO())){
				mWeiXin.setText(userBean.getWechatNO());
			}
			if(!TextUtils.isEmpty(userBean.getWebSite())){
				mUrl.setText(userBean.getWebSite());
			}
			// The stored industry id is parsed and shifted to a 0-based index, for example "3"
			// gives mRecordNames[2].
			mHangYeText.setText(StringUtil.mRecordNames[Integer.valueOf(userBean.getIndustryid())-1]);
			if(!TextUtils.isEmpty(userBean.getMail())){
				mEmail.setText(userBean.getMail());
			}
			if(!TextUtils.isEmpty(userBean.getEnterprisedescription())){
				mProdect.setText(userBean.getEnterprisedescription());
			}
			if(!TextUtils.isEmpty(userBean.getTel())){
				mPhone.setText(userBean.getTel());
			}
			// picList is filled before setDate runs, so this shows the number of pictures already
			// on the server.
			mPicNum.setText(picList.size()+"");
		}
	}

	private void loadImage(String url,ImageView imageView){
		mImageLoader.displayImage(url, imageView, mOptions);
	}

	/**
	 * Runs from each task's onPreExecute on the main thread, before doInBackground reads the
	 * fields. If the name or address is empty it copies only those two and shows a message, and
	 * the task still continues.
	 */
	private void getDate(){
		strCompanyName = mName.getText().toString().trim();
		strCompanyAddress = mAddress.getText().toString().trim();
		if(TextUtils.isEmpty(strCompanyName)||TextUtils.isEmpty(strCompanyAddress)){
			T.showMessage(this, "请填写必填项");
		}else{
			strShortName = mShortName.getText().toString().trim();
			strCompanyWeiXin = mWeiXin.getText().toString().trim();
			strCompanyUrl = mUrl.getText().toString().trim();
			strCompanyEmail = mEmail.getText().toString().trim();
			strCompanyProduct = mProdect.getText().toString().trim();
			strCompanyPhoen = mPhone.getText().toString().trim();
			// When editing without a new industry pick, the loaded id is used as-is, for example
			// "3" gives 3.
			if(mHangYePosition == 0&&isModify&&userBean!=null){
				Log.e("TAG", "行业id = "+userBean.getIndustryid());
				mHangYePosition = Integer.valueOf(userBean.getIndustryid());
			}
		}
	}

	/**
	 * All cases run inside one try. A sub-screen that returns no data throws there, the error is
	 * printed, and the row keeps its text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
		switch (requestCode) {
		// Request codes match the positions passed to startIntent: 0 name, 13 short name, 1
		// address, 2 WeChat, 3 website, 4 email, 5 products, 6 phone.
		case 0:
				String names = data.getStringExtra("recordName");
				strCompanyName = names;
				mName.setText(strCompanyName);
				break;
		case 13:
				String snames = data.getStringExtra("recordName");
				strShortName = snames;
				mShortName.setText(strShortName);
				break;
		case 1:
				String address = data.getStringExtra("recordName");
				strCompanyAddress = address;
				mAddress.setText(strCompanyAddress);
				break;
		case 2:
				String number = data.getStringExtra("recordName");
				strCompanyWeiXin = number;
				mWeiXin.setText(strCompanyWeiXin);
				break;
		case 3:
				String url = data.getStringExtra("recordName");
				strCompanyUrl = url;
				mUrl.setText(strCompanyUrl);
				break;
		case 4:
				String email = data.getStringExtra("recordName");
				strCompanyEmail = email;
				mEmail.setText(strCompanyEmail);
				break;
		case 5:
				String product = data.getStringExtra("recordName");
				strCompanyProduct = product;
				mProdect.setText(strCompanyProduct);
				break;
		case 6:
				String phone = data.getStringExtra("recordName");
				strCompanyPhoen = phone;
				mPhone.setText(strCompanyPhoen);
				break;

		// The picture screen returns a count text and up to three files. A file in slot n takes
		// picIds[n-1] only if the server had at least n pictures. For example, with two server
		// pictures a new third file leaves picId3 unset.
		case 7:
			if(data==null){
				return ;
			}
				String picNum = data.getStringExtra("recordName");
				if(data.getSerializableExtra("mPicNum1")!=null){
					mPic1 = (File) data.getSerializableExtra("mPicNum1");
					if(picIds.size()>=1){
						picId1 = picIds.get(0);
					}
				}
				if(data.getSerializableExtra("mPicNum2")!=null){
					mPic2 = (File) data.getSerializableExtra("mPicNum2");
					if(picIds.size()>=2){
						picId2 = picIds.get(1);
					}
				}
				if(data.getSerializableExtra("mPicNum3")!=null){
					mPic3 = (File) data.getSerializableExtra("mPicNum3");
					if(picIds.size()>=3){
						picId3 = picIds.get(2);
					}
				}
				mPicNum.setText(picNum);
				break;
		case 8:
				//所属行业
				mHangYePosition = data.getIntExtra("HangYePosition",38);
				String Num = data.getStringExtra("recordName");
				mHangYeText.setText(Num);
				break;
		// A gallery pick is sent on to the crop screen, which writes to imageUri and answers with
		// code 203.
		case 205:  // 相册
			if(resultCode == RESULT_OK){
				TuUtil.startPhotoZoom(this, data.getData(), imageUri);
			}

			break;

		case 204: // 相机
			if (resultCode == RESULT_OK) {

				// mLogoPic was set to the camera output path in onClick before the camera started,
				// so it is the file being cropped here.
				TuUtil.startPhotoZoom(this, Uri.fromFile(mLogoPic), imageUri);
				}else{
					return;
				}
			break;
		// The cropped bitmap is saved to a new timestamped file and mLogoPic is pointed at it, so
		// the upload uses the cropped image. The loader shows it from that file, so the decoded
		// bitmap can be recycled right away.
		case 203:  // 旋切后返回
			if(data!=null&&resultCode == RESULT_OK){
				photo = TuUtil.decodeUriAsBitmap(this, imageUri);
                drawable = new BitmapDrawable(photo);
			try{
				FileOperator fileOperator = new FileOperator();
				mLogoPic = fileOperator.write2SDFromInput("kmyy/", System.currentTimeMillis()+".jpg", drawable);
				String uriPath = "file://" + mLogoPic.getAbsolutePath();

				mImageLoader.displayImage(uriPath, mLogoView, mOptions);
				if (photo != null) {
					photo.recycle();
					photo = null;
				}
			}catch (Exception e) {
				// 保存失败时改用返回数据中的缩略图
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						mLogoView.setImageBitmap(photo);
					}
				}
				e.printStackTrace();
			}
			}
			break;
		default:
			break;
		}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after every case except the two early returns, which skip the super call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			// Dismisses a visible popup before finishing so it does not outlive the activity
			// window.
			if(mPopupWindow!=null&&mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			finish();
			break;
		case R.id.save_btn:
			//保存数据
			if(isModify){
				if(TextUtils.isEmpty(mName.getText().toString().trim())||TextUtils.isEmpty(mAddress.getText().toString().trim())){
					T.showMessage(this, "请填写必填项");
				}else{
					new ModifyCompanyInfoTask().execute();
				}
			}else{
				if(TextUtils.isEmpty(mName.getText().toString().trim())){
					T.showMessage(this,"公司名称不能为空");
				}else if(TextUtils.isEmpty(strCompanyAddress)){
					T.showMessage(this,"公司地址不能为空");
				}else if(mHangYePosition==0){
					T.showMessage(this,"公司行业不能为空");
				}else {
					new CreateCompanyInfoTask().execute();
				}
			}

			break;
		case R.id.company_logo:
			// The logo row toggles the popup. The popup is made focusable and the keyboard is
			// closed before it is shown at the bottom of the page.
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else{
				mPopupWindow.setFocusable(true);
				InputcloseUtil.closeInputMethod(this);
				mPopupWindow.showAtLocation(findViewById(R.id.company_register_layout), Gravity.BOTTOM
						| Gravity.RIGHT, 0, 0);
			}
			break;
		case R.id.company_name:
			startIntent(0,mName.getText().toString().trim());
			break;
		case R.id.company_short_name:
			startIntent(13,mShortName.getText().toString().trim());
			break;
		case R.id.company_address:
			startIntent(1,mAddress.getText().toString().trim());
			break;
		case R.id.company_hangye:
			// The industry list uses its own screen with request code 8 rather than startIntent.
			Intent intent = new Intent(this,SelectHangYeActivity.class);
			startActivityForResult(intent, 8);
			break;
		case R.id.weixin_number:
			startIntent(2,mWeiXin.getText().toString().trim());
			break;
		case R.id.company_url:
			startIntent(3,mUrl.getText().toString().trim());
			break;
		case R.id.company_email:
			startIntent(4,mEmail.getText().toString().trim());
			break;
		case R.id.company_product:
			startIntent(5,mProdect.getText().toString().trim());
			break;
		case R.id.company_phone:
			startIntent(6,mPhone.getText().toString().trim());
			break;
		case R.id.company_pictures:
			// Position 7 sends the picture list instead of a content string.
			startIntent(7, null);
			break;
		case R.id.btn_pop_camera:
			// Uses a fixed file under the SD path, so each camera shot overwrites the last one. It
			// is stored in mLogoPic before the camera starts so case 204 can crop it.
			mLogoPic = new File(TuUtil.getSDPath()+"/kmyy_logo.jpg");
			Uri uri = Uri.fromFile(mLogoPic);
			TuUtil.intentToPaiZhao(this, uri);
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_gallery:
			TuUtil.intentToXiangCe(this); // 返回值在205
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
	 * The position is both the int extra "recordName" and the request code, so the sub-screen
	 * knows which field it edits and its result returns to the matching case.
	 */
	private void startIntent(int position,String content){
		Intent intent = new Intent(this,SingleRecordActivity.class);
		intent.putExtra("recordName", position);
		if(position==7){
			intent.putExtra("picList", picList);
		}else{
			intent.putExtra("content", content);
		}
		startActivityForResult(intent, position);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Hides the soft keyboard whenever the page stops being visible.
		InputcloseUtil.closeInputMethod(this);
		super.onStop();
	}

	/**
	 * Submits a new registration. doInBackground always returns 1, so the outcome is read from the
	 * bean's message instead.
	 */
	private class CreateCompanyInfoTask extends AsyncTask<Void, Void, Integer>{

		private RegisterBean1 bean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在提交公司信息 ...");
			getDate();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Log.e("TAG", "mHangYePosition = "+mHangYePosition);
				// The industry index is sent as a string, for example 5 becomes "5".
				bean = DataUtil.companyRegister(strCompanyName, mUserId, strCompanyAddress, strShortName, strCompanyPhoen, mHangYePosition+"", strCompanyWeiXin, strCompanyUrl, strCompanyEmail
						, mLogoPic,strCompanyProduct,mPic1,mPic2,mPic3);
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
			// Message "1" means success: the page broadcasts "close.activity.action", finishes and
			// shows a toast. "4" means the company is already registered, and a null bean or any
			// other message counts as failure.
			if(bean!=null&&bean.getMsg().equals("1")){
				Intent intent2 = new Intent();
				intent2.setAction("close.activity.action");
				sendBroadcast(intent2);
				finish();
				T.showMessage(CompanyInfoActivity.this, "注册成功");
			}else if(bean!=null&&bean.getMsg().equals("4")){
				T.showMessage(CompanyInfoActivity.this, "该公司已经被注册");
			}else{
				T.showMessage(CompanyInfoActivity.this, "注册失败");
			}

		}

	}

	/**
	 * 获取公司信息
	 */
	private class GetCompanyInfoTask extends AsyncTask<Void, Void, Integer>{

		/**
		 * Loads the company by compId. Only a "1" message fills the picture lists and then calls
		 * setDate; any other reply leaves the page unchanged.
		 */
		private CompInfoBean mBean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mBean = DataUtil.getCompanyInfo(compId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(mBean!=null&&mBean.getMsg().equals("1")){
				// The picture lists are filled before setDate so the shown count includes them.
				// Each url is added with its id at the same index.
				if(mBean.getResult().getPicList()!=null){
					//获取公司图片列表
					for(TupianUrlBean tuPianBean : mBean.getResult().getPicList()){
						picList.add(tuPianBean.getPicUrl());
						picIds.add(tuPianBean.getPicId());
					}
				}
				userBean = mBean.getResult();
				setDate();
			}
		}
	}

	/**
	 * 修改公司信息
	 */
	private class ModifyCompanyInfoTask extends AsyncTask<Void, Void, Integer>{

		/**
		 * Submits edits for compId, including the ids of any replaced pictures. The outcome again
		 * comes only from the bean's message.
		 */
		private RegisterBean1 bean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在提交公司信息 ...");
			getDate();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean = DataUtil.modifyCompanyInfo(strCompanyName, compId, strCompanyAddress, strShortName, strCompanyPhoen, mHangYePosition+"", strCompanyWeiXin, strCompanyUrl, strCompanyEmail
						, mLogoPic,strCompanyProduct,mPic1,mPic2,mPic3,picId1,picId2,picId3);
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
			// On success the chosen industry is stored under "hangyeId" as a string, for example
			// 12 becomes "12". A "2" message reports bad parameters.
			if(bean!=null&&bean.getMsg().equals("1")){
				T.showMessage(CompanyInfoActivity.this, "修改成功");
				SharedPreferencesTools.putString(CompanyInfoActivity.this, "hangyeId", String.valueOf(mHangYePosition));
				finish();
			}else if(bean!=null&&bean.getMsg().equals("2")){
				T.showMessage(CompanyInfoActivity.this, "参数有误");
			}else{
				T.showMessage(CompanyInfoActivity.this, "修改失败");
			}

		}

	}

	// 删除图片文件
	@Override
	protected void onDestroy() {

		// Deletes only the files these fields still point to, so a camera file that was replaced
		// by its crop is not removed here.
		if (mPic3 != null && mPic3.exists()) {
			mPic3.delete();
		}
		if (mPic2 != null && mPic2.exists()) {
			mPic2.delete();
		}
		if (mPic1 != null && mPic1.exists()) {
			mPic1.delete();
		}
		if (mLogoPic != null && mLogoPic.exists()) {
			mLogoPic.delete();
		}

		super.onDestroy();
	}

}

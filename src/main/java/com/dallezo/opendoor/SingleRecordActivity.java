/*
 * Edits a single profile or company record and returns it to the caller through setResult, using
 * the record index as the result code. The integer extra "recordName" picks the index, which also
 * selects the label from mRecordNames. Index 7 shows three image slots, loaded from the "picList"
 * extra, and each slot can be replaced through a camera/gallery popup followed by a crop. Every
 * other index shows a text field whose trimmed text is sent back. Index 0 first runs the
 * CheckCompany background check, and index 14 also returns the isNiMing radio choice. A
 * "close.activity.action" broadcast finishes the activity.
 */
package com.dallezo.opendoor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.CloseActivityBroadcast;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.FileOperator;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements ReceiveResult so that the CloseActivityBroadcast built in initUI can call
 * onCloseActivity when the close broadcast arrives.
 */
public class SingleRecordActivity extends SwipeBackActivity implements View.OnClickListener,CloseActivityBroadcast.ReceiveResult {
private TextView backButton;
private LinearLayout mCompanyPicsLayout;
private Intent mIntent;
/**
 * Holds the record index read from the intent, and is also the result code passed to setResult.
 * Any index other than 14 is used directly as an array index in initUI, so it must be in the range
 * 0 to 14.
 */
private int mPosition;
private TextView mRecordName;
/**
 * Position in this array equals the record index: 7 is the picture record, and the label at 14 is
 * replaced by "@" plus userName.
 */
private String[] mRecordNames={"公司全称","公司地址","微信公众号","公司网址","公司邮箱"
		,"产品&服务","客服电话","公司宣传图片","名字","修改签名",
		"手机","邮箱","职位","公司简称","发表评论"};
private EditText mContentEdit;
private String mContent;
private TextView mSaveBtn; 
private ImageView mCompanyPic1;
private ImageView mCompanyPic2;
private ImageView mCompanyPic3;
private PopupWindow mPopupWindow;
private Button btn_pop_camera;
private Button btn_pop_gallery;
private Button btn_pop_cancle; 
/**
 * Holds the slot (1 to 3) tapped last, set in onClick before the popup opens. The camera, crop and
 * setPics steps run later in separate callbacks, and this value is how they know which slot to
 * update.
 */
private int mPicId;
private File mPic1;
private File mPic2;
private File mPic3;
private String contentStr;
private RadioButton mNiMing;
private RadioButton mShiMing;
private DisplayImageOptions mOptions;
private ImageLoader mImageLoader;
/**
 * Each flag becomes 1 once its slot has received a new cropped picture. On save their sum is the
 * reported count: replacing slots 1 and 3 gives 0+1... that is, 1+0+1 = 2, sent as "已修改2".
 */
private int mPicNum1 = 0;
private int mPicNum2 = 0;
private int mPicNum3 = 0;
/**
 * Camera output file, kept in a field because it must still be known when request code 204 returns
 * and the crop is started.
 */
private File mPicName2;
private ArrayList<String> picList = new ArrayList<String>();
private LinearLayout mNiMingLayout;
private String userName;
private CloseActivityBroadcast mBroadCast;
private Bitmap photo;
private Drawable drawable;
/**
 * Crop output location; case 203 decodes the picture from here, not from the returned intent.
 */
private Uri imageUri = TuUtil.getImageUri();
/**
 * Checks contentStr through DataUtil.checkCompany off the main thread. A reply of "3" keeps the
 * activity open, "1" returns the result and finishes, and any other reply, or null after an
 * exception, only closes the progress display.
 */
private class CheckCompany extends AsyncTask<Void, Void, Integer> {
	private String bean;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgress("正在检测 ...");
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			bean = DataUtil.checkCompany(contentStr);
		} catch (Exception e) {
			closeProgress();
			e.printStackTrace();
		}
		// The return value is ignored; onPostExecute reads the outcome from the bean field
		// instead.
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		closeProgress();
		if (!TextUtils.isEmpty(bean)) {
			if (bean.equals("3")) {
				T.showMessage(
						SingleRecordActivity.this,
						"公司名称已存在");
			} else if (bean.equals("1")) {
				setResult(mPosition, mIntent);
				InputcloseUtil.closeInputMethod(SingleRecordActivity.this);
				finish();
			}
		}
	}
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("TAG", "SingleRecordActivity -- onCreate----------");
		setContentView(R.layout.single_record);
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getDisplayImageOptions();
		mIntent=getIntent();
		// Defaults to 0 when the extra is absent, so the call behaves as the first record,
		// company-name check included.
		mPosition=mIntent.getIntExtra("recordName",0);
		userName=mIntent.getStringExtra("userName");
		if(mPosition==7){
			picList= (ArrayList<String>) getIntent().getSerializableExtra("picList"); 
		}else {
			mContent=mIntent.getStringExtra("content");
		}
		
		initUI();
		setEditeType(mPosition);
	}
	
	/**
	 * Indexes 4 and 11, the two email labels, switch the field to an email keyboard; every other
	 * index keeps the layout's input type.
	 */
	private void setEditeType(int position) {
		switch (position) {
		case 4:
			mContentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		case 11:
			mContentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);	
			break;
		default :	
			break;
	}
	}
	private void setDate() {
		// Fills slots in list order for sizes 1 to 3; an empty list, or one longer than 3, loads
		// nothing.
		if(picList.size()==1){
			loadImage(picList.get(0),mCompanyPic1);
		}else if(picList.size()==2){
			loadImage(picList.get(0),mCompanyPic1);
			loadImage(picList.get(1),mCompanyPic2);
		}else if(picList.size()==3){
			loadImage(picList.get(0),mCompanyPic1);
			loadImage(picList.get(1),mCompanyPic2);
			loadImage(picList.get(2),mCompanyPic3);
		}
	}
	/**
	 * The popup covers the whole window, and its three buttons report to this activity's onClick,
	 * sharing the switch with the main views.
	 */
	private void initopup() {
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mInflater.inflate(R.layout.popup_windown, null);
		mPopupWindow = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		btn_pop_camera = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		btn_pop_gallery = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		
		btn_pop_camera.setOnClickListener(this);
		btn_pop_gallery.setOnClickListener(this);
		btn_pop_cancle.setOnClickListener(this);
	}
	
	private void initUI() {
		mNiMingLayout=(LinearLayout) findViewById(R.id.niming_Layout);
		backButton=(TextView) findViewById(R.id.fanhuiButton);
		mSaveBtn=(TextView) findViewById(R.id.save_btn);
		mRecordName=(TextView) findViewById(R.id.record_name);
		mContentEdit=(EditText) findViewById(R.id.content_edit);
		if(mPosition==9){
			mContentEdit.setHint("为避免显示不全,请您尽量用简短的语言来描述个性");
		}
		if(mPosition==14){
			mNiMingLayout.setVisibility(View.VISIBLE);
			mNiMing=(RadioButton) findViewById(R.id.niming);
			mShiMing=(RadioButton) findViewById(R.id.shiming);
			// A checked shiming button sets isNiMing to 0 and an unchecked one sets it to 1; the
			// value is only sent when saving at index 14.
			mShiMing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						isNiMing=0;
					}else{
						isNiMing=1;
					}
				}
			});
		}
		
		if(mPosition==14){
			if(!TextUtils.isEmpty(userName)){
				mRecordName.setText("@"+userName);
			}
		}else{
			// Index 14 never reaches this line, so when userName is empty the label keeps its
			// layout text.
			mRecordName.setText(mRecordNames[mPosition]);
		}
		
		mCompanyPicsLayout=(LinearLayout) findViewById(R.id.pictures_layout);
		if(mPosition==7){
			mContentEdit.setVisibility(View.GONE);
			mCompanyPic1=(ImageView)mCompanyPicsLayout.findViewById(R.id.company_pic1);
			mCompanyPic2=(ImageView)mCompanyPicsLayout.findViewById(R.id.company_pic2);
			mCompanyPic3=(ImageView)mCompanyPicsLayout.findViewById(R.id.company_pic3);
			setDate();
			mCompanyPic1.setOnClickListener(this);
			mCompanyPic2.setOnClickListener(this);
			mCompanyPic3.setOnClickListener(this);
			initopup();
		}else{
			mCompanyPicsLayout.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(mContent)){
				mContentEdit.setText(mContent);
				Log.e("TAG", "mContent = "+mContent);
			}
		}

		backButton.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		// Only created here; it is registered in onResume and unregistered in onDestroy.
		mBroadCast = new CloseActivityBroadcast(this);
   
	}

	/**
	 * FIT_XY stretches each picture to fill its slot whatever its aspect ratio.
	 */
	private void loadImage(String absoluteFile, ImageView mCompanyPic1) {
		mCompanyPic1.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageLoader.displayImage(absoluteFile,mCompanyPic1,mOptions);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("TAG", "SingleRecordActivity -- onActivityResult-----------");
		switch (requestCode) {
		case 203:// 裁剪后的图片
			if (data != null && resultCode == RESULT_OK) {
				try {

					// Reads the cropped picture from imageUri. The data intent is only checked for
					// null, never read.
					photo = TuUtil.decodeUriAsBitmap(SingleRecordActivity.this, imageUri);
					drawable = new BitmapDrawable(photo);
					try {
						FileOperator fileOperator = new FileOperator();
						// Each crop writes a new file under "kmyy/" named by the current
						// milliseconds, so a slot's earlier file is not overwritten.
						if (mPicId == 1) {
							mPic1 = fileOperator.write2SDFromInput("kmyy/",
									System.currentTimeMillis() + ".jpg", drawable);
						} else if (mPicId == 2) {
							mPic2 = fileOperator.write2SDFromInput("kmyy/",
									System.currentTimeMillis() + ".jpg", drawable);
						} else if (mPicId == 3) {
							mPic3 = fileOperator.write2SDFromInput("kmyy/",
									System.currentTimeMillis() + ".jpg", drawable);
						}
						// The bitmap is freed once it has been written to file, because the slot
						// is later shown from that file.
						if (photo != null) {
							photo.recycle();
							photo = null;
						}
					} catch (Exception e) {
						Log.e("TAG", e.toString() + " 1111111");
					}
					// Shows the newly saved file in the slot chosen by mPicId.
					setPics();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 204:// 点击照相拍摄 启动
			if (resultCode == RESULT_OK) {
				try {
					// Passes the camera file to startPhotoZoom with imageUri as the crop output,
					// which case 203 later reads.
					TuUtil.startPhotoZoom(this, Uri.fromFile(mPicName2), imageUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Returning here also skips the super call, unlike the other cases.
				return;
			}
			break;
		case 205:// 相册选取
			if (resultCode == RESULT_OK) {
				try {
					// The gallery result carries the chosen picture's Uri in data, which becomes
					// the crop input.
					TuUtil.startPhotoZoom(this, data.getData(), imageUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void setPics() {
		Log.e("TAG", "mPicId3 = "+mPicId);
		String url;
		if(mPicId==1){
			url="file://"+mPic1.getAbsoluteFile();
			mImageLoader.displayImage(url, mCompanyPic1, mOptions);
			mPicNum1=1;
		}else if(mPicId==2){
			url="file://"+mPic2.getAbsoluteFile();
			mImageLoader.displayImage(url, mCompanyPic2, mOptions);
			mPicNum2=1;
		}else if(mPicId==3){
			url="file://"+mPic3.getAbsoluteFile();
			mImageLoader.displayImage(url, mCompanyPic3, mOptions);
			mPicNum3=1;
		}
	}
	private int isNiMing=0;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fanhuiButton:
			if(mPopupWindow!=null&&mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			InputcloseUtil.closeInputMethod(SingleRecordActivity.this);
			finish();
			break;
			case R.id.save_btn:
				
				if(mPosition==7){
					// Only slots replaced in this session count, and their File objects go into
					// the bundle under "mPicNum1" to "mPicNum3".
					int picNums=mPicNum1+mPicNum2+mPicNum3;
					Bundle bundle=new Bundle();
					if(mPicNum1==1){
						bundle.putSerializable("mPicNum1", mPic1);
					}
					if(mPicNum2==1){
						bundle.putSerializable("mPicNum2", mPic2);
					}
					if(mPicNum3==1){
						bundle.putSerializable("mPicNum3", mPic3);
					}
					mIntent.putExtras(bundle);
					// Replaces the incoming "recordName" integer with the change count string; the
					// caller reads the record index from the result code instead.
					mIntent.putExtra("recordName","已修改"+picNums);
					setResult(mPosition, mIntent);
					InputcloseUtil.closeInputMethod(SingleRecordActivity.this);
					finish();
			}else{
				// Trimmed first, so input made only of spaces counts as empty and nothing is
				// saved.
				contentStr=mContentEdit.getText().toString().trim();
					if(TextUtils.isEmpty(contentStr)){
						T.showMessage(SingleRecordActivity.this, "请先输入内容");
						}else{
							mIntent.putExtra("recordName",contentStr);
							if(mPosition==14){
								mIntent.putExtra("isNiMing",isNiMing);
								setResult(mPosition, mIntent);
								InputcloseUtil.closeInputMethod(SingleRecordActivity.this);
								finish();
							}else if (mPosition == 0) {
								// For index 0 the activity stays open; finishing is left to
								// CheckCompany.onPostExecute after the check replies.
								new CheckCompany().execute();
							}else{
								setResult(mPosition, mIntent);
								InputcloseUtil.closeInputMethod(SingleRecordActivity.this);
								finish();
							}
					}
			}
		break; 
		case R.id.company_pic1:
			mPicId=1;
			Log.e("TAG", "company_pic1 = "+mPicId);
			showPop();
			break;
		case R.id.company_pic2:
			mPicId=2;
			Log.e("TAG", "company_pic2 = "+mPicId);
			showPop();
			break;
		case R.id.company_pic3:
			mPicId=3;
			Log.e("TAG", "company_pic3 = "+mPicId);
			showPop();
			break;
		case R.id.btn_pop_camera:
			Uri mUri;
			// The camera file name is fixed per slot, so retaking a photo for a slot overwrites
			// it. Any mPicId other than 1 or 2 falls back to the slot 3 name.
			if (mPicId == 1) {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy1.jpg");
			} else if (mPicId == 2) {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy2.jpg");
			} else {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy3.jpg");
			}

			// The file is created before its Uri is handed to the camera intent, so the path
			// exists beforehand.
			if (!mPicName2.exists()) {
				try {
					mPicName2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mUri = Uri.fromFile(mPicName2);
			Log.e("TAG", "mPicName = " + mPicName2.getPath() + "  mPicName = " + (mPicName2 == null));
			if(mUri!=null){				
				TuUtil.intentToPaiZhao(SingleRecordActivity.this, mUri);
			}
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_gallery:			
			TuUtil.intentToXiangCe(SingleRecordActivity.this);
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_cancle:
			mPopupWindow.dismiss();
			break;
		}
	}
	private void showPop() {
		// Tapping a slot while the popup is open closes it instead of reopening it.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.setFocusable(true);
			InputcloseUtil.closeInputMethod(SingleRecordActivity.this);
			mPopupWindow.showAtLocation(findViewById(R.id.single_record_layout),
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}
	@Override
	protected void onResume() {
		Log.e("TAG", "SingleRecordActivity -- onResume----------");
		IntentFilter myIntentFilter = new IntentFilter();
		// Must match the action that CloseActivityBroadcast senders use, or onCloseActivity is
		// never called.
		myIntentFilter.addAction("close.activity.action");
		// 注册广播
		registerReceiver(mBroadCast, myIntentFilter);
		super.onResume();
	}
	@Override
	protected void onPause() {
		Log.e("TAG", "SingleRecordActivity -- onPause----------");
		super.onPause();
	}
	@Override
	protected void onStop() {
		Log.e("TAG", "SingleRecordActivity -- onStop----------");
		InputcloseUtil.closeInputMethod(this);
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		Log.e("TAG", "SingleRecordActivity -- onDestroy----------");
		// Pairs with the registerReceiver call in onResume.
		unregisterReceiver(mBroadCast);
		super.onDestroy();
	}
	@Override
	public void onCloseActivity() {
		finish();
	}

}

/*
 * Lets the user write a new BaoDian post or edit an existing one, with a title, body text, a
 * real-name or anonymous choice and up to three pictures, then submits it in the background
 * through DataUtil. onCreate reads the isModify flag and, when it is set, the BaoDianBean extra,
 * then runs initView, setListener and setData in that order, because setData uses the views and
 * the image loader that the first two create. Tapping a picture slot records its number in mPicId
 * and opens a popup offering camera or gallery, and onActivityResult stores the cropped image as
 * that slot's file. On submit the picked files go into dataList and an AsyncTask posts them, and
 * clearFile deletes the local picture files when the activity is destroyed.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallezo.opendoor.bean.BaoDianBean;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.FileOperator;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AddBaoDianActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private TextView mBackBtn;
	private Button mAddBaoDianBtn;
	private EditText mTitleView, mContentView;
	private String mTitleStr, mContentStr;
	/**
	 * 0 while the real-name button is checked and 1 otherwise; sent as-is to DataUtil and, when
	 * editing, seeded from the bean's anon string.
	 */
	private int isNiMing = 0; // 是否匿名
	private RadioButton mRellayName, mShamName;
	private ImageView mCompanyPic1, mCompanyPic2, mCompanyPic3;
	/**
	 * Local picture files for slots 1 to 3, written after cropping; null until that slot gets a
	 * picture.
	 */
	private File mPic1, mPic2, mPic3;
	/**
	 * Camera output file for the current slot; the camera writes here and request 204 crops it.
	 */
	private File mPicName2;
	private ArrayList<TupianUrlBean> pics;
	/**
	 * Slot (1, 2 or 3) that the current pick targets; set when a picture is tapped and read again
	 * when the result comes back.
	 */
	private int mPicId;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	// 判断是修改报店还是发布报店
	private boolean isModify = false;
	private BaoDianBean mBaoDianBean;
	private PopupWindow mPopupWindow;
	/**
	 * 调用照相机返回图片文件
	 */
	private Uri imageUri;
	private Button btn_pop_camera, btn_pop_gallery, btn_pop_cancle;
	private Bitmap photo;

	private Drawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_baodian);
		// Crop output target shared by the gallery and camera paths; request 203 decodes the
		// bitmap from here.
		imageUri = TuUtil.getImageUri();
		isModify = getIntent().getBooleanExtra("isModify", false);
		if (isModify) {
			// Only read when editing; setData uses it without a null check, so the caller must
			// pass it whenever isModify is true.
			mBaoDianBean = (BaoDianBean) getIntent().getSerializableExtra(
					"mBaoDianBean");
		}

		initView();
		setListener();
		setData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private String mUserId;
	private String baoDianId;

	/**
	 * Anon "0" checks real-name and any other value checks anonymous, while Integer.valueOf throws
	 * on a non-numeric string. Existing picture URLs are shown in slots in list order and their
	 * ids kept in urlId1..3 so a modify request can refer to them; only lists of size 1, 2 or 3
	 * are shown.
	 */
	private void setData() {
		if (isModify) {
			baoDianId = mBaoDianBean.getId();
			mTitleStr = mBaoDianBean.getTitle();
			mTitleView.setText(mTitleStr);
			mContentStr = mBaoDianBean.getContent();
			mContentView.setText(mContentStr);
			isNiMing = Integer.valueOf(mBaoDianBean.getAnon());
			if (mBaoDianBean.getAnon().equals("0")) {
				mRellayName.setChecked(true);
			} else {
				mShamName.setChecked(true);
			}
			pics = mBaoDianBean.getPics();
			if (pics != null) {
				if (pics.size() == 1) {
					mImageLoader.displayImage(pics.get(0).getPicUrl(),
							mCompanyPic1);
					urlId1 = pics.get(0).getPicId();
				} else if (pics.size() == 2) {
					mImageLoader.displayImage(pics.get(0).getPicUrl(),
							mCompanyPic1);
					mImageLoader.displayImage(pics.get(1).getPicUrl(),
							mCompanyPic2);
					urlId1 = pics.get(0).getPicId();
					urlId2 = pics.get(1).getPicId();
				} else if (pics.size() == 3) {
					mImageLoader.displayImage(pics.get(0).getPicUrl(),
							mCompanyPic1);
					mImageLoader.displayImage(pics.get(1).getPicUrl(),
							mCompanyPic2);
					mImageLoader.displayImage(pics.get(2).getPicUrl(),
							mCompanyPic3);
					urlId1 = pics.get(0).getPicId();
					urlId2 = pics.get(1).getPicId();
					urlId3 = pics.get(2).getPicId();
				}
			}
		}
	}

	/**
	 * Server ids of the pictures the post already has, by slot; null for empty slots, passed to
	 * modifyBaoDian next to the new files.
	 */
	private String urlId1;
	private String urlId2;
	private String urlId3;

	private void setListener() {
		// The loader and options are created here, and setData and setPics both need them, which
		// is why setListener runs before setData.
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getDisplayImageOptions();
		mBackBtn.setOnClickListener(this);
		mAddBaoDianBtn.setOnClickListener(this);
		mCompanyPic1.setOnClickListener(this);
		mCompanyPic2.setOnClickListener(this);
		mCompanyPic3.setOnClickListener(this);
		// Only the real-name button is watched: checked gives 0, unchecked gives 1.
		mRellayName
				.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isNiMing = 0;
						} else {
							isNiMing = 1;
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Local picture files are removed before the activity goes away, whether or not they were
		// submitted.
		clearFile();
		super.onDestroy();

	}

	private void clearFile() {
		if (mPic3 != null && mPic3.exists())
			mPic3.delete();
		if (mPic2 != null && mPic2.exists())
			mPic2.delete();
		if (mPic1 != null && mPic1.exists())
			mPic1.delete();
		if (mPicName2 != null && mPicName2.exists())
			mPicName2.delete();
	}

	private void initView() {
		mUserId = SharedPreferencesTools.getString(this, "userId", "");
		mBackBtn = (TextView) findViewById(R.id.add_baodian_back);
		mAddBaoDianBtn = (Button) findViewById(R.id.add_baodian);
		mTitleView = (EditText) findViewById(R.id.title_edit);
		mContentView = (EditText) findViewById(R.id.content_edit);
		mRellayName = (RadioButton) findViewById(R.id.shiming);
		mShamName = (RadioButton) findViewById(R.id.niming);
		mCompanyPic1 = (ImageView) findViewById(R.id.company_pic1);
		mCompanyPic2 = (ImageView) findViewById(R.id.company_pic2);
		mCompanyPic3 = (ImageView) findViewById(R.id.company_pic3);
		// The popup is built once here and reused by every picture slot.
		initopup();
	}

	private void initopup() {
		View popunwindwow = ((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_windown, null);
		mPopupWindow = new PopupWindow(popunwindwow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		btn_pop_camera = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		btn_pop_gallery = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);

		btn_pop_camera.setOnClickListener(this);
		btn_pop_gallery.setOnClickListener(this);
		btn_pop_cancle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_baodian_back:
			finish();
			break;
		case R.id.add_baodian:
			getData();
			// Title and body are checked after trimming, so whitespace-only input counts as empty.
			if (TextUtils.isEmpty(mTitleStr)) {
				T.showMessage(AddBaoDianActivity.this, "请先输入标题");
				return;
			}
			if (TextUtils.isEmpty(mContentStr)) {
				T.showMessage(AddBaoDianActivity.this, "请先输入内容");
				return;
			}
			if (isModify) {
				// Editing needs the post id from the bean; without one no request is sent and a
				// network-failure message is shown.
				if (!TextUtils.isEmpty(baoDianId)) {
					new ModifyBaoDianTask().execute();
				} else {
					T.showMessage(this, "网络连接失败");
				}
			} else {
				new AddBaoDianTask().execute();
			}
			break;
		case R.id.company_pic1:
			mPicId = 1;
			showPop();
			break;
		case R.id.company_pic2:
			mPicId = 2;
			showPop();
			break;
		case R.id.company_pic3:
			mPicId = 3;
			showPop();
			break;
		case R.id.btn_pop_camera:
		
			// Each slot has a fixed camera file name under the SD path, so retaking a photo for
			// the same slot reuses the same file; any mPicId other than 1 or 2 uses slot 3's name.
			if(mPicId == 1){
				 mPicName2 = new File(TuUtil.getSDPath() +"/kmyy_opendoor1.jpg");
			}else if (mPicId == 2){
				 mPicName2 = new File(TuUtil.getSDPath() +"/kmyy_opendoor2.jpg");
			}else {
				mPicName2 = new File(TuUtil.getSDPath() +"/kmyy_opendoor3.jpg");
			}
			
			// 保存原始图片路径
			if (!mPicName2.exists())
				try {
					mPicName2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

			Uri uri2 = Uri.fromFile(mPicName2);
			

			
			if (uri2 != null) {
				TuUtil.intentToPaiZhao(this, uri2);
			
			}
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_gallery:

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
	 * Toggles the chooser: dismisses it if it is showing, otherwise hides the keyboard and shows
	 * it full-screen, anchored at the bottom right.
	 */
	private void showPop() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.setFocusable(true);
			InputcloseUtil.closeInputMethod(this);
			mPopupWindow.showAtLocation(findViewById(R.id.fabu_baodian),
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}

	private void getData() {
		mTitleStr = mTitleView.getText().toString().trim();
		mContentStr = mContentView.getText().toString().trim();
	}

	/**
	 * Sends the edited post with the new files in dataList plus the kept picture ids. Success
	 * means the reply equals the success string; otherwise a title of 100 or more characters
	 * selects the too-long message.
	 */
	private class ModifyBaoDianTask extends AsyncTask<Void, Void, Integer> {

		private String mResult;

		@Override
		protected void onPreExecute() {
			showProgress("正在提交 ...");
			// Slot N maps to index N-1 so each new file lines up with the slot it came from; empty
			// slots stay null.
			if (mPic3 != null && mPic3.exists())
				dataList[2] = mPic3;
			if (mPic2 != null && mPic2.exists())
				dataList[1] = mPic2;
			if (mPic1 != null && mPic1.exists())
				dataList[0] = mPic1;
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mResult = DataUtil.modifyBaoDian(baoDianId, mTitleStr,
						mContentStr, mUserId, isNiMing, urlId1, urlId2,
						urlId3, dataList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is unused; the outcome travels in mResult, which stays null if the
			// call throws and so leads to the failure branch.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			if ("成功".equals(mResult)) {
				T.showMessage(AddBaoDianActivity.this, "修改成功");
				// Result code 1 tells the calling screen that the post changed.
				setResult(1);
				finish();
			} else {
				if (mTitleStr.length() >= 100) {
					T.showMessage(AddBaoDianActivity.this, "标题内容过长,发布失败");
				} else {
					T.showMessage(AddBaoDianActivity.this, "发布失败");
				}
			}
		}

	}

	/**
	 * Shared by both tasks and filled on the UI thread in onPreExecute before the background call
	 * reads it.
	 */
	private File[] dataList = new File[3];

	/**
	 * Same flow as ModifyBaoDianTask, but it creates a post, so no post id or kept picture ids are
	 * sent.
	 */
	private class AddBaoDianTask extends AsyncTask<Void, Void, Integer> {

		private String mResult;

		@Override
		protected void onPreExecute() {
			showProgress("正在发表 ...");
			// Slot N goes to index N-1, as when modifying.
			if (mPic3 != null && mPic3.exists())
				dataList[2] = mPic3;
			if (mPic2 != null && mPic2.exists())
				dataList[1] = mPic2;
			if (mPic1 != null && mPic1.exists())
				dataList[0] = mPic1;
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mResult = DataUtil.AddBaoDian(mTitleStr, mContentStr, mUserId,
						isNiMing, dataList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			if ("成功".equals(mResult)) {
				T.showMessage(AddBaoDianActivity.this, "发布成功");
				setResult(1);
				finish();
			} else {
				if (mTitleStr.length() >= 100) {
					T.showMessage(AddBaoDianActivity.this, "标题内容过长,发布失败");
				} else {
					T.showMessage(AddBaoDianActivity.this, "发布失败");
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		try {
			switch (requestCode) {
			// 从相册选取图片后裁剪
			case 205:
				if (resultCode == RESULT_OK) {
					Uri uri = intent.getData();
					// The picked image is cropped into imageUri, which brings control back here
					// with request 203.
					TuUtil.startPhotoZoom(this, uri, imageUri);
				}
				break;
			// 得到拍照并裁剪后的图片文件
			case 203:
				// Decodes the crop, writes it as a timestamped jpg under kmyy/ for the current
				// slot, removes the file it replaces, frees the bitmap, then shows the new file in
				// that slot.
				if (intent != null && resultCode == RESULT_OK) {
					try {
						photo = TuUtil.decodeUriAsBitmap(this, imageUri);
						drawable = new BitmapDrawable(photo);

						try {
							FileOperator fileOperator = new FileOperator();
							if(mPicId == 1){
								File old = mPic1;
								mPic1 = fileOperator.write2SDFromInput(
										"kmyy/", System.currentTimeMillis()+".jpg", drawable);
								// Without this, picking a slot again would leave the previous file
								// on disk, since clearFile only sees the latest one.
								deleteReplaced(old, mPic1);
							}else if(mPicId == 2){
								File old = mPic2;
								mPic2 = fileOperator.write2SDFromInput(
										"kmyy/", System.currentTimeMillis()+".jpg", drawable);
								deleteReplaced(old, mPic2);
							}else if(mPicId == 3){
								File old = mPic3;
								mPic3 = fileOperator.write2SDFromInput(
										"kmyy/", System.currentTimeMillis()+".jpg", drawable);
								deleteReplaced(old, mPic3);
							}
							
							if (photo != null) {
								photo.recycle();
								photo = null;
							}
							
						} catch (Exception e) {
							Log.e("TAG", "Exception = " + e.toString());
						}

						setPics();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// 拍照后裁剪
			case 204:
				if (resultCode == RESULT_OK) {
					try {
						// Crops this slot's camera file into imageUri, continuing as request 203.
						Uri uri2 = Uri.fromFile(mPicName2);
						TuUtil.startPhotoZoom(this, uri2, imageUri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A cancelled camera returns early and skips super.onActivityResult.
					return;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Deletes old only when it is a different file that still exists; a null old, as on a slot's
	 * first pick, does nothing.
	 */
	private void deleteReplaced(File old, File current) {
		if (old != null && !old.equals(current) && old.exists())
			old.delete();
	}

	private void setPics() {
		if(mPicId == 1){
			String url = "file://" + mPic1.getAbsoluteFile(); 
			mImageLoader.displayImage(url, mCompanyPic1, mOptions);
		}else if (mPicId == 2){
			String url = "file://" + mPic2.getAbsoluteFile(); 
			mImageLoader.displayImage(url, mCompanyPic2, mOptions);
		}else if (mPicId == 3){
			String url = "file://" + mPic3.getAbsoluteFile(); 
			mImageLoader.displayImage(url, mCompanyPic3, mOptions);
		}
	
	}

}

/*
 * Lets the user fill three picture slots from the camera or the gallery, crop each picture, and
 * upload all three. Tapping a slot stores its number (1–3) in mPicId and shows the popup. mPicId
 * stays in effect through the camera or gallery request, the crop and the crop result, so it
 * decides which file field and ImageView receive the picture. Every crop writes to the shared
 * imageUri. Result 203 copies the cropped image into a new timestamped file for the current slot
 * and shows it. Save runs addUserGallery to upload the three files together with the ids of any
 * existing pictures, and onDestroy deletes the local files.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PersonalPicAddActivity extends SwipeBackActivity implements android.view.View.OnClickListener {

	private TextView backButton;

	private PopupWindow mPopupWindow;

	/**
	 * Every crop writes its output here, so each crop overwrites the last; the 203 result copies
	 * it into a per-slot file before the next crop can start.
	 */
	private Uri imageUri = TuUtil.getImageUri();// 裁剪输出的Uri

	private Intent mIntent;
	/**
	 * Result code handed back on save; the value 8 also means existing pictures are passed in for
	 * editing.
	 */
	private int mPosition;

	private Button btn_pop_camera;
	private Button btn_pop_gallery;
	private Button btn_pop_cancle;
	private TextView mSaveBtn;
	private Drawable drawable;
	private Bitmap photo;
	/**
	 * Cropped picture files for slots 1–3; a slot stays null if the user never replaced it, and
	 * that null is passed to the upload.
	 */
	private File mPic1;
	private File mPic2;
	private File mPic3;
	private ImageView mCompanyPic1;
	private ImageView mCompanyPic2;
	private ImageView mCompanyPic3;
	/**
	 * Camera target file for the current slot, reused when the camera result arrives to start the
	 * crop.
	 */
	private File mPicName2;
	private int mPicId;
	private ArrayList<String> picList = new ArrayList<String>();
	private ArrayList<String> picIds = new ArrayList<String>();
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	/**
	 * Server ids of the pictures already in slots 1–3, sent with the upload alongside the new
	 * files.
	 */
	private String picid1;
	private String picid2;
	private String picid3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_data_pics);
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getDisplayImageOptions();
		mIntent = getIntent();
		mPosition = mIntent.getIntExtra("recordName", 0);
		initUI();
		initopup();
		if (mPosition == 8) {
			picList = (ArrayList<String>) mIntent.getSerializableExtra("picUrls");
			picIds = (ArrayList<String>) mIntent.getSerializableExtra("picIds");
			setDate();
		}
	}

	/**
	 * Only lists of one to three URLs are shown; an empty list or a longer one leaves every slot
	 * blank. picIds must hold at least as many entries as picList, or get() throws.
	 */
	private void setDate() {
		if (picList.size() == 1) {
			loadImage(picList.get(0), mCompanyPic1);
			picid1 = picIds.get(0);
		} else if (picList.size() == 2) {
			loadImage(picList.get(0), mCompanyPic1);
			loadImage(picList.get(1), mCompanyPic2);
			picid1 = picIds.get(0);
			picid2 = picIds.get(1);
		} else if (picList.size() == 3) {
			loadImage(picList.get(0), mCompanyPic1);
			loadImage(picList.get(1), mCompanyPic2);
			loadImage(picList.get(2), mCompanyPic3);
			picid1 = picIds.get(0);
			picid2 = picIds.get(1);
			picid3 = picIds.get(2);
		}
	}

	private void initopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popunwindwow = inflater.inflate(R.layout.popup_windown, null);

		// The popup fills the screen, and its three buttons share this activity's onClick.
		mPopupWindow = new PopupWindow(popunwindwow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		btn_pop_camera = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		btn_pop_gallery = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);

		btn_pop_camera.setOnClickListener(this);
		btn_pop_gallery.setOnClickListener(this);
		btn_pop_cancle.setOnClickListener(this);
	}

	private void initUI() {
		backButton = (TextView) this.findViewById(R.id.fanhuiButton);
		mSaveBtn = (TextView) findViewById(R.id.save_btn);
		mCompanyPic1 = (ImageView) findViewById(R.id.company_pic1);
		mCompanyPic2 = (ImageView) findViewById(R.id.company_pic2);
		mCompanyPic3 = (ImageView) findViewById(R.id.company_pic3);

		backButton.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mCompanyPic1.setOnClickListener(this);
		mCompanyPic2.setOnClickListener(this);
		mCompanyPic3.setOnClickListener(this);
	}

	private void loadImage(String Url, ImageView mImageView) {
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageLoader.displayImage(Url, mImageView, mOptions);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("TAG", "SingleRecordActivity -- " + "onActivityResult" + "-----------");
		switch (requestCode) {
		case 203:// 裁剪完成
			if (data != null && resultCode == RESULT_OK) {
				try {
					// Decodes the cropped image from imageUri, not from the returned Intent; data
					// is only checked for null.
					photo = TuUtil.decodeUriAsBitmap(this, imageUri);
					drawable = new BitmapDrawable(photo);
					try {
						FileOperator fileOperator = new FileOperator();
						// The slot number chosen before the popup opened decides the field. For
						// example, with mPicId 2 the picture becomes mPic2 and is later shown in
						// mCompanyPic2.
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

						// The bitmap has already been written to the file, so it is recycled to
						// free its memory; the drawable wraps the same bitmap and is not drawn
						// afterwards.
						if (photo != null) {
							photo.recycle();
							photo = null;
						}
					} catch (Exception e) {
						Log.e("TAG", e.toString() + " 1111111");
						T.showMessage(this, "图片保存失败");
						// Leaves the switch without calling setPics, so the slot keeps its old
						// image; super.onActivityResult still runs.
						break;
					}
					setPics();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 204:// 用拍照
			if (resultCode == RESULT_OK) {
				try {
					Uri uri = Uri.fromFile(mPicName2);
					TuUtil.startPhotoZoom(this, uri, imageUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A cancelled camera shot returns here without reaching super.onActivityResult.
				return;
			}
			break;
		case 205:// 从相册选取
			if (resultCode == RESULT_OK) {
				try {
					TuUtil.startPhotoZoom(this, data.getData(), imageUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPics() {
		Log.e("TAG", "mPicId3 = " + mPicId);
		if (mPicId == 1) {
			String str = "file://" + mPic1.getAbsoluteFile();
			mImageLoader.displayImage(str, mCompanyPic1, mOptions);
		} else if (mPicId == 2) {
			String str = "file://" + mPic2.getAbsoluteFile();
			mImageLoader.displayImage(str, mCompanyPic2, mOptions);
		} else if (mPicId == 3) {
			String str = "file://" + mPic3.getAbsoluteFile();
			mImageLoader.displayImage(str, mCompanyPic3, mOptions);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			finish();
			break;
		case R.id.save_btn:
			// The result is set straight away, but the screen closes only when the upload reports
			// success; after a failure the screen stays open with the result already set.
			new addUserGallery().execute();
			setResult(mPosition, mIntent);
			break;
		case R.id.company_pic1:
			mPicId = 1;
			Log.e("TAG", "company_pic1 = " + mPicId);
			showPop();
			break;
		case R.id.company_pic2:
			mPicId = 2;
			Log.e("TAG", "company_pic2 = " + mPicId);
			showPop();
			break;
		case R.id.company_pic3:
			mPicId = 3;
			Log.e("TAG", "company_pic3 = " + mPicId);
			showPop();
			break;
		case R.id.btn_pop_camera:
			// Each slot has a fixed camera file name, so shooting again for the same slot
			// overwrites that file. Any mPicId other than 1 or 2 uses the third name.
			if (mPicId == 1) {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy1.jpg");
			} else if (mPicId == 2) {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy2.jpg");
			} else {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy3.jpg");
			}

			// The file is created empty so that it exists before the camera is told to write into
			// it; if creation fails, the exception is printed and the camera is still started.
			if (!mPicName2.exists()) {
				try {
					mPicName2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Uri uri = Uri.fromFile(mPicName2);

			Log.e("TAG", "mPicName = " + mPicName2.getPath() + "  mPicName = "
					+ (mPicName2 == null ? true : false));

			if (uri != null) {
				TuUtil.intentToPaiZhao(this, uri);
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
	 * Tapping a slot while the popup is open closes it; otherwise the keyboard is hidden and the
	 * popup is shown at the bottom right.
	 */
	private void showPop() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.setFocusable(true);
			// 关闭输入法
			InputcloseUtil.closeInputMethod(this);
			mPopupWindow.showAtLocation(this.findViewById(R.id.single_record_layout), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}

	private class addUserGallery extends AsyncTask<Void, Void, Integer> {
		/**
		 * Raw server reply; it stays null if the request threw.
		 */
		private String resu;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在上传...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				resu = DataUtil.addUserGallery(SharedPreferencesTools.getString(PersonalPicAddActivity.this, "userId",
						""), mPic1, mPic2, mPic3, picid1, picid2, picid3);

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
			// Any reply containing the character "1" counts as success. For example, "1" closes
			// the screen, while null or "0" shows the failure message.
			if (resu != null && resu.contains("1")) {
				T.showMessage(PersonalPicAddActivity.this, "图片添加成功");
				finish();
			} else {
				T.showMessage(PersonalPicAddActivity.this, "图片添加失败");
			}
		}
	}

	/**
	 * Deletes the three cropped files and the last camera file when the screen is destroyed,
	 * whether or not the upload succeeded. Slots that were never filled are null and are skipped.
	 */
	private void clearFile() {
		if (mPic3 != null && mPic3.exists()) {
			mPic3.delete();
			Log.e("TAG", "mPic3.exists() = " + mPic3.exists());
		}
		if (mPic2 != null && mPic2.exists()) {
			mPic2.delete();
			Log.e("TAG", "mPic2.exists() = " + mPic2.exists());
		}
		if (mPic1 != null && mPic1.exists()) {
			mPic1.delete();
			Log.e("TAG", "mPic1.exists() = " + mPic1.exists());
		}
		if (mPicName2 != null && mPicName2.exists()) {
			mPicName2.delete();
			Log.e("TAG", "mPicName2.exists() = " + mPicName2.exists());
		}

	}

	@Override
	protected void onDestroy() {
		clearFile();
		super.onDestroy();
	}
}

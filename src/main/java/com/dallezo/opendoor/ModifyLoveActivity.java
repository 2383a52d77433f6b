/*
 * Lets the user edit an existing dating activity, or publish it as a new one when the intent flag
 * is_new is set, and send it to the server. onCreate reads a LoveBean from the intent, and setData
 * copies its fields into member state and the views and downloads up to three pictures to local
 * files. Rows open picker screens whose answers, told apart by result code 1–4 in
 * onActivityResult, update that state. Picture slots open a popup for camera or gallery, whose
 * results go through cropping into a new local file for the tapped slot. Publishing checks time
 * and address, runs CommitLoveTask or NewLoveTask to upload fields and files through DataUtil, and
 * onDestroy deletes the local picture files.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.FileOperator;
import com.dallezo.opendoor.util.HttpDownloader;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.opendoor.view.MyTimePickerView;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ModifyLoveActivity extends SwipeBackActivity implements
		View.OnClickListener, MyTimePickerView.CompleteSelectTime {
	private TextView mBackView;
	private ImageView mFaBuView;
	private RelativeLayout mActionLayout;
	private RelativeLayout mTimeLayout;
	private RelativeLayout mAddressLayout;
	private RelativeLayout mSexLayout;
	private RelativeLayout mPayLayout;
	private ImageView mActionView;
	private TextView mTimeContent;
	private TextView mAddressContent;
	private TextView mSexContent;
	private TextView mPayContent;
	private EditText mActionDesc;
	private RoundAngleImageView mView1;
	private RoundAngleImageView mView2;
	private RoundAngleImageView mView3;
	private PopupWindow mPopupWindow;
	private MyTimePickerView mTimePickerView;

	private Drawable drawable;
	/**
	 * 图片下载管理类
	 */
	private ImageLoader mImageLoader;
	/**
	 * 显示图片属性
	 */
	private DisplayImageOptions mOptions;

	/**
	 * Zero-based index into mItemPics, while the server value is one higher: setData subtracts 1
	 * and both tasks add 1 back. For example, server type "3" becomes index 2, showing ktv_min,
	 * and is sent again as "3".
	 */
	private int mActivityType = 1;
	/**
	 * 活动项目图片
	 */
	private int[] mItemPics = { R.drawable.eat_min, R.drawable.chat_min,
			R.drawable.ktv_min, R.drawable.film_min, R.drawable.run_min,
			R.drawable.photo_min, R.drawable.travel_min, R.drawable.other_min };
	/**
	 * Slot 1–3 the user last tapped. It is set in onClick before the popup opens and read after
	 * the camera, gallery and crop round trip to pick which of mPic1..mPic3 gets the cropped file;
	 * while it is still 0 the crop writes to no slot.
	 */
	private int mPicId;
	/**
	 * Time text from TimeUtil.getHour or the picker callback, turned back into a long with
	 * TimeUtil.getLongTime when checked and uploaded; an empty value makes commit refuse.
	 */
	private String mTime;
	private String mCityStr;
	private String mAddressStr;
	/**
	 * Holds the server count after setData, but after result code 3 it holds the "sex" extra used
	 * as the whole label text; the count that is uploaded is mGenderNum.
	 */
	private String mCount;
	private String mPay;
	/**
	 * One-based index into mPays, while mPayMondy is the amount that is uploaded and mPay is only
	 * label text after result code 4.
	 */
	private int mPayType;
	private String mPayMondy;
	/**
	 * One-based index into mLimits, so 3 selects "不限制性别"; a value outside 1–4 makes setData throw.
	 */
	private int mGender;
	private String mDescription;
	private String mGenderNum;
	/**
	 * Server ids of the pictures already attached, sent with the files to modifyLove; they stay
	 * null for slots that had no server picture.
	 */
	private String picId1;
	private String picUrl1;
	private String picId2;
	private String picUrl2;
	private String picId3;
	private String picUrl3;
	/**
	 * 弹窗中的三个按钮
	 */
	private Button btn_pop_camera, btn_pop_gallery, btn_pop_cancle;
	/**
	 * 裁剪后图片的Uri
	 */
	private Uri imageUri = TuUtil.getImageUri();
	private Bitmap photo;
	/**
	 * mPicName2 is the camera output file for the tapped slot; mPic1..mPic3 hold each slot's local
	 * file, filled by download or crop, uploaded by the tasks and deleted in clearFile.
	 */
	private File mPicName2, mPic1, mPic2, mPic3;

	/**
	 * Rebuilt at the start of each task from the non-null slot files in order 1, 2, 3, so an empty
	 * slot 1 moves later files forward in the list.
	 */
	private ArrayList<File> dataList = new ArrayList<File>();
	private String[] mLimits = { "限男士", "限女士", "不限制性别", "指定" };
	private String[] mPays = { "我买单", "你买单", "AA" };
	private LoveBean mLoveBean;
	/**
	 * Chooses in commit between NewLoveTask, when true, and CommitLoveTask.
	 */
	private boolean isNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and initView must run before
		// setData because setData writes to those views and uses mImageLoader.
		setContentView(R.layout.love_modify);
		// setData dereferences this bean, its activity and its picture list, so the caller must
		// supply all three.
		mLoveBean = (LoveBean) getIntent().getSerializableExtra("LoveBean");
		isNew = getIntent().getBooleanExtra("is_new", false);
		initView();
		setData();
		super.onCreate(savedInstanceState);
	}

	private String mActivityId;

	private void setData() {
		ActivityModelBean activity = mLoveBean.getActivity();
		ArrayList<TupianUrlBean> pics = mLoveBean.getPics();
		mActivityId = activity.getId();// 活动ID
		// Server types start at 1, so "1" maps to index 0 (eat_min).
		mActivityType = Integer.valueOf(activity.getActivity_type()) - 1;// 活动类型
		// Only this hour text is kept, and both tasks send it as start and end time.
		mTime = TimeUtil.getHour(activity.getEnd_time());// 日期
		mCityStr = activity.getRegion();// 城市
		mAddressStr = activity.getAddress();// 详细地址
		mGender = activity.getGender();
		mCount = activity.getCount();// 性别人数
		mPayType = activity.getPay_type();
		mPay = activity.getAvg_pay();
		mPayMondy = activity.getAvg_pay();
		mDescription = activity.getIntroduce();
		mGenderNum = activity.getCount();// 性别人数

		mActionView.setBackgroundResource(mItemPics[mActivityType]);
		mTimeContent.setText(mTime + "点");
		mAddressContent.setText(mCityStr + "/" + mAddressStr);
		if (!TextUtils.isEmpty(mCount)) {
			// For example mGender 2 with mCount "3" shows "限女士/3"; with an empty count only "限女士".
			mSexContent.setText(mLimits[mGender - 1] + "/" + mCount);
		} else {
			mSexContent.setText(mLimits[mGender - 1]);
		}
		if (!TextUtils.isEmpty(mPay)) {
			// For example mPayType 3 with mPay "50" shows "AA/50".
			mPayContent.setText(mPays[mPayType - 1] + "/" + mPay);
		} else {
			mPayContent.setText(mPays[mPayType - 1]);
		}
		mActionDesc.setText(mDescription);

		// Only up to three pictures are handled, and they fill the slots in order. Each is also
		// saved under a fixed name kmyy_kmyyN.jpg, and the camera button writes to the same name
		// for that slot. The downloads run on AsyncTask's serial executor, so they finish before
		// the commit task that is started later reads the files.
		if (pics.size() == 1) {
			picId1 = pics.get(0).getPicId();
			picUrl1 = pics.get(0).getPicUrl();
			mImageLoader.displayImage(picUrl1, mView1, mOptions);
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					mPic1 = HttpDownloader.downloadFile(picUrl1, TuUtil.getSDPath(),
							"/kmyy_kmyy1.jpg");
				}
			});
		} else if (pics.size() == 2) {
			picId1 = pics.get(0).getPicId();
			picUrl1 = pics.get(0).getPicUrl();
			picId2 = pics.get(1).getPicId();
			picUrl2 = pics.get(1).getPicUrl();
			mImageLoader.displayImage(picUrl1, mView1, mOptions);
			mImageLoader.displayImage(picUrl2, mView2, mOptions);
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					mPic1 = HttpDownloader.downloadFile(picUrl1, TuUtil.getSDPath(),
							"/kmyy_kmyy1.jpg");
					mPic2 = HttpDownloader.downloadFile(picUrl2, TuUtil.getSDPath(),
							"/kmyy_kmyy2.jpg");
				}
			});
		} else if (pics.size() == 3) {
			picId1 = pics.get(0).getPicId();
			picUrl1 = pics.get(0).getPicUrl();
			picId2 = pics.get(1).getPicId();
			picUrl2 = pics.get(1).getPicUrl();
			picId3 = pics.get(2).getPicId();
			picUrl3 = pics.get(2).getPicUrl();
			mImageLoader.displayImage(picUrl1, mView1, mOptions);
			mImageLoader.displayImage(picUrl2, mView2, mOptions);
			mImageLoader.displayImage(picUrl3, mView3, mOptions);
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					mPic1 = HttpDownloader.downloadFile(picUrl1, TuUtil.getSDPath(),
							"/kmyy_kmyy1.jpg");
					mPic2 = HttpDownloader.downloadFile(picUrl2, TuUtil.getSDPath(),
							"/kmyy_kmyy2.jpg");
					mPic3 = HttpDownloader.downloadFile(picUrl3, TuUtil.getSDPath(),
							"/kmyy_kmyy3.jpg");
				}
			});
		}
	}

	/**
	 * Builds a full-screen popup whose three buttons report to this activity's onClick, sharing
	 * one switch with the form rows; it must run before showPop uses mPopupWindow.
	 */
	private void initopup() {
		// 获取自定义布局文件.xml的视图
		View popunwindwow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_windown, null);
		// 创建PopupWindow实例
		mPopupWindow = new PopupWindow(popunwindwow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		btn_pop_camera = (Button) popunwindwow
				.findViewById(R.id.btn_pop_camera);
		btn_pop_gallery = (Button) popunwindwow
				.findViewById(R.id.btn_pop_gallery);
		btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		btn_pop_camera.setOnClickListener(this);
		btn_pop_gallery.setOnClickListener(this);
		btn_pop_cancle.setOnClickListener(this);

	}

	/**
	 * 初始化操作
	 */
	private void initView() {
		mBackView = (TextView) findViewById(R.id.love_modify_back);
		mFaBuView = (ImageView) findViewById(R.id.love_modify_fabu);
		mActionLayout = (RelativeLayout) findViewById(R.id.love_fragment_action_layout);
		mTimeLayout = (RelativeLayout) findViewById(R.id.love_fragment_time_layout);
		mAddressLayout = (RelativeLayout) findViewById(R.id.love_fragment_address_layout);
		mSexLayout = (RelativeLayout) findViewById(R.id.love_fragment_sex_layout);
		mPayLayout = (RelativeLayout) findViewById(R.id.love_fragment_pay_layout);
		mActionView = (ImageView) findViewById(R.id.love_fragment_action_pic);
		mTimeContent = (TextView) findViewById(R.id.time_content);
		mAddressContent = (TextView) findViewById(R.id.address_content);
		mSexContent = (TextView) findViewById(R.id.sex_content);
		mPayContent = (TextView) findViewById(R.id.pay_content);
		mActionDesc = (EditText) findViewById(R.id.love_fragment_action_description);
		mView1 = (RoundAngleImageView) findViewById(R.id.love_fragment_action_pic1);
		mView2 = (RoundAngleImageView) findViewById(R.id.love_fragment_action_pic2);
		mView3 = (RoundAngleImageView) findViewById(R.id.love_fragment_action_pic3);
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getDisplayImageOptions();
		setListener();
		// Passing this as the callback makes the picker deliver the chosen time to getData.
		mTimePickerView = new MyTimePickerView(this, this);
		initopup();
	}

	private void setListener() {
		mBackView.setOnClickListener(this);
		mFaBuView.setOnClickListener(this);
		mActionLayout.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
		mSexLayout.setOnClickListener(this);
		mPayLayout.setOnClickListener(this);
		mView1.setOnClickListener(this);
		mView2.setOnClickListener(this);
		mView3.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception in the dispatch below, such as a non-numeric paytype, is caught and
		// ignored, and control then reaches super.onActivityResult.
		try {
			Log.e("TAG", "fragment_onactivityresult");
			// Every picker is started with request code 0, so their answers are told apart by
			// result code. Codes 1–4 do not overlap RESULT_OK (-1) or RESULT_CANCELED (0); those
			// fall to default, where the request code decides.
			switch (resultCode) {
			case 1:// 活动类型
				// A missing position extra falls back to index 0.
				mActivityType = data.getIntExtra("position", 0);
				mActionView.setBackgroundResource(mItemPics[mActivityType]);
				return;
			case 2:// 活动地址
				if (data != null) {
					mCityStr = data.getStringExtra("city");
					mAddressStr = data.getStringExtra("address");
					mAddressContent.setText(mCityStr + "/" + mAddressStr);
				}
				return;
			case 3:// 性别人数
				if (data != null) {
					mCount = data.getStringExtra("sex");
					mGender = data.getIntExtra("gender", 1);
					mGenderNum = data.getStringExtra("count");
					// The label shows the returned "sex" text, while gender and count are kept
					// apart for upload.
					mSexContent.setText(mCount);
				}
				return;
			case 4:// 支付方式
				if (data != null) {
					mPay = data.getStringExtra("pay");
					// The pay type arrives as a string and is parsed to the one-based index used
					// for mPays.
					mPayType = Integer.valueOf(data.getStringExtra("paytype"));
					mPayMondy = data.getStringExtra("payavg");
					mPayContent.setText(mPay);
				}
				return;

			default:
				// The gallery (205) and camera (204) results both go to cropping into imageUri,
				// and the crop result (203) reads that file back.
				switch (requestCode) {
				// 如果是直接从相册获取
				case 205:
					Log.e("TAG", "resultCode = " + resultCode);
					if (resultCode == RESULT_OK) {
						TuUtil.startPhotoZoom(this, data.getData(), imageUri);
					}
					break;

				// 如果是调用相机拍照时
				case 204:
					if (resultCode == RESULT_OK) {
						// The camera wrote to mPicName2, which btn_pop_camera chose for the tapped
						// slot.
						TuUtil.startPhotoZoom(this, Uri.fromFile(mPicName2),
								imageUri);
					} else {
						return;
					}
					break;

				case 203:
					Log.e("TAG", "data = " + (data != null)
							+ "   resultCode = " + (resultCode == RESULT_OK));
					if (data != null && resultCode == RESULT_OK) {
						// Each crop is saved under kmyy/ with a millisecond timestamp name, so the
						// tapped slot points to a new file rather than overwriting its old one.
						photo = TuUtil.decodeUriAsBitmap(this, imageUri);
						drawable = new BitmapDrawable(photo);
						try {
							FileOperator fileOperator = new FileOperator();
							if (mPicId == 1) {
								mPic1 = fileOperator.write2SDFromInput(
										"kmyy/", System.currentTimeMillis() + ".jpg",
										drawable);
							} else if (mPicId == 2) {
								mPic2 = fileOperator.write2SDFromInput(
										"kmyy/", System.currentTimeMillis() + ".jpg",
										drawable);
							} else if (mPicId == 3) {
								mPic3 = fileOperator.write2SDFromInput(
										"kmyy/", System.currentTimeMillis() + ".jpg",
										drawable);
							}
							// The bitmap is only needed until it has been written, so it is
							// recycled here.
							if (photo != null) {
								// 回收并且置为null
								photo.recycle();
								photo = null;
							}

						} catch (Exception e) {
							Log.e("TAG", e.toString());
						}
						// Shows the newly written file in the tapped slot's view.
						setPics();
					}
				}
				break;
			}
		} catch (Exception e) {
		}

		// Cases that return early above never reach this call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPics() {
		Log.e("TAG", "mPicId3 = " + mPicId);
		if (mPicId == 1) {
			String uri = "file://" + mPic1.getAbsoluteFile();
			mImageLoader.displayImage(uri, mView1, mOptions);
		} else if (mPicId == 2) {
			String uri = "file://" + mPic2.getAbsoluteFile();
			mImageLoader.displayImage(uri, mView2, mOptions);
		} else if (mPicId == 3) {
			String uri = "file://" + mPic3.getAbsoluteFile();
			mImageLoader.displayImage(uri, mView3, mOptions);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Handles the form rows, the three picture slots and the popup buttons in one switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_modify_back:
			finish();
			break;
		case R.id.love_modify_fabu:
			commit();
			break;

		case R.id.love_fragment_action_layout:
			Intent intent = new Intent(this, LoveSelector.class);
			intent.putExtra("isSingle", true);
			// Request code 0 is shared by every picker, so onActivityResult routes their answers
			// by result code.
			startActivityForResult(intent, 0);
			break;

		case R.id.love_fragment_time_layout:
			mTimePickerView.showTimerDialog();
			// The year column is hidden after the dialog opens, so only month, day and hour are
			// chosen.
			mTimePickerView.isShowYearView(false);
			break;

		case R.id.love_fragment_address_layout:
			Intent addressIntent = new Intent(this, LoveAddressActivity.class);
			startActivityForResult(addressIntent, 0);
			break;

		case R.id.love_fragment_sex_layout:
			Intent sexIntent = new Intent(this, LoveSexActivity.class);
			startActivityForResult(sexIntent, 0);
			break;
		case R.id.love_fragment_pay_layout:
			Intent payIntent = new Intent(this, LovePayActivity.class);
			startActivityForResult(payIntent, 0);

			break;
		case R.id.love_fragment_action_pic1:
			// The slot is stored before the popup opens, because the camera, gallery and crop
			// results come back later without it.
			mPicId = 1;
			Log.e("TAG", "company_pic1 = " + mPicId);
			showPop();
			break;
		case R.id.love_fragment_action_pic2:
			mPicId = 2;
			Log.e("TAG", "company_pic2 = " + mPicId);
			showPop();
			break;
		case R.id.love_fragment_action_pic3:
			mPicId = 3;
			Log.e("TAG", "company_pic3 = " + mPicId);
			showPop();
			break;
		case R.id.btn_pop_camera:
			// The camera target has the same fixed name as the downloaded copy for that slot. The
			// else branch also covers mPicId 0.
			if (mPicId == 1) {// 拍摄的临时文件, 防止图片数据丢失需及时处理
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy1.jpg");
			} else if (mPicId == 2) {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy2.jpg");
			} else {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy3.jpg");
			}
			// The empty file is created up front so Uri.fromFile refers to an existing file when
			// the camera app receives it.
			if (!mPicName2.exists()) {
				try {
					mPicName2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Uri uri = Uri.fromFile(mPicName2);
			Log.e("TAG",
					"mPicName = " + mPicName2.getPath() + "  mPicName = "
							+ (mPicName2 == null));
			if (uri != null) {
				TuUtil.intentToPaiZhao(ModifyLoveActivity.this, uri);
			}
			mPopupWindow.dismiss();
			break;

		case R.id.btn_pop_gallery:
			TuUtil.intentToXiangCe(ModifyLoveActivity.this);
			mPopupWindow.dismiss();
			break;

		case R.id.btn_pop_cancle:
			mPopupWindow.dismiss();
			break;
		}
	}

	/**
	 * 展示POP
	 */
	private void showPop() {
		// Tapping any slot while the popup is open closes it instead of reopening it.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.setFocusable(true);
			// 关闭输入法
			InputcloseUtil.closeInputMethod(ModifyLoveActivity.this);
			mPopupWindow.showAtLocation(
					findViewById(R.id.love_modify_layout), Gravity.BOTTOM | Gravity.RIGHT, 0,
					0);

		}

	}

	/**
	 * Checks stored fields rather than views: an empty mTime stops with a message, and an empty
	 * city or address shows a message and sends nothing. Only then does isNew pick the task.
	 */
	private void commit() {
		// 活动描述
		mDescription = mActionDesc.getText().toString();

		if (TextUtils.isEmpty(mTime)) {
			T.showMessage(this, "请选择时间");
			return;
		}
		Log.e("TAG", "city = " + mCityStr + "  address = " + mAddressStr
				+ "   mAddress = " + mAddressStr);
		if (TextUtils.isEmpty(mCityStr) || TextUtils.isEmpty(mAddressStr)) {
			T.showMessage(this, "请填写详细地址");
		} else {
			if (isNew) {
				new NewLoveTask().execute();
			} else {
				// 提交修改
				new CommitLoveTask().execute();
			}

		}

	}

	/**
	 * 提交修改结果
	 */
	private class CommitLoveTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Stays null when the server call throws, and onPostExecute then reports failure.
		 */
		private String mResult;

		@Override
		protected void onPreExecute() {
			showProgress("正在提交数据");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			String userId = SharedPreferencesTools.getString(
					ModifyLoveActivity.this, "userId", "");
			String userSex = SharedPreferencesTools.getString(
					ModifyLoveActivity.this, "userSex", "");

			// Cleared first so a second commit does not add the files twice.
			dataList.clear();
			if (mPic1 != null) {
				dataList.add(mPic1);
			}
			if (mPic2 != null) {
				dataList.add(mPic2);
			}
			if (mPic3 != null) {
				dataList.add(mPic3);
			}
			// Falls back to "1" when no user sex is stored.
			if (TextUtils.isEmpty(userSex)) {
				userSex = "1";
			}
			try {
				// Sends the activity type as one-based again, the address as two arguments, the
				// same time as start and end, and the server picture ids next to the local files.
				mResult = DataUtil.modifyLove(1, mActivityId, userId,
						String.valueOf(mActivityType + 1), userSex, mCityStr,
						mAddressStr, mAddressStr, TimeUtil.getLongTime(mTime),
						TimeUtil.getLongTime(mTime), mPayType, mGenderNum,
						mGender, mPayMondy, mDescription, dataList, picId1,
						picId2, picId3);
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			// The returned value is constant; the outcome is judged from mResult in onPostExecute.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			// Success means a non-empty response containing "1" anywhere, so a response such as
			// "1" succeeds and "0" fails.
			if (!TextUtils.isEmpty(mResult) && mResult.contains("1")) {
				T.showMessage(ModifyLoveActivity.this, "修改成功");
				// 关闭输入法
				InputcloseUtil.closeInputMethod(ModifyLoveActivity.this);
				// Result code 1 tells the calling screen the edit was saved.
				setResult(1);
				finish();
				
			} else {
				T.showMessage(ModifyLoveActivity.this, "修改失败");
			}
		}

	}

	@Override
	public void getData(String time) {
		// Picker callback. A time earlier than now clears mTime so commit refuses, and the label
		// keeps its previous text; otherwise the label shows the new hour.
		mTime = time;
		// 判断时间~~
		if (Long.valueOf(TimeUtil.getLongTime(mTime)) < System
				.currentTimeMillis()) {
			// 提示时间选择不能小于当天时间
			T.showMessage(ModifyLoveActivity.this, "活动时间不能小于当前时间");
			mTime = "";
		} else {
			// 设置时间
			if (!TextUtils.isEmpty(mTime)) {
				mTimeContent.setText(mTime + "点");
			}
		}
	}

	// 退出时，清除缓存文件
	private void clearFile() {
		// Deletes each slot's file and the camera file if present; a downloaded slot and its
		// camera target share a name, so the second existence check skips one already deleted.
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

	/**
	 * Runs on every exit, including after a successful upload, so the local picture copies never
	 * outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		// 清除缓存文件
		clearFile();
		super.onDestroy();
	}

	/**
	 * Publishes the form as a new activity: like CommitLoveTask but without activity id or picture
	 * ids, with no result code on success and no message on failure.
	 */
	private class NewLoveTask extends AsyncTask<Void, Void, Integer> {
		private String mResult;

		@Override
		protected void onPreExecute() {
			showProgress("正在提交数据...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			String userId = SharedPreferencesTools.getString(
					ModifyLoveActivity.this, "userId", "");
			String userSex = SharedPreferencesTools.getString(
					ModifyLoveActivity.this, "userSex", "");

			dataList.clear();
			if (mPic1 != null) {
				dataList.add(mPic1);
			}
			if (mPic2 != null) {
				dataList.add(mPic2);
			}
			if (mPic3 != null) {
				dataList.add(mPic3);
			}
			if (TextUtils.isEmpty(userSex)) {
				userSex = "1";
			}
			try {
				// Uses the same field conversions as the edit upload: one-based type, hour text as
				// both start and end time, and the slot files in order.
				mResult = DataUtil.commitLove(1, userId,
						String.valueOf(mActivityType + 1), userSex, mCityStr,
						mAddressStr, TimeUtil.getLongTime(mTime),
						TimeUtil.getLongTime(mTime), mPayType, mGenderNum,
						mGender, mPayMondy, mDescription, dataList);
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			// On failure the screen stays open and nothing is shown, so the user can try again.
			if (!TextUtils.isEmpty(mResult) && mResult.contains("1")) {
				T.showMessage(ModifyLoveActivity.this, "发布成功");
				// 关闭输入法
				InputcloseUtil.closeInputMethod(ModifyLoveActivity.this);
				ModifyLoveActivity.this.finish();
			}
		}

	}

}

/*
 * Collects the fields of a post and submits them. Each form row opens a selector screen through
 * the host activity, and the host forwards the result into onActivityResult. There, result codes 1
 * to 4 identify the selector: type, address, gender and count, or pay. Any other result code is
 * handled by request code through the photo flow, which runs from camera or gallery to crop to
 * saving into slot mPicId. The time picker reports through getData. commit validates the input and
 * starts CommitLoveTask, which uploads the post and closes the host on success; saved pictures are
 * deleted when the fragment is destroyed.
 */
package com.dallezo.opendoor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.FileOperator;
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

/**
 * 爱心
 */
public class MyActionFragment extends Fragment implements View.OnClickListener,
		MyTimePickerView.CompleteSelectTime {

	private View mView;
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
	/**
	 * Index into mItemPics, taken from the selector's position extra. It is sent to the server as
	 * index + 1, so the default 1 goes out as "2".
	 */
	private int mActivityType = 1;
	/**
	 * Set by getData and reset to empty when the picked time is in the past, which makes commit
	 * refuse to submit.
	 */
	private String mTime;
	private String mCityStr = "北京市海淀区";
	private String mAddressStr;
	private String mCount;
	private String mPay;
	private String mDescription;
	private ArrayList<File> dataList = new ArrayList<File>();
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private MyTimePickerView mTimePickerView;
	private int mGender = 3;
	private File mPic1;
	private File mPic2;
	private File mPic3;
	/**
	 * Picture slot, 1 to 3, that the next camera, gallery and crop results belong to. It is set
	 * when a thumbnail is tapped and read again when the cropped image comes back.
	 */
	private int mPicId = 0;
	private Bitmap photo;
	private String mPayMondy = "";
	private int mPayType = 3;
	private String mGenderNum;
	private PopupWindow mPopupWindow;
	private Button btn_pop_camera;
	private Button btn_pop_gallery;
	private Button btn_pop_cancle;
	/**
	 * Output target of every crop. The 203 branch decodes the cropped picture from here, whatever
	 * slot is active.
	 */
	private Uri imageUri = TuUtil.getImageUri();
	/**
	 * Camera capture file for the current slot. It is the crop source in the 204 branch and is
	 * deleted in clearFile.
	 */
	private File mPicName2;
	private Drawable drawable;
	private String mUserSex;//用户性别
	// 图片样式
	private int[] mItemPics = new int[] { R.drawable.eat_min,
			R.drawable.chat_min, R.drawable.ktv_min, R.drawable.film_min,
			R.drawable.run_min, R.drawable.photo_min, R.drawable.travel_min,
			R.drawable.other_min };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.love_fragment_action, container, false);
		initView(mView);

		return mView;
	}

	private void initopup() {
		View popunwindwow = ((LayoutInflater) getActivity().getSystemService(
				getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_windown, null);
		// The popup covers the whole window. Its three buttons share this fragment's onClick, so
		// their ids are handled alongside the form rows.
		mPopupWindow = new PopupWindow(popunwindwow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		btn_pop_camera = (Button) popunwindwow
				.findViewById(R.id.btn_pop_camera);
		btn_pop_gallery = (Button) popunwindwow
				.findViewById(R.id.btn_pop_gallery);
		btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		btn_pop_camera.setOnClickListener(this);
		btn_pop_gallery.setOnClickListener(this);
		btn_pop_cancle.setOnClickListener(this);

	}

	private void initView(View view) {
		mActionLayout = (RelativeLayout) view
				.findViewById(R.id.love_fragment_action_layout);
		mTimeLayout = (RelativeLayout) view
				.findViewById(R.id.love_fragment_time_layout);
		mAddressLayout = (RelativeLayout) view
				.findViewById(R.id.love_fragment_address_layout);
		mSexLayout = (RelativeLayout) view
				.findViewById(R.id.love_fragment_sex_layout);
		mPayLayout = (RelativeLayout) view
				.findViewById(R.id.love_fragment_pay_layout);
		mActionView = (ImageView) view.findViewById(R.id.love_fragment_action_pic);
		mTimeContent = (TextView) view.findViewById(R.id.time_content);
		mAddressContent = (TextView) view.findViewById(R.id.address_content);
		mSexContent = (TextView) view.findViewById(R.id.sex_content);
		mPayContent = (TextView) view.findViewById(R.id.pay_content);
		mActionDesc = (EditText) view
				.findViewById(R.id.love_fragment_action_description);
		mView1 = (RoundAngleImageView) view
				.findViewById(R.id.love_fragment_action_pic1);
		mView2 = (RoundAngleImageView) view
				.findViewById(R.id.love_fragment_action_pic2);
		mView3 = (RoundAngleImageView) view
				.findViewById(R.id.love_fragment_action_pic3);

		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getDisplayImageOptions();

		setListener();
		// The picker reports the chosen time back through getData.
		mTimePickerView = new MyTimePickerView(getActivity(), this);
		
		initopup();//照片选择popwiondwow
	}

	private void setListener() {
		mActionLayout.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
		mSexLayout.setOnClickListener(this);
		mPayLayout.setOnClickListener(this);
		mView1.setOnClickListener(this);
		mView2.setOnClickListener(this);
		mView3.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
		Log.e("TAG", "fragment_onactivityresult");
		// Results are matched on resultCode first. Codes 1 to 4 come from the selector screens and
		// are handled whatever the request code; any other code falls through to the photo flow,
		// which is matched on requestCode.
		switch (resultCode) {
		//选择活动
		case 1:
			// A null intent throws here, the outer catch swallows it, and the type and icon stay
			// unchanged.
			mActivityType = data.getIntExtra("position", 0);
			mActionView.setBackgroundResource(mItemPics[mActivityType]);
			return;
		// 选择地址
		case 2:
			if(data!=null){
				mCityStr = data.getStringExtra("city");
				// An empty or missing city falls back to the default. After this, commit's address
				// check can fail only on the address part.
				if (TextUtils.isEmpty(mCityStr)) {
					mCityStr = "北京市海淀区";
				}
				mAddressStr = data.getStringExtra("address");
				mAddressContent.setText(mCityStr + "/" + mAddressStr);
			}
			return;
		case 3:
			if(data!=null){
				mCount = data.getStringExtra("sex");
				mGender = data.getIntExtra("gender", 1);
				mGenderNum = data.getStringExtra("count");
				mSexContent.setText(mCount);
			}
			return;
		case 4:
			if(data!=null){
				mPay = data.getStringExtra("pay");
				// Integer.valueOf throws on a missing or non-numeric paytype. The outer catch then
				// leaves mPayType and mPayMondy at their old values, although mPay is already set.
				mPayType = Integer.valueOf(data.getStringExtra("paytype"));
				mPayMondy = data.getStringExtra("payavg");
				mPayContent.setText(mPay);
			}
			return;
		default:
			switch (requestCode) {
			// Crop result: the cropped image is saved under kmyy/ with a millisecond timestamp
			// name, into the slot chosen by mPicId. The bitmap is recycled once it has been
			// written, or when writing fails.
			case 203:
			    if(data!=null&&resultCode==Activity.RESULT_OK){
				photo = TuUtil.decodeUriAsBitmap(getActivity(), imageUri);
				drawable = new BitmapDrawable(photo);
				try {
					FileOperator fileOperator = new FileOperator();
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
					if(photo!=null){
					photo.recycle();
                    photo = null;
					}
					// Runs only once writing has succeeded.
					setPics();
				} catch (Exception e) {
					Log.e("TAG", e.toString());
					if(photo!=null){
					photo.recycle();
                    photo = null;
					}
					T.showMessage(getActivity(), "图片保存失败");
				}
			    }
				break;
			case 204:
				// After a capture, the slot's camera file is passed on for cropping into imageUri,
				// and that result returns as request 203. On cancel, the method returns without
				// calling super.
				if (resultCode == Activity.RESULT_OK) {
					TuUtil.startPhotoZoom(getActivity(),
							Uri.fromFile(mPicName2),imageUri);
					break;
				}
				return;

			case 205:
				Log.e("TAG", "resultCode = " + resultCode);
				if (resultCode == Activity.RESULT_OK) {
					// A gallery pick carries the chosen image as the intent's data URI, which is
					// cropped the same way as a capture.
					Uri uri = data.getData();
					TuUtil.startPhotoZoom(getActivity(), uri,imageUri);
				}
				break;
			default:
				break;
			}
			break;
		}
		}catch (Exception e) {
		}
		// Reached after the photo branches, unmatched codes and any caught exception. Result codes
		// 1 to 4 and a cancelled capture return before this point.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPics() {
		Log.e("TAG", "mPicId3 = " + mPicId);
		if (mPicId == 1) {
			String imageUri = "file://" + mPic1.getAbsoluteFile();
			mImageLoader.displayImage(imageUri, mView1, mOptions);
		} else if (mPicId == 2) {
			String imageUri = "file://" + mPic2.getAbsoluteFile();
			mImageLoader.displayImage(imageUri, mView2, mOptions);
		} else if (mPicId == 3) {
			String imageUri = "file://" + mPic3.getAbsoluteFile();
			mImageLoader.displayImage(imageUri, mView3, mOptions);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_fragment_action_layout:
			// Every screen here is launched through the host activity with request code 0, so its
			// result reaches MyActionActivity first and is then forwarded to this fragment.
			Intent intent1 = new Intent(getActivity(), LoveSelector.class);
			intent1.putExtra("isSingle", true);
			getActivity().startActivityForResult(intent1, 0);
			break;
		case R.id.love_fragment_time_layout:

			mTimePickerView.showTimerDialog();
			mTimePickerView.isShowYearView(false);

			break;
		case R.id.love_fragment_address_layout:

			Intent intent2 = new Intent(getActivity(), LoveAddressActivity.class);

			getActivity().startActivityForResult(intent2, 0);
			break;
		case R.id.love_fragment_pay_layout:
			Intent intent3 = new Intent(getActivity(), LovePayActivity.class);
			getActivity().startActivityForResult(intent3, 0);
			break;
		case R.id.love_fragment_sex_layout:
			Intent intent4 = new Intent(getActivity(), LoveSexActivity.class);
			getActivity().startActivityForResult(intent4, 0);
			break;
		case R.id.love_fragment_action_pic1:
			// The slot is recorded before the popup opens, because the later camera, gallery and
			// crop callbacks do not carry it.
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
		// 相机
		case R.id.btn_pop_camera:
			// Each slot uses its own fixed capture file name. Any mPicId other than 1 or 2 uses
			// the third name.
			if (mPicId == 1) {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy1.jpg");
			} else if (mPicId == 2) {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy2.jpg");
			} else {
				mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy3.jpg");
			}
			// The capture file is created empty if it is absent. A failure here is only printed,
			// and the capture still starts.
			if (!mPicName2.exists()) {
				try {
					mPicName2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Uri uritempFile = Uri.fromFile(mPicName2);
			Log.e("TAG", "mPicName = " + mPicName2.getPath() + "  mPicName = "
					+ (mPicName2 == null));
			if (uritempFile != null) {
				TuUtil.intentToPaiZhao(getActivity(), uritempFile);
			}
			mPopupWindow.dismiss();
			break;
		// 相册
		case R.id.btn_pop_gallery:
			TuUtil.intentToXiangCe(getActivity());
			mPopupWindow.dismiss();
			break;
		// 取消
		case R.id.btn_pop_cancle:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private void showPop() {
		// Tapping a thumbnail while the popup is showing closes it instead of reopening it.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			// 成为焦点
			mPopupWindow.setFocusable(true);
			// Hides the soft keyboard, which may be open for the description box, before the popup
			// is shown at the bottom.
			InputcloseUtil.closeInputMethod(getActivity());
			mPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.RIGHT,
					0, 0);

		}
	}
   
	/*提交爱心信息*/
	public void commit() {
		    // Checks run in order and stop at the first failure: sex from saved preferences, then
		    // time, then city and address. The upload starts only when all of them pass, while
		    // pictures and description may be left empty.
		    mDescription = mActionDesc.getText().toString();
			mUserSex = SharedPreferencesTools.getString(getActivity(), "userSex", "");
			//判断性别
			if(TextUtils.isEmpty(mUserSex)){
				T.showMessage(getActivity(), "请在个人资料中完善性别信息后发布");
			}else if (TextUtils.isEmpty(mTime)) {
				T.showMessage(getActivity(), "请选择时间");
			}else if(TextUtils.isEmpty(mCityStr)||TextUtils.isEmpty(mAddressStr)){
				T.showMessage(getActivity(), "请填写详细地址");
			}else{
				new CommitLoveTask().execute();
			}
							
	}

	@Override
	public void getData(String data) {
		mTime = data;
		// The picked time is converted to milliseconds and compared with now. A past time shows a
		// message and clears mTime, so commit will reject it.
		if (Long.valueOf(TimeUtil.getLongTime(mTime)) < System
				.currentTimeMillis()) {
			T.showMessage(getActivity(), "活动时间不能小于当前时间");
			mTime = "";
		} else {
			if (!TextUtils.isEmpty(mTime)) {
				mTimeContent.setText(mTime);
			}
		}
	}

	/** 提交爱心信息 **/
	private class CommitLoveTask extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog mypDialog;
		private String mResult;
		public CommitLoveTask() {
			mypDialog=new ProgressDialog(getActivity());
		}
		@Override
		protected void onPreExecute() {
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setTitle("正在提交数据...");
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(true);
			mypDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String userId = SharedPreferencesTools.getString(getActivity(),
					"userId", "");
			// The list is rebuilt on each run so that only filled slots are sent, in slot order.
			// With only slots 1 and 3 filled, it holds two files.
			dataList.clear();
			if (mPic1 != null)
				dataList.add(mPic1);
			if (mPic2 != null)
				dataList.add(mPic2);
			if (mPic3 != null)
				dataList.add(mPic3);
			try {
				// The type is sent as mActivityType + 1, so index 2 goes out as "3". The same
				// converted time is passed for both time parameters.
				mResult = DataUtil.commitLove(1, userId, String
						.valueOf((mActivityType + 1)), mUserSex, mCityStr,
								mAddressStr, TimeUtil.getLongTime(mTime), TimeUtil
						.getLongTime(mTime), mPayType, mGenderNum, 
						mGender, mPayMondy, mDescription, dataList);
			} catch (Exception e) {
				mypDialog.cancel();
				e.printStackTrace();
			}
			// The returned value is not used; onPostExecute decides from mResult.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer aVoid) {
			mypDialog.cancel();
			super.onPostExecute(aVoid);
			// Success means the server reply contains "1". If the call threw, mResult stays null,
			// so no message is shown and the form stays open for another try.
			if (!TextUtils.isEmpty(mResult) && mResult.contains("1")) {
				T.showMessage(getActivity(), "发布成功");
				InputcloseUtil.closeInputMethod(getActivity());
				// Finishing the host activity closes both pager pages.
				getActivity().finish();
			}
		}
	}

	// 清理下图片,防止资源浪费
	private void clearFile() {

		// Deletes the three saved pictures and the capture file on every destroy, whether or not
		// the post was sent. Each log line reports whether the file still exists after the delete.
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
	public void onDestroy() {
		clearFile();
		super.onDestroy();
	}
}

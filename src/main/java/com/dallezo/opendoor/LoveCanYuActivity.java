/*
 * Shows the details of one activity posting and lets the viewer act on it. onCreate reads the
 * extras, and initView wires either a message/invite bar (isShowing true) or a button that opens
 * an edit popup. It then starts GetLoveDetailsTask, which loads the posting by other_activity_id
 * and the lat/lng strings. On success it stores mLoveBean and calls setData. setData fills the
 * views and caches the publisher fields that sendMsg and BaoMingTask read later. The popup offers
 * re-publish, modify and delete; the first two open ModifyActionActivity and delete runs
 * DeleteLoveTask.
 */
package com.dallezo.opendoor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.ActionFragmentAdapter;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.bean.LoveDetailsBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.JuLiUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 参与他人活动和我自己的活动都是这个activity
 *
 */
public class LoveCanYuActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private RoundedImageView mUserPic;
	private TextView mUserName;
	private ImageView mUserSex;
	private TextView mUserAge;
	private TextView mDistance;
	private TextView mQianMing;
	private TextView mLoveContent;
	private TextView mLoveTime;
	private TextView mLoveAddress;
	private TextView mBackView;
	private GridView mGridView;
	private LinearLayout mLayout ;
	private LinearLayout mSendMsgLayout;
	private ImageButton mSendMsg;
	private ImageButton mSendYaoQing;

	/**
	 * Publisher phone, cached by setData for the chat hand-off; null until the details load.
	 */
	private String userPhone;

	//活动id
	private String mActivityId;
	/**
	 * Set only when the details fetch succeeds; the popup passes it to ModifyActionActivity, so
	 * before that it is null.
	 */
	private LoveBean mLoveBean ;

	// 他人id
	private String mUserId;
	private String mUserPicUrl;
	private String mUserNameStr;
	private String mUserOpenfireName;
	
	private DisplayImageOptions mCricleOptions;
	private ImageLoader mImageLoader;
	
	/**
	 * Passed as strings straight to DataUtil.getLoveDetails; null if the extras were not supplied.
	 */
	private String mLat;
	private String mLng;
	/**
	 * True shows the message/invite bar; false shows the popup button instead.
	 */
	private boolean isShowing;
	/**
	 * Used for the details fetch and for deletion, while mActivityId is sent only with an
	 * invitation.
	 */
	private String mOtherActivityId;

	private PopupWindow mPopupWindow;
	private Button mReplacePlay;
	private Button mModify;
	private Button mDelete;
	private Button mCancle;

	private ImageView  mModifyView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_details_canyu);
		mImageLoader = ImageLoader.getInstance();
		mCricleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
		Intent intent = getIntent();
		mActivityId = intent.getStringExtra("activity_id");
		mOtherActivityId = intent.getStringExtra("other_activity_id");
		mLat = intent.getStringExtra("lat");
		mLng = intent.getStringExtra("lng");
		isShowing = intent.getBooleanExtra("isShowing", false);
		// initView must run before the task starts so the views exist when onPostExecute calls
		// setData.
		initView();
		new GetLoveDetailsTask().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// mPopupWindow is always built by initopup during onCreate, so it is non-null here;
		// dismissing it before super avoids leaking its window.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Builds the full-screen popup once; its four buttons route clicks back to this activity's
	 * onClick.
	 */
	private void initopup(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = inflater.inflate(R.layout.popup_window_love, null);
		mPopupWindow = new PopupWindow(popunwindwow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mReplacePlay = (Button) popunwindwow.findViewById(R.id.love_replace_play);
		mModify = (Button) popunwindwow.findViewById(R.id.love_modify);
		mDelete = (Button) popunwindwow.findViewById(R.id.love_delete);
		mCancle = (Button) popunwindwow.findViewById(R.id.love_cancle);
		mReplacePlay.setOnClickListener(this);
		mModify.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	}

	private void showPopupWindow() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			// Anchored at the bottom centre of the root layout; it is only reached from a click,
			// after the layout has a window.
			mPopupWindow.showAtLocation(findViewById(R.id.layout_canyu_detials_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	private void initView(){
		mModifyView = (ImageView) findViewById(R.id.popup_window_btn);
		mBackView = (TextView) findViewById(R.id.love_details_canyu_back);
		mUserPic = (RoundedImageView) findViewById(R.id.love_details_pic);
		mUserName = (TextView) findViewById(R.id.love_details_name);
		mUserSex = (ImageView) findViewById(R.id.love_details_sex);
		mUserAge = (TextView) findViewById(R.id.love_details_age);
		mDistance = (TextView) findViewById(R.id.love_details_over);
		mQianMing = (TextView) findViewById(R.id.love_details_qianming);
		mLoveTime = (TextView) findViewById(R.id.love_details_canyu_time);	
		mLoveContent = (TextView) findViewById(R.id.love_details_canyu_shuoming);
		mLoveAddress = (TextView) findViewById(R.id.love_details_canyu_address);
		mGridView = (GridView) findViewById(R.id.love_details_canyu_gridview);
		// The type grid is display-only, so focus, clicks and enabling are all turned off.
		mGridView.setFocusable(false);
		mGridView.setClickable(false);
		mGridView.setEnabled(false);
		mLayout = (LinearLayout) findViewById(R.id.user_information);
		if(isShowing){
			mSendMsgLayout = (LinearLayout) findViewById(R.id.love_details_pipei_send_layout);
			mSendMsg = (ImageButton) findViewById(R.id.love_pipei_send_msg);
			mSendYaoQing = (ImageButton) findViewById(R.id.love_pipei_send_yaoqing);
			mSendMsg.setOnClickListener(this);
			mSendYaoQing.setOnClickListener(this);
			mSendMsgLayout.setVisibility(View.VISIBLE);
		}else{
			mModifyView.setVisibility(View.VISIBLE);
			mModifyView.setOnClickListener(this);
		}
		mBackView.setOnClickListener(this);
		mLayout.setOnClickListener(this);
		
		// Called in both branches, so mPopupWindow exists even when the popup button stays hidden.
		initopup();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_details_canyu_back:
			finish();
			break;
		case R.id.popup_window_btn:
			showPopupWindow();
			break;
		case R.id.love_pipei_send_msg:
			// Both values are set only by setData, so this catches taps made before the details
			// arrive or after a failed fetch.
			if(TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mUserOpenfireName))
				T.showMessage(this, "网络连接错误");
			else
				sendMsg();
			break;
		case R.id.love_pipei_send_yaoqing:
			if(TextUtils.isEmpty(mUserId))
				T.showMessage(this, "网络连接错误");
			else
				sendYaoQing();
			break;
		case R.id.love_replace_play:
			// Re-publish passes is_new true and does not wait for a result, unlike modify below.
			Intent mIntent = new Intent(this, ModifyActionActivity.class);
			mIntent.putExtra("LoveBean", mLoveBean);
			mIntent.putExtra("is_new", true);
			startActivity(mIntent);
			mPopupWindow.dismiss();
			break;
		case R.id.love_modify:
			Intent intent = new Intent(this, ModifyActionActivity.class);
			intent.putExtra("LoveBean", mLoveBean);
			// Request code 1 so the edit screen can report back through onActivityResult.
			startActivityForResult(intent, 1);
			mPopupWindow.dismiss();
			break;
		case R.id.love_delete:
			// The popup closes at once; the task itself finishes this screen only if deletion
			// succeeds.
			new DeleteLoveTask().execute();
			mPopupWindow.dismiss();
			break;
		case R.id.love_cancle:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: any child that returns result code 1 closes
		// this screen too.
		switch (resultCode) {
		case 1:
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void sendYaoQing(){
		new BaoMingTask().execute();
	}
	
	private void sendMsg(){
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setUserName(mUserNameStr);
		userInfoBean.setUserPhone(userPhone);
		userInfoBean.setUserPic(mUserPicUrl);
		userInfoBean.setUserId(mUserId);
		userInfoBean.setOpenFireName(mUserOpenfireName);
		// Chat opens only when the publisher differs from the stored current userId; that lookup
		// defaults to "".
		if(!mUserId.equals(SharedPreferencesTools.getString(LoveCanYuActivity.this, "userId", ""))){
			Intent intent = new Intent(this,ChatActivity.class);
			intent.putExtra("userBeanto",userInfoBean);
			intent.putExtra("code", "activity");
			startActivity(intent);
		}
	}
	
	/**
	 * Caches the publisher fields first, then fills the views from the publisher and activity
	 * parts of the bean.
	 */
	private void setData(LoveBean detailsBean){
		K_staffBean staffBean = detailsBean.getPublisher();
		ActivityModelBean activityBean = detailsBean.getActivity();
		mUserNameStr = staffBean.getName();
		userPhone = staffBean.getTel();
		mUserPicUrl = staffBean.getStaffimg();
		mUserOpenfireName = staffBean.getOpenfirename();
		mUserId = staffBean.getId();
		
		mImageLoader.displayImage(staffBean.getStaffimg(), mUserPic, mCricleOptions);
		mUserName.setText(staffBean.getName());
		mUserAge.setText(staffBean.getAge());
		// The numeric distance is turned into a string before JuLiUtil formats it.
		mDistance.setText(JuLiUtil.getJuLi(String.valueOf(activityBean.getDistance())));
		mDistance.setTextColor(getResources().getColor(R.color.text_select_false));
		mQianMing.setText(staffBean.getSignature());
		// Only the hour of the end time is shown, followed by a suffix.
		mLoveTime.setText(TimeUtil.getHour(activityBean.getEnd_time())+"点");
		mLoveContent.setText(activityBean.getIntroduce());
		// Place is preferred; region is the fallback; three leading spaces indent either one.
		if(!TextUtils.isEmpty(activityBean.getPlace())){
			mLoveAddress.setText("   "+activityBean.getPlace());
		}else{
			mLoveAddress.setText("   "+activityBean.getRegion());
		}
		// "1" means male; any other non-empty value means female; an empty gender falls back to
		// the male icon and colour.
		if(!TextUtils.isEmpty(staffBean.getGender())){
			if(staffBean.getGender().equals("1")){
				mUserSex.setBackgroundResource(R.drawable.sex_man_min);
				mUserAge.setTextColor(getResources().getColor(R.color.sex_man));
			}else{
				mUserSex.setBackgroundResource(R.drawable.sex_woman_min);
				mUserAge.setTextColor(getResources().getColor(R.color.sex_woman));
			}	
		}else{
			mUserSex.setBackgroundResource(R.drawable.sex_man_min);
			mUserAge.setTextColor(getResources().getColor(R.color.sex_man));
		}
		ArrayList<String> mSelectedIds = new ArrayList<String>();
		// Each comma-separated type is normalised through Integer.valueOf; an entry that does not
		// parse keeps the default "1". For example, "01,3,x" gives ["1","3","1"].
		String mStringArr[] =activityBean.getActivity_type().split(",");
		for (int i = 0; i < mStringArr.length; i++) {
			String mStr = "1" ; 
			try {
				mStr = String.valueOf(Integer.valueOf(mStringArr[i]));
			} catch (NumberFormatException e) {
			}
			if(!TextUtils.isEmpty(mStr))
				mSelectedIds.add(mStr);
		}
		ActionFragmentAdapter mAdapter = new ActionFragmentAdapter(mSelectedIds, this);
		mGridView.setAdapter(mAdapter);
	}
	
	/**
	 * Sends an invitation through DataUtil.AddToLove with the stored current userId, the publisher
	 * id, mActivityId and the constant 2.
	 */
	private class BaoMingTask extends AsyncTask<Void, Void, Integer>{
		private String resultBean;
		@Override
		protected void onPreExecute() {
			showProgress("正在发送请求");
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try{
				resultBean = DataUtil.AddToLove(SharedPreferencesTools.getString
						(LoveCanYuActivity.this, "userId", ""),mUserId,mActivityId,2);
			}catch(Exception e)
			{closeProgress();
			e.printStackTrace();}
			// The returned value is ignored; the outcome travels in resultBean.
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			// The reply is matched by substring, "1" first: a reply "1" shows success, "3" shows
			// already invited, and anything else, including null after an exception, shows
			// failure.
			if(!TextUtils.isEmpty(resultBean) && resultBean.contains("1")){
				T.showMessage(LoveCanYuActivity.this, "邀请成功,等待对方同意");
			}else if(!TextUtils.isEmpty(resultBean) && resultBean.contains("3")){
				T.showMessage(LoveCanYuActivity.this, "已邀请成功,无须再邀请");
			}
			else{
				T.showMessage(LoveCanYuActivity.this, "发送邀请失败");
			}
		}
	}
	
	/**
	 * Deletes the posting identified by mOtherActivityId; any exception leaves resultStr null,
	 * which reads as failure.
	 */
	private class DeleteLoveTask extends AsyncTask<Void, Void, Integer>{
		private String resultStr;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try{
				resultStr = DataUtil.deleteLove(mOtherActivityId);
			}catch(Exception e)
			{e.printStackTrace();}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A reply containing "1" counts as deleted and closes the screen; otherwise the screen
			// stays open.
			if(!TextUtils.isEmpty(resultStr) && resultStr.contains("1")){
				T.showMessage(LoveCanYuActivity.this, "删除成功");
				finish();
			}else{	
				T.showMessage(LoveCanYuActivity.this, "删除失败");
			}
		}
	}
	
	/**
	 * Loads the posting shown on this screen; an exception leaves resultBean null and falls into
	 * the not-found message.
	 */
	private class GetLoveDetailsTask extends AsyncTask<Void, Void, Integer>{
		private LoveDetailsBean resultBean;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try{
				resultBean = DataUtil.getLoveDetails(mOtherActivityId,mLat,mLng);
			}catch(Exception e)
			{e.printStackTrace();}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Msg "1" marks success; mLoveBean is stored before setData so the popup actions have
			// it.
			if(resultBean != null && resultBean.getMsg().equals("1")){
				mLoveBean = resultBean.getResult();
				setData(resultBean.getResult());
			}else{
				T.showMessage(LoveCanYuActivity.this, "暂时没有该类型的活动");
			}
		}
	}
}

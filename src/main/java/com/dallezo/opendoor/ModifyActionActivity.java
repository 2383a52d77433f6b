/*
 * Edits an existing activity post, or publishes a new one when "is_new" is set, starting from a
 * LoveBean passed in the intent. setData copies the bean's type ids, times, region and description
 * into fields and views. Clicks open a type selector, an address screen or a time picker, and
 * their results come back through onActivityResult and getData. commit() checks that types, start
 * time and city are filled, then runs CommitLoveTask for an edit or NewLoveTask for a new post.
 * Each task sends the fields through DataUtil and finishes the screen only on a reply containing
 * "1".
 */
package com.dallezo.opendoor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.ActionFragmentAdapter;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.MyTimePickerView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

import java.util.ArrayList;

public class ModifyActionActivity extends SwipeBackActivity implements View.OnClickListener,MyTimePickerView.CompleteSelectTime{
	private TextView mBackView;
	private ImageView mFaBuView;
	private RelativeLayout mActionLayout;
	private RelativeLayout mStartTimeLayout;
	private RelativeLayout mEndTiemLayout;
	private RelativeLayout mAddressLayout;
	private GridView mActionViews;
	private EditText mDescView;
	
	private TextView mStartTimeContent;
	private TextView mEndTimeContent;
	private TextView mAddressContent;
	
	private ActionFragmentAdapter mAdapter;
	/**
	 * Activity type ids chosen so far, in order; they are sent to the server as one comma-joined
	 * string.
	 */
	private ArrayList<String> mSelectedIds = new ArrayList<String>();
	/**
	 * Eight slots backing the grid adapter. "-1" marks an empty slot, and chosen ids fill the
	 * slots from the end.
	 */
	private ArrayList<String> mSelectedIds2 = new ArrayList<String>();
	
	private MyTimePickerView mTimePickerView;
	
	/**
	 * 1 when the time picker was opened for the start time, 2 for the end time; getData reads it
	 * to decide which field gets the picked time.
	 */
	private int mTimeType;
	private String mStartTime;
	private String mEndTime;
	private String mCityStr;
	private String mDescription;
	private int mGender;
	private String mActivityId;
	private String mUserId;
	private String mUserSex;

	private LoveBean mLoveBean;
	private boolean isNew;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.love_action_modify);
		// The LoveBean extra must be present and must have a publisher and an activity, because
		// setData reads all three directly.
		mLoveBean = (LoveBean) getIntent().getSerializableExtra("LoveBean");
		isNew = getIntent().getBooleanExtra("is_new", false);
		initView();
		setData();
		super.onCreate(savedInstanceState);
	}
	
	private void setData(){
		K_staffBean bean = mLoveBean.getPublisher();
		ActivityModelBean bean2 = mLoveBean.getActivity();
		mActivityId = bean2.getId();
		String id = bean2.getActivity_type();
		// Each comma-separated token is normalized through Integer, so "03" becomes "3". A token
		// that fails to parse, including the single empty token an empty string yields, is stored
		// as "1".
		String []str = id.split(",");
		for (int i = 0; i < str.length; i++) {
			String sss = "1";
			try {
				sss = String.valueOf(Integer.valueOf(str[i]));
			} catch (NumberFormatException e) {
			}
			if(!TextUtils.isEmpty(sss)){
				mSelectedIds.add(sss);
			}
		}
		setListData();
		// Copies the first eight ids into the grid slots, filling backwards from the end. With ids
		// [a, b, c] the loop sets slot 5 to c, slot 6 to b and slot 7 to a, and slots 0 to 4 stay
		// "-1".
		for (int i = Math.min(mSelectedIds.size(), mSelectedIds2.size())-1; i >=0; i--) {
			mSelectedIds2.set(7-i, mSelectedIds.get(i));
		}
		mGender = bean2.getGender();
		// A stored gender of 0 is treated as option 1.
		if(mGender == 0){
			mGender = 1;
		}
		mAdapter.notifyDataSetChanged();
		mStartTime = TimeUtil.getHour(bean2.getStart_time());
		mEndTime = TimeUtil.getHour(bean2.getEnd_time());
		mCityStr = bean2.getRegion();
		mDescription = bean2.getIntroduce();
		mUserId = bean.getId();
		mUserSex = bean.getSex();
		
		mStartTimeContent.setText(mStartTime);
		mEndTimeContent.setText(mEndTime);
		mAddressContent.setText(mCityStr);
		mDescView.setText(mDescription);
	}
	
	/**
	 * Resets the grid's list to eight "-1" slots. This must run before the backward copy, which
	 * writes to indexes 0 to 7.
	 */
	private void setListData(){
		mSelectedIds2.clear();
		for (int i = 0; i < 8; i++) {
			mSelectedIds2.add("-1");
		}
	}
	
	private void initView(){
		mBackView = (TextView) findViewById(R.id.love_modify_back);
		mFaBuView = (ImageView) findViewById(R.id.love_modify_fabu);
		
		mActionLayout = (RelativeLayout) findViewById(R.id.love_fragment_active_layout);
		mStartTimeLayout = (RelativeLayout) findViewById(R.id.love_fragment_active_start_time);
		mEndTiemLayout = (RelativeLayout) findViewById(R.id.love_fragment_active_end_time);
		mAddressLayout = (RelativeLayout) findViewById(R.id.love_fragment_active_address);
		mActionViews = (GridView) findViewById(R.id.love_fragment_active_pics);
		mDescView = (EditText) findViewById(R.id.love_fragment_active_description);
		// The grid only displays types; choosing types goes through the click handler of the row
		// that contains it.
		mActionViews.setEnabled(false);
		mActionViews.setFocusable(false);
		mActionViews.setClickable(false);
		
		// The adapter is given mSelectedIds2 itself, so in-place changes to that list followed by
		// notifyDataSetChanged refresh the grid.
		mAdapter = new ActionFragmentAdapter(mSelectedIds2, this);
		mActionViews.setAdapter(mAdapter);
		
		mStartTimeContent = (TextView) findViewById(R.id.active_start_time_content);
		mEndTimeContent = (TextView) findViewById(R.id.active_end_time_content);
		mAddressContent = (TextView) findViewById(R.id.active_address_content);
		
		// This activity is the picker's CompleteSelectTime callback, so picked times arrive in
		// getData.
		mTimePickerView = new MyTimePickerView(this, this);
		
		setListener();
	}
	
	private void setListener(){
		mBackView.setOnClickListener(this);
		mFaBuView.setOnClickListener(this);
		mActionLayout.setOnClickListener(this);
		mStartTimeLayout.setOnClickListener(this);
		mEndTiemLayout.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handled results return early; failures fall through to the default handling
		switch (resultCode) {
		// Both child screens are started with request code 0, so only the result code tells the
		// type selector's reply (1) from the address screen's (2).
		case 1:
			try {
				if (data != null) {
					mSelectedIds.clear();
					// Replaces the whole selection rather than merging into it, then rebuilds the
					// grid slots the same way setData does.
					ArrayList<String> ids = data.getStringArrayListExtra("selectedIds");
					mSelectedIds.addAll(ids);
				}
				setListData();
				for (int i = Math.min(mSelectedIds.size(), mSelectedIds2.size())-1; i >=0; i--) {
					mSelectedIds2.set(7-i, mSelectedIds.get(i));
				}
				mAdapter.notifyDataSetChanged();
				return;
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				if (data != null) {
					mCityStr = data.getStringExtra("city");
					mAddressContent.setText(mCityStr);
				}
				return;
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_modify_back:
			finish();
			break;
		case R.id.love_modify_fabu:
			commit();
			break;
		case R.id.love_fragment_active_layout:
			Intent intent = new Intent(this, LoveSelector.class);
			intent.putExtra("isSingle", false);
			startActivityForResult(intent, 0);
			break;
		case R.id.love_fragment_active_start_time:
			mTimeType = 1;
			mTimePickerView.showTimerDialog();
			mTimePickerView.isShowYearView(false);
			break;
		case R.id.love_fragment_active_end_time:
			mTimeType = 2;
			mTimePickerView.showTimerDialog();
			mTimePickerView.isShowYearView(false);
			break;
		case R.id.love_fragment_active_address:
			Intent intent2 = new Intent(this, LoveAddressActivity.class);
			intent2.putExtra("activity", true);
			startActivityForResult(intent2, 0);
			break;
		default:
			break;
		}
	}

	private void commit() {
		// Checks stop at the first missing value; the description is read from its field only
		// after all checks pass.
		if (mSelectedIds.size() == 0) {
			T.showMessage(this, "请选择可以参加的活动");
		} else if (TextUtils.isEmpty(mStartTime)) {
			T.showMessage(this, "请选择时间");
		} else if (TextUtils.isEmpty(mCityStr)) {
			T.showMessage(this, "请填写详细地址");
		} else {
			mDescription = mDescView.getText().toString();
			if(isNew){
				new NewLoveTask().execute();
			}else{
				new CommitLoveTask().execute();
			}
		}
	}

	private class CommitLoveTask extends AsyncTask<Void, Void, Integer> {
		private String mResult;
		@Override
		protected void onPreExecute() {
			showProgress("正在提交数据");
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
            // Joins the ids with a trailing comma, e.g. ["3", "5"] gives "3,5,".
            String activitytype = "" ;
            for (int i = 0; i < mSelectedIds.size(); i++) {
                activitytype = activitytype + mSelectedIds.get(i) + "," ;
            }
            // An empty publisher sex falls back to "1".
            if(TextUtils.isEmpty(mUserSex)){
            	mUserSex = "1";
            }
            try {
				mResult = DataUtil.modifyLove(2, mActivityId,mUserId ,activitytype, mUserSex, 
						mCityStr, "", "", TimeUtil.getLongTime(mStartTime),
						TimeUtil.getLongTime(mEndTime), 0, "", mGender, "",
						mDescription, null,"", "", "");
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			// Success means a non-empty reply that contains the character "1" anywhere. On
			// success, result code 1 is set for the caller before finishing.
			if(!TextUtils.isEmpty(mResult) && mResult.contains("1")){
				T.showMessage(ModifyActionActivity.this, "修改成功");
				InputcloseUtil.closeInputMethod(ModifyActionActivity.this);
				setResult(1);
				finish();
			}else{
				T.showMessage(ModifyActionActivity.this, "修改失败");
			}
		}
	}
	
	private class NewLoveTask extends AsyncTask<Void, Void, Integer> {
		private String mResult;
		private ProgressDialog mypDialog = new ProgressDialog(ModifyActionActivity.this);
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
			// Unlike CommitLoveTask, this task takes the user id and sex from the stored login
			// preferences, not from the publisher in the LoveBean.
			String userId = SharedPreferencesTools.getString(ModifyActionActivity.this, "userId", "");
			String userSex = SharedPreferencesTools.getString(ModifyActionActivity.this, "userSex", "");
			if(TextUtils.isEmpty(userSex)){
				userSex = "1";
			}
            String activitytype = "" ;
            for (int i = 0; i < mSelectedIds.size(); i++) {
                activitytype = activitytype + mSelectedIds.get(i) + "," ;
            }
            try {
				mResult = DataUtil.commitLove(2, userId, activitytype, userSex, mCityStr, "", 
						TimeUtil.getLongTime(mStartTime), TimeUtil.getLongTime(mEndTime), 0, "",
						mGender, "", mDescription,null);
			} catch (Exception e) {
				mypDialog.cancel();
				e.printStackTrace();
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			mypDialog.cancel();
			super.onPostExecute(result);
			// On failure the dialog is only dismissed; the screen stays open and no message is
			// shown.
			if(!TextUtils.isEmpty(mResult) && mResult.contains("1")){
				T.showMessage(ModifyActionActivity.this, "发布成功");
				InputcloseUtil.closeInputMethod(ModifyActionActivity.this);
				finish();
			}
		}
	}
	
	@Override
	public void getData(String time) {
		if(mTimeType == 1){
			mStartTime = time;
			if(!TextUtils.isEmpty(mStartTime)){
				mStartTimeContent.setText(mStartTime);
			}
		}else{
			mEndTime = time;
			if(!TextUtils.isEmpty(mEndTime)){
				mEndTimeContent.setText(mEndTime);
			}
		}
	}
}

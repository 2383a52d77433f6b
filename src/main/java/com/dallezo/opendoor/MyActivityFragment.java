/*
 * Form for publishing an activity post, which gathers its inputs from three sources and sends them
 * in one background request. The user picks activity tags in LoveSelector and an address in
 * LoveAddressActivity, and both results come back through onActivityResult. Start and end times
 * come from MyTimePickerView through the getData callback. commit() checks the gender stored in
 * shared preferences, the chosen tags, the start time and the city in that order, then runs
 * CommitLoveTask. That task calls DataUtil.commitLove off the UI thread and finishes the host
 * activity when the response contains "1".
 */
package com.dallezo.opendoor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.ActionFragmentAdapter;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.MyTimePickerView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

import java.util.ArrayList;

public class MyActivityFragment extends Fragment implements
		View.OnClickListener, MyTimePickerView.CompleteSelectTime  {

	/**
	 * mSelectedIds holds the tag ids returned by the selector, and it is what commit checks and
	 * sends; mSelectedIds2 is the eight-slot list the grid shows, padded with "-1" placeholders.
	 */
	private ArrayList<String> mSelectedIds = new ArrayList<String>();
	private ArrayList<String> mSelectedIds2 = new ArrayList<String>();
	


	/**
	 * The grid is display-only because initView disables it, making it not focusable and not
	 * clickable.
	 */
	private GridView mActionViews;//已选的活动标签
	private ActionFragmentAdapter mAdapter;

	
	private RelativeLayout mActionLayout;//相关活动标签
	private RelativeLayout mStartTimeLayout;//开始时间
	private RelativeLayout mEndTiemLayout;//结束时间
	private RelativeLayout mAddressLayout;//常驻地址
	private EditText mDescView;//活动描述
	
	private TextView mStartTimeContent;//开始时间内容
	private TextView mEndTimeContent;//结束时间内容
	private TextView mAddressContent;//地址内容
	
	
	private String mUserSex;//用户性别
	/**
	 * Starts with a default value, so the city check in commit passes until an address result
	 * replaces it with an empty or null string.
	 */
	private String mCityStr = "北京市海淀区";//地址信息
	private String mAddressStr = "";//详细地址
    private String mStartTime;//开始时间
    private String mEndTime;//结束时间
    private String mDescription;//活动描述信息
	private int mGender;//性别
    /**
     * Set in onClick before the picker opens, and read by getData to decide which time field the
     * picked value fills.
     */
    private int mTimeType;//1表示开始时间  2表示结束时间
    
    private MyTimePickerView mTimePickerView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.love_fragment_acttive, container,
				false);
		initView(view);
		
		return view;
	}

	private void initView(View view){
		mActionLayout = (RelativeLayout) view.findViewById(R.id.love_fragment_active_layout);
		mStartTimeLayout = (RelativeLayout) view.findViewById(R.id.love_fragment_active_start_time);
		mEndTiemLayout =  (RelativeLayout) view.findViewById(R.id.love_fragment_active_end_time);
		mAddressLayout =  (RelativeLayout) view.findViewById(R.id.love_fragment_active_address);
		
		mActionViews = (GridView) view.findViewById(R.id.love_fragment_active_pics);
		mDescView = (EditText) view.findViewById(R.id.love_fragment_active_description);
		mActionViews.setEnabled(false);
		mActionViews.setFocusable(false);
		mActionViews.setClickable(false);
		
		// The eight placeholders are filled in before the list is handed to the adapter, so the
		// grid starts with eight cells.
		setListData();
		mAdapter = new ActionFragmentAdapter(mSelectedIds2, getActivity());
		mActionViews.setAdapter(mAdapter);
		
		mStartTimeContent = (TextView) view.findViewById(R.id.active_start_time_content);
		mEndTimeContent = (TextView) view.findViewById(R.id.active_end_time_content);
		mAddressContent = (TextView) view .findViewById(R.id.active_address_content);
		
		// This fragment is passed as the CompleteSelectTime callback, so picked times arrive in
		// getData.
		mTimePickerView = new MyTimePickerView(getActivity(), this);
		
		setListener();
		
	}
	
	private void setListData(){
		// After this call the list always holds exactly eight entries, which the set(7 - i) loop
		// in onActivityResult depends on.
		mSelectedIds2.clear();
		for(int i=0;i<8;i++){
			mSelectedIds2.add("-1");
		}
	}
	
	private void setListener(){
		mActionLayout.setOnClickListener(this);
		mStartTimeLayout.setOnClickListener(this);
		mEndTiemLayout.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both selectors are started with request code 0, so the result code tells them apart: 1
		// is a tag selection and 2 is an address selection.
		switch (resultCode) {
		case 1:
			try {
				if(data!=null){
					// When data is null the earlier ids are kept, and the grid is rebuilt from
					// them.
					mSelectedIds.clear();
					mSelectedIds.addAll( data.getStringArrayListExtra("selectedIds")) ;
				}
				setListData();
				// Each id replaces the placeholder at index 7 - i, so the list stays at 8; with
				// ids [a, b], b lands at index 6 and a at 7. With more than eight ids 7 - i goes
				// negative, set throws, and the empty catch falls through to super without
				// refreshing the grid.
				for (int i = mSelectedIds.size() - 1; i >= 0; i--) {
					mSelectedIds2.set(7 - i, mSelectedIds.get(i));
				}
				mAdapter.notifyDataSetChanged();
				return;
			} catch (Exception e) {
			}
			break;
		case 2://选择地址信息
			try {
				if(data!=null){
					mCityStr = data.getStringExtra("city");
					mAddressStr  = data.getStringExtra("address");
					// Only the city is displayed; the detailed address is kept for submission.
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
		case R.id.love_fragment_active_layout://活动标签
			Intent intent = new Intent(getActivity(), LoveSelector.class);
			intent.putExtra("isSingle", false);
			// Started through the host activity with request code 0 and isSingle set to false.
			getActivity().startActivityForResult(intent, 0);
			break;
		case R.id.love_fragment_active_start_time://开始时间
			mTimeType = 1;//开始时间
			mTimePickerView.showTimerDialog();
			mTimePickerView.isShowYearView(false);
			break;
		case R.id.love_fragment_active_end_time://结束时间
			mTimeType = 2;//结束时间
			mTimePickerView.showTimerDialog();
			mTimePickerView.isShowYearView(false);
			break;
		case R.id.love_fragment_active_address:// 地址信息选择
			Intent intent2 = new Intent(getActivity(),
					LoveAddressActivity.class);
			intent2.putExtra("activity", true);
			getActivity().startActivityForResult(intent2, 0);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 发布帖子
	 */
	public void commit(){
		// Gender is read again from shared preferences on every commit, so a profile change takes
		// effect without reopening the form.
		mUserSex = SharedPreferencesTools.getString(getActivity(), "userSex", "");
		
		if(TextUtils.isEmpty(mUserSex)){
			T.showMessage(getActivity(), "请在个人资料中完善性别信息后发布");
			return;
		}
		
		// Only the first failed check shows a message and stops; the end time is not required
		// here.
		if(mSelectedIds.size()==0){
			T.showMessage(getActivity(), "请选择可能参加的活动");
			return;
		}
		
		if(TextUtils.isEmpty(mStartTime)){
			T.showMessage(getActivity(), "请选择时间");
			return;
		}
		
		if(TextUtils.isEmpty(mCityStr)){
			T.showMessage(getActivity(), "请填写详细地址");
			return;
		}
		
		
		// The description is read only at commit time and may be empty.
		mDescription = mDescView.getText().toString();
		
		new CommitLoveTask().execute();
	}

	@Override
	public void getData(String time) {
		// Any mTimeType other than 1, including the initial 0, sends the time to the end field.
		if(mTimeType==1){//开始时间
			mStartTime = time;
			// An empty time still overwrites the field but leaves the old label text in place.
			if(!TextUtils.isEmpty(mStartTime)){
				mStartTimeContent.setText(mStartTime);
			}
		}else {//结束时间
			mEndTime = time;
			if(!TextUtils.isEmpty(mEndTime)){
				mEndTimeContent.setText(mEndTime);
			}
		}
	}
	
	private class CommitLoveTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * The dialog is built when the task is constructed, so the task must be created while the
		 * fragment is attached.
		 */
		private ProgressDialog mypDialog = new ProgressDialog(getActivity());
		private String mResult;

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
			
			String activitytype = "";
			// Ids ["3", "5"] produce "3,5," with a trailing comma.
			for(int i=0;i<mSelectedIds.size();i++){
				activitytype += mSelectedIds.get(i) + ",";
			}
			
			
			try {
				// Both times are turned into long values by TimeUtil.getLongTime, and the
				// remaining arguments are fixed literals or fields.
				mResult = DataUtil.commitLove(2, userId, activitytype, mUserSex, mCityStr, mAddressStr, TimeUtil.getLongTime(mStartTime), TimeUtil.getLongTime(mEndTime), 0, "", mGender, "", mDescription, null);
			} catch (Exception e) {
				mypDialog.cancel();
				e.printStackTrace();
				return 0;
			}
			
			// 0 marks a failed request; otherwise success is judged from mResult.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {

			mypDialog.cancel();

			super.onPostExecute(result);
			
			// The fragment may be detached by the time the request finishes, and this return
			// avoids using a null activity.
			if (getActivity() == null) {
				return;
			}
			if (result == 0) {
				T.showMessage(getActivity(), "发布失败");
				return;
			}
			
			// Success is any response string containing "1"; any other non-failed response shows
			// no message and keeps the form open.
			if (!TextUtils.isEmpty(mResult) && mResult.contains("1")) {
				T.showMessage(getActivity(), "发布成功");
				InputcloseUtil.closeInputMethod(getActivity());
				getActivity().finish();

			}
		}

	}
}

/*
 * Lets the user invite a friend by phone number and name, optionally prefilled from the launching
 * Intent's "mFriendPhone" and "mFriendName" extras. onCreate reads those extras before initView so
 * the fields can be filled, then setListener wires the commit, back and record views to the single
 * onClick switch. On commit, onClick copies the field text back into the two string fields, and
 * SendInviteTask reads them on a background thread together with the stored "userId" and
 * "UserName" preferences. The record link opens InvitationRecordActivity.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

public class InvitationFriendActivity extends SwipeBackActivity implements View.OnClickListener {
	
	private TextView mBackView;
	private EditText mFriendPhone;
	private EditText mFriendName;
	private Button mCommitBtn;
	private TextView mFriendRecord;
	
	/**
	 * These hold the intent extras until initView, then the latest field text read on commit; the
	 * background task reads these strings rather than the views.
	 */
	private String mFriendPhoneStr;
	private String mFriendNameStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yaoqing_friend);
		mFriendPhoneStr = getIntent().getStringExtra("mFriendPhone");
		mFriendNameStr = getIntent().getStringExtra("mFriendName");
		initView();
		setListener();
	}
	
	private void setListener() {
		mCommitBtn.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mFriendRecord.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView() {
		mCommitBtn = (Button) findViewById(R.id.commit_friend_info);
		mBackView = (TextView) findViewById(R.id.friend_back);
		mFriendPhone = (EditText) findViewById(R.id.friend_phone);
		mFriendName = (EditText) findViewById(R.id.fridne_name);
		mFriendRecord = (TextView) findViewById(R.id.friend_record);
		if(!TextUtils.isEmpty(mFriendPhoneStr)){
			mFriendPhone.setText(mFriendPhoneStr);
		}
		if(!TextUtils.isEmpty(mFriendNameStr)){
			mFriendName.setText(mFriendNameStr);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_back:
			finish();
			break;
		case R.id.friend_record:
			Intent intent = new Intent(this, InvitationRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.commit_friend_info://发送好友验证
			mFriendPhoneStr = mFriendPhone.getText().toString();
			mFriendNameStr = mFriendName.getText().toString();
			// Both fields must be non-empty; otherwise a toast asks for them and no request is
			// sent.
			if(!TextUtils.isEmpty(mFriendPhoneStr) && !TextUtils.isEmpty(mFriendNameStr)){
				new SendInviteTask().execute();
			}else {
				T.showMessage(this, "请填写好友姓名和手机号");
			}
			break;
		default:
			break;
		}
	}
	
	private class SendInviteTask extends AsyncTask<Cursor, Void, Integer>{
		private String resultStr;
		@Override
		protected void onPreExecute() {
			showProgress("正在发送请求...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Cursor... params) {
			try {
				resultStr = DataUtil.addInviteVerify(SharedPreferencesTools.getString(InvitationFriendActivity.this, "userId", ""), mFriendPhoneStr, SharedPreferencesTools.getString(InvitationFriendActivity.this, "UserName", ""), mFriendNameStr);
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			// onPostExecute does not examine this value; success is judged from resultStr alone.
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			// Any response containing the character "1" counts as success, e.g. "1" or "10", and
			// closes the activity; a null or empty resultStr left by an exception falls to the
			// failure toast.
			if(!TextUtils.isEmpty(resultStr) && resultStr.contains("1")){
				T.showMessage(InvitationFriendActivity.this, "发送成功");
				finish();
			}else{
				T.showMessage(InvitationFriendActivity.this, "发送失败");
			}
		}
	}
}

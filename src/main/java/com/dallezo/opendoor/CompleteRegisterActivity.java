/*
 * Lets the user pick one member of a company and send a request to join that company through them.
 * onCreate reads the company name, company id and mPost from the launching intent and the stored
 * userId. Every onResume reloads the member list with NameTask. Tapping a row stores that member's
 * phone number in mTelephoneNum, which onCommit requires before CommitTask sends the request. On a
 * "1" reply the activity broadcasts "close.activity.action" and finishes.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.CompanyMemberAdapter;
import com.dallezo.opendoor.bean.CompanyPersonBean;
import com.dallezo.opendoor.bean.PersonBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

import java.util.ArrayList;

/**
 * 完善注册信息
 */
public class CompleteRegisterActivity extends SwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mCommitButton;

	private TextView mBackButton;
	// 背景布局
	private RelativeLayout mBackgroudLayout;
	// 是否是修改邀请码---》true
	private boolean isModify = false;
	// 公司信息
	private TextView mCompanyName;
	// 公司成员
	private ListView mCompanyMemberListView;
	// 成员集合
	private ArrayList<PersonBean> memberBeans =new ArrayList<PersonBean>();
	// 适配器
	private CompanyMemberAdapter mAdapter;
	
	/**
	 * All are set from intent extras in onCreate except mTelephoneNum, which holds the selected
	 * member's phone number and stays null until a row is tapped.
	 */
	private String mPost,mCompany,mCompanyId,mTelephoneNum;
	
	private String mUserId;
	
	/**
	 * Index of the selected member row, or -1 when none is selected; it is reset together with the
	 * list on every successful reload.
	 */
	private int oldPosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The flag only picks the layout, and only the non-modify layout also gets the
		// registration background.
		isModify = intent.getBooleanExtra("isModify", false);
		if (isModify) {
			setContentView(R.layout.get_verify_code2);
		} else {
			setContentView(R.layout.get_verify_code);
				// 设置背景
				mBackgroudLayout = (RelativeLayout) findViewById(R.id.invite_code_layout);
				mBackgroudLayout.setBackgroundResource(R.drawable.regist_bg);
				
		}
		mPost = intent.getStringExtra("mPost");
		mCompany =intent.getStringExtra("mCompany");
		mCompanyId= intent.getStringExtra("mCompanyId");
		mUserId = SharedPreferencesTools.getString(this,"userId","");
		initUI();

	}

	private void initUI() {
		mCommitButton = (TextView) findViewById(R.id.commit_button);
		mBackButton = (TextView) findViewById(R.id.fanhuiButton);
		
		// 公司名字
		mCompanyName = (TextView) findViewById(R.id.company_text);
		mCompanyName.setText(mCompany);
		// 公司成员列表
		mCompanyMemberListView = (ListView) findViewById(R.id.company_member_listview);
		mAdapter = new CompanyMemberAdapter(this, memberBeans);
		mCompanyMemberListView.setAdapter(mAdapter);
		mCompanyMemberListView.setOnItemClickListener(this);

		mBackButton.setOnClickListener(this);
		mCommitButton.setOnClickListener(this);
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			finish();
			break;
		case R.id.commit_button:
			onCommit();
			break;

		}
	}

	/** 提交信息 **/
	private void onCommit() {
		// Blocks submission until a member has been tapped; a successful reload also clears the
		// number, so the user must choose again after the list refreshes.
		if(TextUtils.isEmpty(mTelephoneNum)){
			T.showMessage(this, "请选择公司成员");
		}else{
			new CommitTask().execute();
		}
		
	}
	
	/**
	 * Reloads the members on each resume, so coming back to this screen drops any earlier
	 * selection once the reload succeeds.
	 */
	@Override
	protected void onResume() {
		// 获取公司成员信息
		new NameTask().execute();
		super.onResume();
	}

	@Override
	protected void onStop() {
		InputcloseUtil.closeInputMethod(this);
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Keeps a single selection: tapping row 2 and then row 5 marks row 5, unmarks row 2 and
		// sets mTelephoneNum to row 5's number; tapping the selected row again leaves it selected.
		mTelephoneNum = memberBeans.get(position).getTel();
		memberBeans.get(position).setSelect(true);
		if(oldPosition!=-1&&oldPosition!=position){
			memberBeans.get(oldPosition).setSelect(false);
		}
		oldPosition = position;
		mAdapter.notifyDataSetChanged();
	}
	
	// 申请加入公司
	private class CommitTask extends AsyncTask<Void, Void, Integer>{
		
		private String strResult;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				strResult = DataUtil.applyAddCompany(mTelephoneNum, mUserId);
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			// The return value is ignored, and onPostExecute judges success only by strResult.
			// strResult stays null when the request throws, so that case shows the failure
			// message.
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if("1".equals(strResult)){
				T.showMessage(CompleteRegisterActivity.this, "消息发送成功");
				Intent intent = new Intent();
				// CreateCompanyActivity registers for this action and finishes when it arrives, so
				// a successful request also closes that screen.
				intent.setAction("close.activity.action");
				sendBroadcast(intent);
				finish();
			}else{
				T.showMessage(CompleteRegisterActivity.this, "消息发送失败,请重试");
			}
		}
		
		
	}
	
	// 获取公司成员信息
	private class NameTask extends AsyncTask<Void, Void, Integer>{
		private CompanyPersonBean bean;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在获取公司成员");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean =DataUtil.getCompanyPerson(mCompanyId,mPost);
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
			if(bean==null){
				T.showMessage(CompleteRegisterActivity.this, "获取公司成员失败,请重试");
			}
			if(bean!=null){
				// A msg other than "1" leaves the current list and selection as they are and shows
				// no message.
				if(bean.getMsg().equals("1")){
					// 正常
					memberBeans.clear();
					// The selection is reset with the list because old indices and numbers would
					// no longer match the new rows.
					oldPosition = -1;
					mTelephoneNum = null;
					memberBeans.addAll(bean.getResult());
					mAdapter.notifyDataSetChanged();
				}
			}	
		}
		
		
	}
	
}

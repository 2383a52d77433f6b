/*
 * Shows the invitations the current user has sent, fetched once in onCreate by GetInviteVerifyList
 * using the stored "userId". mFriendBeans is the list the adapter was built on, so each change to
 * it is followed by notifyDataSetChanged. After each request, resetList rebuilds the list with a
 * fixed first row of column labels. The fetched records are appended after that row, and the two
 * counters above the list are filled from the combined list.
 */
package com.dallezo.opendoor;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.opendoor.adapter.FriendRecordAdapter;
import com.dallezo.opendoor.bean.FriendRecordBean;
import com.dallezo.opendoor.bean.FriendRecordResultBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.SharedPreferencesTools;

import java.util.ArrayList;

public class InvitationRecordActivity extends SwipeBackActivity implements View.OnClickListener {
	
	private TextView mBackView;
	private ListView mListView;
	private FriendRecordAdapter mAdapter;
	/**
	 * Shared with FriendRecordAdapter by reference; once a request completes, its first element is
	 * the label row from resetList.
	 */
	private ArrayList<FriendRecordBean> mFriendBeans = new ArrayList<FriendRecordBean>();
	private TextView mYaoQingSuccessNum;
	private TextView mYaoQingNum;
	private int mYQSCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yaoqing_record);
		initView();
		setListener();
		//获取验证记录
		new GetInviteVerifyList().execute();
	}
	
	private void setListener() {
		mBackView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView() {
		mBackView = (TextView) findViewById(R.id.record_back);
		mYaoQingSuccessNum = (TextView) findViewById(R.id.yaoqing_success_num);
		
		mListView = (ListView) findViewById(R.id.friend_record_listview);
		mAdapter = new FriendRecordAdapter(mFriendBeans, this);
		mListView.setAdapter(mAdapter);
		mYaoQingNum = (TextView) findViewById(R.id.yaoqing_num);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The label row sits at index 0 so it scrolls with the records, which is why the total shown
	 * later subtracts one.
	 */
	private void resetList() {
		mFriendBeans.clear();
		FriendRecordBean bean = new FriendRecordBean();
		bean.setInvited_name("姓名");
		bean.setInvited_cellphone("电话");
		mFriendBeans.add(bean);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private class GetInviteVerifyList extends AsyncTask<Cursor, Void, Integer>{
		private FriendRecordResultBean resultBean;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在请求...");
		}

		@Override
		protected Integer doInBackground(Cursor... params) {
			try {
				resultBean = DataUtil.getInviteVerifyList(SharedPreferencesTools.getString(InvitationRecordActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
				closeProgress();
				// 0 marks a request that threw, in which case resultBean stays null.
				return 0;
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			resetList();
			// On failure only the label row remains visible.
			if (result == 0) {
				mAdapter.notifyDataSetChanged();
				Toast.makeText(InvitationRecordActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
			// The server signals success with msg exactly "1"; any other msg leaves the list
			// holding only the label row, and the counters keep their previous text.
			if(resultBean != null && !TextUtils.isEmpty(resultBean.getMsg()) && resultBean.getMsg().equals("1")){
				mFriendBeans.addAll(resultBean.getResult());
				mAdapter.notifyDataSetChanged();
				// Example: three records plus the label row give size 4, shown as "(3)人".
				mYaoQingNum.setText("("+(mFriendBeans.size()-1)+")人");
				//计算验证成功的数目
				mYQSCount = 0;
				// The loop also visits the label row at index 0; only entries whose current status
				// equals 2 are counted as successful.
				for (int i = 0; i < mFriendBeans.size(); i++) {
					if(mFriendBeans.get(i).getCurrent_status() == 2){
						mYQSCount++;
					}
				}
				mYaoQingSuccessNum.setText("("+mYQSCount+")人");
			}
		}
	}
}

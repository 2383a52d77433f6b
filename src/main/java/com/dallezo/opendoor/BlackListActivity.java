/*
 * Loads the current user's blacklist from the server and lets each entry be restored, meaning
 * removed from the blacklist. The adapter calls back with a user id and row index; these go into
 * shared fields and DeleteTask reads them. After the server answers "成功" the row is dropped, the
 * id is removed from BlackListUtil and a "chat.update.ui" broadcast is sent. The delete button
 * only toggles whether the delete layout is visible.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.BlackListAdapter;
import com.dallezo.opendoor.bean.FrendBean;
import com.dallezo.opendoor.bean.FrendResultBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.BlackListUtil;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

import java.util.ArrayList;

/**
 * 黑名单界面
 */
public class BlackListActivity extends SwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private BlackListAdapter mAdapter;
	private ArrayList<FrendBean> mBlackListBean = new ArrayList<FrendBean>();
	private int mPosition;
	private ListView mListView;
	private TextView mBackView;
	private RelativeLayout mDeleteLayout;
	private Button mDeleteBtn;
	private CheckBox mDeleteAllCheck;
	/**
	 * Passed to the adapter, which calls it with the id and row of the entry to restore.
	 */
	private BlackListAdapter.DeleteBlackList mDeleteTask;
	/**
	 * mUserId and mPosition hold the target of the latest restore request; DeleteTask reads them
	 * when it finishes, so a newer request replaces them.
	 */
	private String mUserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_blacklist);
		initView();
		new GetBlackList().execute();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mBackView = (TextView) findViewById(R.id.blacklist_back);
		mDeleteBtn = (Button) findViewById(R.id.dele_blacklsit);
		mDeleteLayout = (RelativeLayout) findViewById(R.id.blacklist_delete_layout);
		mDeleteAllCheck = (CheckBox) findViewById(R.id.blacklist_delechek);
		mListView = (ListView) findViewById(R.id.blacklist_listview);
		mDeleteTask = new BlackListAdapter.DeleteBlackList() {
			@Override
			public void deleteTask(String id, int position) {
				mUserId = id;
				mPosition = position;
				new DeleteTask().execute();
			}
		};
		mAdapter = new BlackListAdapter(mDeleteTask, mBlackListBean,
				BlackListActivity.this);
		mListView.setAdapter(mAdapter);
		mBackView.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mDeleteAllCheck.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blacklist_back:
			finish();
			break;
		case R.id.dele_blacklsit:
			// Toggles on visibility alone; no rows are deleted here.
			if (mDeleteLayout.isShown()) {
				mDeleteLayout.setVisibility(View.GONE);
			} else {
				mDeleteLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private class GetBlackList extends AsyncTask<Void, Void, Integer> {

		private FrendResultBean requl = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Uses the stored "userId", or an empty string when none is saved.
				requl = DataUtil.getHeimingdan(SharedPreferencesTools.getString(
						BlackListActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A message of "1" means success; the list is then replaced with the server's entries,
			// and on any other outcome the rows shown so far stay as they are.
			if (requl != null && requl.getMessage().equals("1")) {
				mBlackListBean.clear();
				mBlackListBean.addAll(requl.getListfb());
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private class DeleteTask extends AsyncTask<Void, Void, Integer> {

		private String requl = null;

		@Override
		protected void onPreExecute() {
			BlackListActivity.this.showProgress("正在恢复...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				requl = DataUtil.deletheimingdanData(
						SharedPreferencesTools.getString(BlackListActivity.this,
								"userId", ""), mUserId);
			} catch (Exception e) {
				BlackListActivity.this.closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only the exact reply "成功" counts as success; a null, empty or other reply shows the
			// failure message.
			if (!TextUtils.isEmpty(requl)&&requl.equals("成功")) {
				T.showMessage(BlackListActivity.this, "恢复成功");
				// Removes the row only if it still holds the restored user, so a list that changed
				// since the tap does not lose the wrong entry.
				if (mBlackListBean.get(mPosition).getUserId().equals(mUserId)) {
					mBlackListBean.remove(mPosition);
					mAdapter.notifyDataSetChanged();
				}
				BlackListUtil.removeBlackList(mUserId);
				// Tells listeners for "chat.update.ui" that the blacklist changed.
				Intent intent = new Intent("chat.update.ui");
				BlackListActivity.this.sendBroadcast(intent);
			} else {
				T.showMessage(BlackListActivity.this, "恢复失败");
			}
			BlackListActivity.this.closeProgress();
		}
	}

}

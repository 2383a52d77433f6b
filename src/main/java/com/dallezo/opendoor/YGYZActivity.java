/*
 * Lists staff verification requests for the signed-in user and routes each tapped entry by its
 * agreement state. mPersons is shared by the adapter and GetPersonsTask. The task fetches with the
 * userId stored in shared preferences, refills the list in place and notifies the adapter. The
 * fetch runs in every onResume, so the list reloads on first display and again after returning
 * from the detail or agreement screen.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.ApplyPersonsAdapter;
import com.dallezo.opendoor.bean.ApplyPersonsBean;
import com.dallezo.opendoor.bean.StaffVerifyBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class YGYZActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private MyListView mListView;
	private TextView mBackBtn;
	/**
	 * The adapter holds this same list instance, which is why GetPersonsTask clears and refills it
	 * instead of assigning a new one.
	 */
	private ArrayList<StaffVerifyBean> mPersons = new ArrayList<StaffVerifyBean>();
	private ApplyPersonsAdapter mAdapter;
	private ImageView mClearBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ygyz);
		initView();
		setListener();
		setListView();
	}

	private void setListener() {
		mBackBtn.setOnClickListener(this);
		mClearBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		new GetPersonsTask().execute();
		super.onResume();
	}

	private void setListView() {
		mAdapter = new ApplyPersonsAdapter(this, mPersons);
		mListView.setAdapter(mAdapter);
	}

	private void initView() {
		mBackBtn = (TextView) findViewById(R.id.fanhui_btn);
		mClearBtn = (ImageView) findViewById(R.id.edit_ygyz);
		mListView = (MyListView) findViewById(R.id.yanzheng_listview);
		mListView.setTitlecode("nodingwei");
		// Load-more is turned off and the refresh callbacks do nothing, so data arrives only
		// through GetPersonsTask.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(new MyListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// List positions run one higher than indices in mPersons, so the entry at position 1 maps
		// to index 0.
		StaffVerifyBean bean = mPersons.get(position - 1);

		Log.e("TAG", "isAgree = " + bean.getIsAgree());

		// Any non-zero isAgree opens the personal data view keyed by phone; zero opens
		// AgreeActivity with the whole bean.
		if (bean.getIsAgree() != 0) {// 已经同意
			Intent intent = new Intent(YGYZActivity.this,
					ShowPersonalData.class);
			intent.putExtra("show_btn", "0");
			intent.putExtra("userPhone", bean.getTel());

			startActivity(intent);

		} else {
			Intent intent = new Intent(this, AgreeActivity.class);
			intent.putExtra("person", bean);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui_btn:
			finish();
			break;
		}
	}

	private class GetPersonsTask extends AsyncTask<Void, Void, Integer> {
		private ApplyPersonsBean bean;

		@Override
		protected void onPreExecute() {
			showProgress("正在加载 ...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// An empty userId is sent when none is stored; a failed request leaves bean null.
				bean = DataUtil.getApplyPserons(SharedPreferencesTools
						.getString(YGYZActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			// A null bean, or a message other than "1" or "3", leaves the list as it was and shows
			// nothing.
			if (bean != null && bean.getMsg().equals("1")) {
				mPersons.clear();
				mPersons.addAll(bean.getResult());
				mAdapter.notifyDataSetChanged();
			} else if (bean != null && bean.getMsg().equals("3")) {
				T.showMessage(YGYZActivity.this, "暂无数据");
			}
		}
	}
}

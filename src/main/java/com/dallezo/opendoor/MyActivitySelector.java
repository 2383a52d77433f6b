package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.opendoor.adapter.LoveAdapter;
import com.dallezo.opendoor.adapter.MyLoveAdapter;
import com.dallezo.opendoor.adapter.MyLoveAdapter2;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.bean.LoveListBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.DeleteNewMsgUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class MyActivitySelector extends SwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mBackView;
	private TextView mTitleView;
	private ListView mListView;
	private Intent mIntent;
	private int mPosition;

	private String[] mActivitySelectors;
	private MyLoveAdapter mSelectorAdapter;
	private LoveAdapter mSelectorAdapter1;
	private MyLoveAdapter2 mSelectorAdapter4;

	private String mUserId;
	private ArrayList<ActivityModelBean> mMyLoveBeans = new ArrayList<ActivityModelBean>();
	private ArrayList<LoveBean> mActivityList = new ArrayList<LoveBean>();
	private ArrayList<ActivityModelBean> mMyLoveBeans2 = new ArrayList<ActivityModelBean>();

	private String x;
	private String y;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_activity_selector);
		mIntent = getIntent();
		mPosition = mIntent.getIntExtra("position", -1);
		mHashmap = (HashMap<String, String>) mIntent
				.getSerializableExtra("mHashmap");
		x = ((MyApplication) getApplication()).x;
		y = ((MyApplication) getApplication()).y;
		mUserId = SharedPreferencesTools.getString(MyActivitySelector.this,
				"userId", "");
		mActivitySelectors = getResources().getStringArray(
				R.array.my_activity_selector);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mBackView = (TextView) findViewById(R.id.my_activity_selector_back);
		mTitleView = (TextView) findViewById(R.id.my_activity_selector_title);
		mTitleView.setText(mActivitySelectors[mPosition]);
		mListView = (ListView) findViewById(R.id.my_activity_selector_listview);
		switch (mPosition) {
		case 0:
			mMyLoveBeans = (ArrayList<ActivityModelBean>) mIntent
					.getSerializableExtra("loveBean1");
			if (mMyLoveBeans != null) {
				for (int i = 0; i < mMyLoveBeans.size(); i++) {
					if (mHashmap.containsKey(mMyLoveBeans.get(i).getId()))
						mMyLoveBeans.get(i).setNewMsg(true);
					else
						mMyLoveBeans.get(i).setNewMsg(false);
				}
				mSelectorAdapter = new MyLoveAdapter(MyActivitySelector.this,
						mMyLoveBeans);
				mListView.setAdapter(mSelectorAdapter);
			}
			break;
		case 1: {
			mSelectorAdapter1 = new LoveAdapter(MyActivitySelector.this,
					mActivityList);
			mListView.setAdapter(mSelectorAdapter1);
			new CommitLoveTask2().execute();
		}
			break;
		case 2: {
			mSelectorAdapter1 = new LoveAdapter(MyActivitySelector.this,
					mActivityList);
			mListView.setAdapter(mSelectorAdapter1);
			new CommitLoveTask3().execute();

		}
			break;
		case 3:
		{
			mSelectorAdapter1 = new LoveAdapter(MyActivitySelector.this,
					mActivityList);
			mListView.setAdapter(mSelectorAdapter1);
			new CommitLoveTask4().execute();
		}
			break;
		case 4:
			mMyLoveBeans2 = (ArrayList<ActivityModelBean>) mIntent
					.getSerializableExtra("loveBean2");
			if (mMyLoveBeans2 != null) {
				mSelectorAdapter4 = new MyLoveAdapter2(MyActivitySelector.this,
						mMyLoveBeans2);
				mListView.setAdapter(mSelectorAdapter4);
			}
			break;

		default:
			break;
		}
		mListView.setOnItemClickListener(this);
		mBackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_activity_selector_back:
			finish();
			break;

		default:
			break;
		}
	}

	private HashMap<String, String> mHashmap = new HashMap<String, String>();

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			Log.e("TAG", "onItemClick = " + mActivitySelectors[mPosition]);
			switch (mPosition) {
			case 0:
				onItemClick1(arg2);
				break;
			case 1:
				onItemClick2(arg2);
				break;
			case 2:
				onItemClick3(arg2);
				break;
			case 3:
				onItemClick2(arg2);
				break;
			case 4:
				onItemClick5(arg2);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.e("TAG", e.toString());
		}
	}

	protected void onDestroy() {
		if (mHashmap != null && mHashmap.size() == 0) {
			setResult(1);
		}
		super.onDestroy();
	}

	private void onItemClick1(int position) {
		Intent mIntent = new Intent(this, LoveDetailsActivity.class);
		ActivityModelBean loveBean = mMyLoveBeans.get(position);
		String activity_id = loveBean.getId();
		String x = String.valueOf(loveBean.getLat());
		String y = String.valueOf(loveBean.getLng());
		mIntent.putExtra("activity_id", activity_id);
		mIntent.putExtra("type", "1");
		mIntent.putExtra("lat", x);
		mIntent.putExtra("lng", y);
		startActivity(mIntent);

		if (mHashmap.containsKey(activity_id))
			mHashmap.remove(activity_id);
		mMyLoveBeans.get(position).setNewMsg(false);
		mSelectorAdapter.notifyDataSetChanged();
		DeleteNewMsgUtil.DeleteMsgTask(MyActivitySelector.this, activity_id,
				mHashmap.size());
	}

	private void onItemClick2(int position) {
		Intent mIntent = new Intent(this, LoveDetailsActivity.class);
		LoveBean loveBean = mActivityList.get(position);
		ActivityModelBean mActivity = loveBean.getActivity();
		String activity_id = mActivity.getId();
		String x = String.valueOf(mActivity.getLat());
		String y = String.valueOf(mActivity.getLng());
		mIntent.putExtra("is_agrees", false);
		mIntent.putExtra("type", "2");
		mIntent.putExtra("activity_id", activity_id);
		mIntent.putExtra("lat", x);
		mIntent.putExtra("lng", y);
		startActivity(mIntent);
	}

	private void onItemClick3(int position) {
		Intent mIntent = new Intent(this, LoveDetailsActivity.class);
		LoveBean loveBean = mActivityList.get(position);
		ActivityModelBean mActivity = loveBean.getActivity();
		String activity_id = mActivity.getId();
		String x = String.valueOf(mActivity.getLat());
		String y = String.valueOf(mActivity.getLng());
		mIntent.putExtra("is_agrees", false);
		mIntent.putExtra("type", "3");
		mIntent.putExtra("activity_id", activity_id);
		mIntent.putExtra("lat", x);
		mIntent.putExtra("lng", y);
		startActivity(mIntent);
	}

	private void onItemClick5(int position) {
		Intent mIntent = new Intent(this, LoveCanYuActivity.class);
		ActivityModelBean loveBean = mMyLoveBeans2.get(position);
		String activity_id = loveBean.getId();
		String x = String.valueOf(loveBean.getLat());
		String y = String.valueOf(loveBean.getLng());

		mIntent.putExtra("ismodify", true);
		mIntent.putExtra("other_activity_id", activity_id);
		mIntent.putExtra("lat", x);
		mIntent.putExtra("lng", y);
		mIntent.putExtra("isShowing", false);
		startActivity(mIntent);
	}

	private class CommitLoveTask2 extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			showProgress("正在加载...");
			super.onPreExecute();
		}

		private LoveListBean mMyLoveBean;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mMyLoveBean = DataUtil.getYiBaoMingList(mUserId, x, y);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			if (result == 0)
				Toast.makeText(MyActivitySelector.this, "加载失败",
						Toast.LENGTH_SHORT).show();
			if (mMyLoveBean != null && mMyLoveBean.getResult() != null) {
				mActivityList.clear();
				ArrayList<LoveBean> activityList = mMyLoveBean.getResult();
				for (LoveBean loveBean : activityList) {
					if (loveBean.getActivity() != null && loveBean.getActivity().getRole() == 1)
						mActivityList.add(loveBean);
				}
				mSelectorAdapter1.notifyDataSetChanged();
			}

		}
	}

	private class CommitLoveTask3 extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			showProgress("正在加载...");
			super.onPreExecute();
		}

		private LoveListBean mMyLoveBean;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mMyLoveBean = DataUtil.getLoveList(mUserId, x, y);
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
			if (mMyLoveBean != null && mMyLoveBean.getResult() != null) {
				mActivityList.clear();
				ArrayList<LoveBean> activityList = mMyLoveBean.getResult();
				for (LoveBean loveBean : activityList) {
					if (loveBean.getActivity() != null && loveBean.getActivity().getRole() == 1)
						mActivityList.add(loveBean);
				}
			} else if (mMyLoveBean != null && mMyLoveBean.getMsg().equals("3")) {
				mActivityList.clear();
			}
			mSelectorAdapter1.notifyDataSetChanged();
		}
	}

	private class CommitLoveTask4 extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			showProgress("正在加载...");
			super.onPreExecute();
		}

		private LoveListBean mMyLoveBean;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mMyLoveBean = DataUtil.getBaoMingLoveList(mUserId);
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
			if (mMyLoveBean != null && mMyLoveBean.getResult() != null) {
				mActivityList.clear();
				ArrayList<LoveBean> activityList = mMyLoveBean.getResult();
				for (LoveBean loveBean : activityList) {
					if (loveBean.getActivity() != null && loveBean.getActivity().getRole() == 1)
						mActivityList.add(loveBean);
				}
			} else if (mMyLoveBean != null && mMyLoveBean.getMsg().equals("3")) {
				mActivityList.clear();
			}
			mSelectorAdapter1.notifyDataSetChanged();
		}
	}
}

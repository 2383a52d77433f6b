package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.BaoDianAdapter;
import com.dallezo.opendoor.bean.BaoDianBean;
import com.dallezo.opendoor.bean.BaoDianResults;
import com.dallezo.opendoor.bean.JpushBeanResult;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.DeleteNewMsgUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBaoDianActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView mBackBtn;
	private MyListView mListView;
	private BaoDianAdapter mAdapter;
	private ArrayList<BaoDianBean> mBaoDians = new ArrayList<BaoDianBean>();
	private int mPage = 1;
	private BaoDianResults mBaoDianResult;
	private String mCrumpleZoneId;

	private ArrayList<JpushBeanResult> push_baodian;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mybaodian);
		 push_baodian = (ArrayList<JpushBeanResult>) getIntent()
				.getSerializableExtra("push_baodian");
		if (push_baodian != null && push_baodian.size() > 0) {
			for (JpushBeanResult bean : push_baodian) {
				mHashmap.put(bean.getPush_object_id(), bean.getPush_object_id());
			}
		}
		initView();
		setListener();
		setListView();
	};

	private void setListener() {
		mBackBtn.setOnClickListener(this);
	}

	protected void onResume() {
		mPage = 1;
		mBaoDians.clear();
		mAdapter.notifyDataSetChanged();
		new GetMyBaoDianTask().execute();
		super.onResume();
	}

	private void setListView() {
		mAdapter = new BaoDianAdapter(MyBaoDianActivity.this, mBaoDians);
		mListView.setAdapter(mAdapter);
	}

	private void initView() {
		mBackBtn = (TextView) findViewById(R.id.baodian_back_button);
		mListView = (MyListView) findViewById(R.id.baodian_listview);
		mListView.setTitlecode("nodingwei");
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(new MyListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mPage = 1;
				mBaoDians.clear();
				mAdapter.notifyDataSetChanged();
				mListView.setPullRefreshEnable(true);
				new GetMyBaoDianTask().execute();
			}

			@Override
			public void onLoadMore() {
				mPage = mPage + 1;
				new GetMyBaoDianTask().execute();
			}
		});
	}

	private void onLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mListView.setRefreshTime("刚刚");
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position is offset by one for the list header
		BaoDianBean baodian = mBaoDians.get(position - 1);
		mCrumpleZoneId = baodian.getId();

		Intent mIntent = new Intent(MyBaoDianActivity.this,
				BaoDianXiangQingActivity.class);
		mIntent.putExtra("mCrumpleZoneId", mCrumpleZoneId);
		mIntent.putExtra("isMyBaoDian", true);
		mIntent.putExtra("mBaoDianBean", baodian);
		startActivity(mIntent);

		if (mHashmap.containsKey(mCrumpleZoneId))
			mHashmap.remove(mCrumpleZoneId);
		baodian.setmNewMsg(false);
		mAdapter.notifyDataSetChanged();
		DeleteNewMsgUtil.DeleteMsgTask(MyBaoDianActivity.this, mCrumpleZoneId,
				mHashmap.size());
	}

	private class GetMyBaoDianTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			showProgress("正在加载 ...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mBaoDianResult = DataUtil.getMyBaoDian(mPage,SharedPreferencesTools.getString(MyBaoDianActivity.this, "userId", ""));
			} catch (Exception e) {
				mBaoDianResult = null;
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			if (mBaoDianResult == null) {
				T.showMessage(MyBaoDianActivity.this, "没有更多信息");
				if (mPage != 1)
					mPage = mPage - 1;
				onLoad();
			} else {
				if (mBaoDianResult.getMsg() != null
						&& mBaoDianResult.getMsg().equals("1")) {
					mBaoDians.addAll(mBaoDianResult.getResult());
					for (int i = 0; i < mBaoDians.size(); i++) {
						if (mHashmap.containsKey(mBaoDians.get(i).getId()))
							mBaoDians.get(i).setmNewMsg(true);
						else
							mBaoDians.get(i).setmNewMsg(false);
					}
					mListView.requestLayout();
					mAdapter.notifyDataSetChanged();
					onLoad();
				} else if (mBaoDianResult.getMsg() != null
						&& mBaoDianResult.getMsg().equals("3")) {
					T.showMessage(MyBaoDianActivity.this, "没有更多信息");
					if (mPage != 1)
						mPage = mPage - 1;
					onLoad();
				}
			}
		}
	}

	private HashMap<String, String> mHashmap = new HashMap<String, String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baodian_back_button:
			finish();
			break;

		default:
			break;
		}
	}
}

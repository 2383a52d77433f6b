/*
 * Shows a paged list of the current user's posted recruitments and opens ModifyPostActivity for a
 * tapped one. GetGaoJiuTask fetches page mPageNo for the stored userId. Pull-to-refresh resets the
 * page to 1, load-more advances it, and every onResume fetches the current page again. When a page
 * brings nothing, mPageNo is stepped back so the next load-more asks for that same page again.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.MyPostAdapter;
import com.dallezo.opendoor.bean.MyPostBean;
import com.dallezo.opendoor.bean.MyPostBeans;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

import java.util.ArrayList;

public class FaBuGaoJiuActivity extends SwipeBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	// 返回按钮
	private TextView mBackBtn;
	// 列表
	private MyListView mListView;
	// 适配器
	private MyPostAdapter mAdapter;
	// 集合
	private ArrayList<MyPostBean> mPostBeans = new ArrayList<MyPostBean>();
	// 加载页码
	private int mPageNo = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaojiu_fabu);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mPageNo == 0){
			mPageNo = 1;
		}
		// Fetches only the page in mPageNo, not the whole list; a value of 1 replaces the list
		// contents.
		new GetGaoJiuTask().execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initView() {
		mBackBtn = (TextView) findViewById(R.id.fabu_back_btn);
		mListView = (MyListView) findViewById(R.id.my_post_listview);

		mListView.setTitlecode("nodingwei");
		// 设置上拉加载

		mListView.setPullLoadEnable(true);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setXListViewListener(new MyListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mPageNo = 1;
				Log.e("TAG", "mPage = " + mPageNo);
				new GetGaoJiuTask().execute();
			}

			@Override
			public void onLoadMore() {
				// After pages 1 and 2 have loaded, mPageNo is 2 and this requests page 3. If page
				// 1 had failed and left 0, it requests page 1.
				if (mPageNo <= 0) {
					mPageNo = 1;
				} else {
					mPageNo += 1;
				}
				Log.e("TAG", "mPage = " + mPageNo);
				new GetGaoJiuTask().execute();
			}
		});
		mAdapter = new MyPostAdapter(this, mPostBeans);
		mListView.setAdapter(mAdapter);

		mBackBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabu_back_btn:
			finish();
			break;

		}
	}

	private class GetGaoJiuTask extends AsyncTask<Void, Void, Integer> {

		private MyPostBeans resultBeans;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Log.e("TAG", "userId = " + SharedPreferencesTools.getString(FaBuGaoJiuActivity.this, "userId", ""));
				resultBeans = DataUtil.getMyRecruitmentList(String.valueOf(mPageNo),
						SharedPreferencesTools.getString(FaBuGaoJiuActivity.this,
								"userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The first page replaces the list contents; later pages are appended to them.
			if (null != resultBeans && resultBeans.getMsg().equals("1")) {
				if (mPageNo == 1) {
					mPostBeans.clear();
				}
				mPostBeans.addAll(resultBeans.getResult());
				mAdapter.notifyDataSetChanged();
			} else if (resultBeans != null && resultBeans.getMsg().equals("3")) {
				if (mPageNo == 1) {
					mPostBeans.clear();
				}
				// Undoes the advance made by onLoadMore: if page 3 has no data, mPageNo goes back
				// to 2, so the next load-more retries page 3.
				mPageNo -= 1;
				mAdapter.notifyDataSetChanged();
				T.showMessage(FaBuGaoJiuActivity.this, "暂无数据");
			} else {
				// A null result or any other msg also steps the page back, but the list is neither
				// cleared nor redrawn.
				mPageNo -= 1;
				T.showMessage(FaBuGaoJiuActivity.this, "暂无数据");
			}
			// Runs after every outcome so the refresh and load-more indicators stop even when the
			// fetch fails.
			onLoad();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,ModifyPostActivity.class);
		// The list position is one higher than the index in mPostBeans, so position 1 maps to the
		// first post.
		String recruitment_id = mPostBeans.get(position-1).getRecruitment_id();
		intent.putExtra("Recruitment_id", recruitment_id);
		startActivity(intent);
	}
	// 更新
	private void onLoad() {
		Log.e("TAG", "stopLoadMore");
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
}

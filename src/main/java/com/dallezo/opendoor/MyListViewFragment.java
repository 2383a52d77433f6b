/*
 * Shows a list of LoveBean results in a ListView whose height is stretched to fit every row. A
 * caller passes query values to setDate, which stores them in fields and starts CommitLoveTask.
 * The task calls DataUtil.getPiPeiLove off the main thread, then refills the shared mMyLoveBeans
 * list, refreshes the adapter and resizes the list. Tapping a row opens LoveCanYuActivity with
 * this fragment's activity id, the tapped item's activity id and the stored coordinates.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dallezo.opendoor.adapter.LoveYiPiPeiAdapter;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.bean.LovePiPeiBean;
import com.dallezo.opendoor.util.DataUtil;

import java.util.ArrayList;

public class MyListViewFragment extends Fragment implements View.OnClickListener {

	private LoveYiPiPeiAdapter mAdapter;
	private ListView mListView;
	private String mRegion;
	private long mEndTime;
	private String mlat;
	private String mLng;
	private String mType;
	private String mPublisher_id;
	private String mActivityId;
	/**
	 * The adapter is built with this same list object, so results are cleared and refilled in
	 * place rather than replaced; the adapter only sees changes made to this instance.
	 */
	private ArrayList<LoveBean> mMyLoveBeans = new ArrayList<LoveBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater
				.inflate(R.layout.fragment_my_love, container, false);
		initView(mView, inflater);
		return mView;
	}

	/**
	 * Must run after onCreateView, because the task's onPostExecute uses mAdapter and mListView.
	 * Every call starts a new task, and whichever task finishes last decides the rows shown.
	 */
	public void setDate(String region, long endTime, String lat, String lng,
			String type, String publisher_id, String activity_id) {
		mRegion = region;
		mEndTime = endTime;
		mlat = lat;
		mLng = lng;
		mType = type;
		mPublisher_id = publisher_id;
		mActivityId = activity_id;
		new CommitLoveTask().execute();
	}

	private void initView(View view, LayoutInflater inflater) {
		mListView = (ListView) view.findViewById(R.id.my_love_listview);
		mAdapter = new LoveYiPiPeiAdapter(getActivity(), mMyLoveBeans);
		mListView.setAdapter(mAdapter);

		setListener();
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						LoveCanYuActivity.class);
				// The click position indexes mMyLoveBeans directly, since no header rows are added
				// to this ListView.
				ActivityModelBean bean = mMyLoveBeans.get(position)
						.getActivity();
				intent.putExtra("activity_id", mActivityId);
				intent.putExtra("other_activity_id", bean.getId());
				intent.putExtra("lat", mlat);
				intent.putExtra("lng", mLng);
				intent.putExtra("isShowing", true);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_fragment_action_layout:
			Intent intent = new Intent(getActivity(), LoveSelector.class);
			intent.putExtra("isSingle", true);
			// Started through the host activity, so the result for request code 0 is delivered to
			// that activity's onActivityResult, not to this fragment's.
			getActivity().startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	private class CommitLoveTask extends AsyncTask<Void, Void, Integer> {

		private LovePiPeiBean mMyLoveBean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			try {
				// The fixed arguments "2", 0 and 50 are passed along with the stored fields. On an
				// exception mMyLoveBean stays null and onPostExecute leaves the list untouched.
				mMyLoveBean = DataUtil.getPiPeiLove("2", mEndTime, mRegion,
						mlat, mLng, 0, 50, mType, mPublisher_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A non-null response whose result list is null still clears the rows and shrinks the
			// view.
			if (mMyLoveBean != null) {
				mMyLoveBeans.clear();
				ArrayList<LoveBean> loveBeans = mMyLoveBean.getResult();
				if (loveBeans != null) {
					mMyLoveBeans.addAll(loveBeans);
				}
				mAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(mListView);
			}
		}
	}

	/**
	 * Each row is built and measured with measure(0, 0), which means UNSPECIFIED width and height.
	 * The heights are summed, and one divider is added between each pair. Example: three 100px
	 * rows with a 2px divider give 300 + 2 * 2 = 304. An empty adapter gives 0, because Math.max
	 * clamps the divider count at zero.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;

			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度

			listView.setLayoutParams(params);

		}

	}

}

/*
 * Shows a paged list of nearby job postings that can be sorted by distance or salary and searched
 * by post name, and opens screens to publish or view a post. onCreate copies the last known
 * coordinates and city from MyApplication, starts the shared location client with a 1000 ms scan
 * span, and fetches every post name for the autocomplete. A "dingwei.gaojiu" broadcast refreshes
 * the coordinates and starts GetGaoJiuTask, which stops the location client before loading. The
 * fields mPage, mSort, isSearch and mAllWorkBeans are shared between the UI handlers and the
 * tasks; refresh, sort, search and publish-result each clear the list and set mPage to 0 before
 * loading.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dallezo.opendoor.adapter.AutoSetAdapter;
import com.dallezo.opendoor.adapter.GaojiuAdapter;
import com.dallezo.opendoor.bean.AllPostBean;
import com.dallezo.opendoor.bean.AllWorkBean;
import com.dallezo.opendoor.bean.AllWorkResultBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class GaoJiuActivity extends SwipeBackActivity implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	private Button mPublishBtn;
	private TextView mBackBtn;

	private RadioButton moneyBtn;
	private RadioButton distanceBtn;
	private MyListView mListView;
	private GaojiuAdapter mAdapter;
	private TextView mPostSelector;
	private AutoSetAdapter mAutoAdapter;
	private LocationClient mLocationClient;
	// 地理位置
	private String x = "";
	private String y = "";
	private String mCity;// 定位城市

	// -----------------------------------请求参数-----------------------------------------
	// 默认职位
	private String mMyPost = "";
	// 当前页(设置条数为10)
	private int mPage = 0;
	// 当前排序方式(排序(1-距离，2-薪水))，默认1
	private int mSort = 1;

	// ====================================================================
	// 数据列表
	// 搜索栏列表数据
	private ArrayList<String> mAllPost = new ArrayList<String>();
	// 工作结果列表数据
	private ArrayList<AllWorkResultBean> mAllWorkBeans = new ArrayList<AllWorkResultBean>();

	private ImageButton mSearchBtn;
	private ImageButton mCancelBtn;
	private AutoCompleteTextView mSearchView;
	private String mSearchPost;
	/**
	 * This is a one-shot flag: searchData sets it, and the next GetGaoJiuTask reads and clears it.
	 * So only that one load uses mSearchPost, and later loads, such as load-more, use mMyPost.
	 */
	private boolean isSearch = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gaojiu);
		// The client belongs to MyApplication; InitLocation configures and starts it, and both
		// onPause and GetGaoJiuTask stop it.
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		initView();

		// The previous fix is copied here so a load that runs before any new broadcast still has
		// coordinates and a city.
		x = ((MyApplication) getApplication()).x;
		y = ((MyApplication) getApplication()).y;
		mCity = ((MyApplication) getApplication()).mCity;
		((MyApplication) getApplication()).code = "gaojiu";

		InitLocation();
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 需要地址信息
		mLocationClient.setLocOption(option);
		Log.e("TAG", "开始定位-----------");
		mLocationClient.start();

		// Post names load at the same time as location, and the result fills mAllPost in place for
		// the search box.
		new GetAllPostTask().execute();
		// The list is loaded when the fix arrives ("dingwei.gaojiu"); that load stops the location.
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("dingwei.gaojiu");
		// Registration is paired with unregisterReceiver in onPause. onResume does not restart the
		// location client, which is started only from InitLocation.
		registerReceiver(receiver, mIntentFilter);
	}

	/**
	 * 更换view
	 */
	private void chageView(int sortType) {
		// Any value other than 2 is styled as distance sorting.
		if (sortType == 2) {
			// 切换文字颜色
			moneyBtn.setTextColor(Color.parseColor("#ffffff"));
			distanceBtn.setTextColor(Color.parseColor("#0063AB"));
		} else {
			moneyBtn.setTextColor(Color.parseColor("#0063AB"));
			distanceBtn.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initView() {
		mPublishBtn = (Button) findViewById(R.id.gaojiu_fabu_btn);
		mBackBtn = (TextView) findViewById(R.id.gaojiu_back_btn);
		moneyBtn = (RadioButton) findViewById(R.id.gaojiu_money);
		distanceBtn = (RadioButton) findViewById(R.id.gaojiu_distance);
		mPostSelector = (TextView) findViewById(R.id.hangyeTextView);
		mPostSelector.setText("职位");
		mSearchView = (AutoCompleteTextView) findViewById(R.id.search_view);

		// The adapter holds mAllPost itself, so GetAllPostTask must clear and refill that same
		// list and then notify it; assigning a new list would leave the suggestions stale.
		mAutoAdapter = new AutoSetAdapter(mAllPost, this);
		mSearchView.setAdapter(mAutoAdapter);
		mSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// searchData replaces this value with the current text of the search field.
				mSearchPost = (String) arg0.getItemAtPosition(arg2);
				searchData();
			}

		});

		mSearchBtn = (ImageButton) findViewById(R.id.sousuoImageButton);
		mCancelBtn = (ImageButton) findViewById(R.id.quxiaoImageButton);
		mListView = (MyListView) findViewById(R.id.gaojiu_listview);
		// 设置XListView刷新样式
		mListView.setTitlecode("dingwei");

		// 设置上拉刷新为可点击
		mListView.setPullLoadEnable(true);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 设置监听器
		mListView.setXListViewListener(new MyListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 每次刷新时清空将数据
				mAllWorkBeans.clear();
				mPage = 0;
				// 加载数据
				new GetGaoJiuTask().execute();
			}

			@Override
			public void onLoadMore() {
				// 加载数据
				new GetGaoJiuTask().execute();
			}

		});
		// Tasks append to or clear mAllWorkBeans in place and then call notifyDataSetChanged on
		// this adapter.
		mAdapter = new GaojiuAdapter(this, mAllWorkBeans);
		mListView.setAdapter(mAdapter);

		mPublishBtn.setOnClickListener(this);
		moneyBtn.setOnClickListener(this);
		distanceBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mPostSelector.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);

		mListView.setOnItemClickListener(this);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.quxiaoImageButton:
			mSearchView.setText("");
			break;
		case R.id.sousuoImageButton:
			searchData();
			break;
		case R.id.gaojiu_back_btn:
		    // The receiver is registered in onResume and unregistered in onPause.
			finish();
			break;
		case R.id.gaojiu_distance:
			mSort = 1;
			chageView(mSort);
			// A new sort order starts from page 0 with an empty list, so pages in different orders
			// are never mixed.
			sortReset();
			break;
		case R.id.gaojiu_money:
			mSort = 2;
			chageView(mSort);
			sortReset();
			break;
		case R.id.gaojiu_fabu_btn:

			// Only an ISLOGIN value of "1" counts as logged in; any other value, including a
			// missing one, opens the login screen instead.
			if (SharedPreferencesTools.getString(GaoJiuActivity.this,
					SPUtil.ISLOGIN, "").equals("1")) {
				// 是否有公司
				if (SharedPreferencesTools.hasCompany(GaoJiuActivity.this,
						"您还没有公司,请先注册或重新登录")) {
					intent = new Intent(GaoJiuActivity.this,
							NewPostActivity.class);
					startActivityForResult(intent, 1);
				}
			} else {
				intent = new Intent(GaoJiuActivity.this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	private void sortReset() {
		mPage = 0;
		mAllWorkBeans.clear();
		// 加载数据
		new GetGaoJiuTask().execute();
	}

	private void searchData() {
		mPage = 0;
		isSearch = true;
		mAllWorkBeans.clear();
		mSearchPost = mSearchView.getText().toString();
		// 加载数据
		new GetGaoJiuTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch tests resultCode, not requestCode, so any returning activity that sets result
		// 1 reloads the list from page 0.
		switch (resultCode) {
		case 1:
			mAllWorkBeans.clear();
			mPage = 0;
			new GetGaoJiuTask().execute();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 具体岗位列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions are one higher than mAllWorkBeans indices, so position 1 maps to the
		// first bean.
		AllWorkResultBean b = mAllWorkBeans.get(arg2 - 1);
		String workid = b.getRecruitment().getId();
		Intent intent = new Intent(GaoJiuActivity.this, ShowPostActivity.class);
		intent.putExtra("workid", workid);
		intent.putExtra("compBean", b.getEnterprise());
		intent.putExtra("postBean", b.getRecruitment());
		startActivity(intent);
	}

	/**
	 * StopLoad
	 */
	private void onLoad() {
		// Both indicators are stopped because the same task serves both pull-to-refresh and
		// load-more.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	private class GetAllPostTask extends AsyncTask<Void, Void, Integer> {

		private AllPostBean mResultBean;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// A failed request leaves mResultBean null, and onPostExecute then leaves the
				// suggestions unchanged.
				mResultBean = DataUtil.getAllPost();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (null != mResultBean && mResultBean.getMsg().equals("1")) {
				mAllPost.clear();
				mAllPost.addAll(mResultBean.getResult());
				mAutoAdapter.notifyDataSetChanged();
				if (!mAllPost.isEmpty()) {
					Log.e("TAG", "mAllPost =" + mAllPost.get(0));
				}
			}
		}
	}

	private class GetGaoJiuTask extends AsyncTask<Void, Void, Integer> {

		private AllWorkBean resultBean;

		protected void onPreExecute() {
			if (null != mLocationClient) {
				// Stopping the client ends the 1000 ms updates once a load begins.
				mLocationClient.stop();
			}
			showProgress("正在加载 ...");

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// 解析数据
				String myPost;
				// The search text is used for this one load only, and the flag is cleared on the
				// background thread.
				if (isSearch) {
					myPost = mSearchPost;
					isSearch = false;
				} else {
					myPost = mMyPost;
				}
				// The offset is mPage*10 with a page size of 10, so mPage 2 requests rows 20 to
				// 29. mSort is 1 for distance and 2 for salary.
				resultBean = DataUtil.getAllNewPost(myPost, mCity, x, y,
						mPage * 10, 10, mSort);

			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			if (null != resultBean && resultBean.getMsg().equals("1")) {
				// 设置数据
				if (resultBean.getResult().size() > 0) {
					// Results are appended, and mPage advances only here. After an empty page, the
					// next load-more asks for the same offset again.
					mAllWorkBeans.addAll(resultBean.getResult());
					// 刷新数据
					mAdapter.notifyDataSetChanged();
					mPage++;
				} else {
					T.showMessage(GaoJiuActivity.this, "没有更多信息");
				}
			} else {
				// A null result, which includes any exception in doInBackground, and a msg other
				// than "1" both show the same message.
				T.showMessage(GaoJiuActivity.this, "没有更多信息");
			}
			// 结束刷新
			onLoad();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String str = arg1.getAction();
			if ("dingwei.gaojiu".equals(str)) {

				// The list is neither cleared nor reset to page 0 here, so this load appends at
				// the current mPage using the new coordinates.
				x = ((MyApplication) getApplication()).x;
				y = ((MyApplication) getApplication()).y;
				mCity = ((MyApplication) getApplication()).mCity;
				System.out.println("***********"+x+"***********"+y);
				T.showMessage(GaoJiuActivity.this, "定位到您的位置，为您加载招聘信息");
				// 加载数据
				new GetGaoJiuTask().execute();
			}
		}
	};

}

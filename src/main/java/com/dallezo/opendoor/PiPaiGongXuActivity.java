/*
 * Shows a paged list of supply or demand entries matched to the user's location. onCreate resets
 * the shared coordinates, sets the application code to "pipaigongxu" and starts the location
 * client. When a "dingwei.pipaigongxu" broadcast arrives, the receiver copies x and y from the
 * application and starts GetGongNewDataTask. That task fetches a page of 20 in the background and
 * hands it to setGongData, which replaces or extends mGongList and advances gpage. The islaod flag
 * keeps refresh and load-more from starting a second fetch while one is pending.
 */
package com.dallezo.opendoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dallezo.opendoor.adapter.GongXuAdapter;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.T;

import java.util.ArrayList;

/**
 * 
 * @category 匹配供应
 */
public class PiPaiGongXuActivity extends SwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 返回按钮
	private Button fanhuiButton;
	private TextView titleView;
	private GongXuAdapter gongAdapter;
	private ArrayList<GongXuBean2> mGongList = new ArrayList<GongXuBean2>();
	private MyListView gongListView;
	/**
	 * Holds only the last fetched page; each background fetch reassigns it and setGongData appends
	 * it to mGongList.
	 */
	private ArrayList<GongXuBean2> gongBeans = new ArrayList<GongXuBean2>();
	/**
	 * Zero-based page index sent with each request; reset to 0 on refresh and incremented only
	 * when a full page of 20 arrives.
	 */
	private int gpage = 0;
	/**
	 * Size of the last fetched page, compared against 20 to decide whether more pages may exist.
	 */
	private int gcount = 0;
	private int grefresh = 1;// 刷新=0，加载更多=1
	/**
	 * True while a fetch is pending, and true at start so pull gestures do nothing before the
	 * first result; onPostExecute clears it.
	 */
	private boolean islaod = true;
	private LocationClient mLocationClient;
	private ImageView iv_loading = null;
	// 模糊查询
	private String mohuChaxun;
	// type 0 供给, 其他 需求
	private String type;
	private Animation animation = null;
	/**
	 * Empty until the location broadcast copies the coordinates from the application; sent with
	 * every fetch.
	 */
	private String x = "";
	private String y = "";

	/**
	 * Registered only between onResume and onPause, so no fetch starts from a broadcast while the
	 * screen is paused.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// 供需定位
			if ("dingwei.pipaigongxu".equals(action)) {
				x = ((MyApplication) getApplication()).x;
				y = ((MyApplication) getApplication()).y;
				System.out.println("***********" + x + "***********" + y);
				Toast.makeText(PiPaiGongXuActivity.this, "定位到您的位置，为您加载供需信息",
						Toast.LENGTH_LONG).show();
				// The task's onPreExecute stops the location client, so the 1000 ms scans end once
				// a fetch begins.
				new GetGongNewDataTask().execute();
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pipaigongxu);
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		initView();
		initGView();
		((MyApplication) getApplication()).x = x;
		((MyApplication) getApplication()).y = y;
		((MyApplication) getApplication()).code = "pipaigongxu";
		// Options must be set before start() is called a few lines below.
		InitLocation();
		iv_loading.setVisibility(View.VISIBLE);
		iv_loading.startAnimation(animation);
		mLocationClient.start();
	}

	private void InitLocation() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		int span = 1000;
		// Requests repeat every 1000 ms until stop() is called, in onPause or when a fetch begins.
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((MyApplication) getApplication()).code = "pipaigongxu";
		IntentFilter ift = new IntentFilter();
		ift.addAction("dingwei.pipaigongxu");
		registerReceiver(receiver, ift);
		System.out.println("----------------resume");
	}

	protected void onPause() {
		// Pairs with registerReceiver in onResume; onResume does not restart the client.
		unregisterReceiver(receiver);
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		type = getIntent().getStringExtra("type");
		mohuChaxun = getIntent().getStringExtra("mohuChaxun");
		fanhuiButton = (Button) findViewById(R.id.fanhuiButton);
		fanhuiButton.setOnClickListener(this);
		iv_loading = (ImageView) findViewById(R.id.pipaigongxu_iv_loading);
		animation = AnimationUtils.loadAnimation(this, R.anim.loading);
		titleView = (TextView) findViewById(R.id.pipaigongxu_tv);
		// "0" selects the supply title; any other value selects demand.
		if (type.equals("0")) {
			titleView.setText("您可能感兴趣的供给");
		} else {
			titleView.setText("您可能感兴趣的需求");
		}
		// 设置一个线性插值器
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		iv_loading.clearAnimation();
		iv_loading.setVisibility(View.GONE);
	}

	private void initGView() {
		gongListView = (MyListView) findViewById(R.id.pipaigongxu_listview);
		gongListView.setTitlecode("dingwei");
		gongListView.setOnItemClickListener(this);
		gongListView.setPullLoadEnable(true);
		gongAdapter = new GongXuAdapter(this, mGongList, gongListView);
		gongListView.setAdapter(gongAdapter);
		gongAdapter.setData(mGongList);

		gongListView
				.setXListViewListener(new MyListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						// Refresh does not fetch directly: it resets paging to page 0 and restarts
						// location, and the fetch runs when the next location broadcast arrives.
						if (!islaod) {
							gongListView.setnoPullLoadEnable(false);
							gongListView.setPullRefreshEnable(true);
							gpage = 0;
							grefresh = 0;
							if (mLocationClient != null) {
								mLocationClient.start();
								System.out.println("///////////");
							}
						}
						// Set even when the gesture was ignored, so the flag stays true until a
						// pending fetch finishes.
						islaod = true;

					}

					@Override
					public void onLoadMore() {
						// Load-more fetches page gpage with the coordinates already known;
						// onPostExecute turns refresh back on.
						if (!islaod) {
							islaod = true;
							grefresh = 1;
							gongListView.setPullRefreshEnable(false);
							new GetGongNewDataTask().execute();
						}
					}
				});
	}

	/**
	 * 
	 * @category 按键监听
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions are offset by one: position 1 opens mGongList index 0, and position 0 is
		// ignored.
		if (arg2 > 0) {
			Intent intent1 = new Intent(this, GongXuxiangqingActivity.class);
			intent1.putExtra("gongxuBean", mGongList.get(arg2 - 1));
			intent1.putExtra("code", "other");
			startActivity(intent1);
		}
	}

	/**
	 * 
	 * @category 收起显示时间
	 */
	private void gonLoad() {
		gongListView.stopRefresh();
		gongListView.stopLoadMore();
		gongListView.setRefreshTime("刚刚");

	}

	/**
	 * 
	 * @category 添加数据
	 */
	private void setGongData() {
		// A refresh or a first-page result clears the list, so the new page replaces old entries
		// instead of being appended.
		if (grefresh == 0) {
			mGongList.clear();
			gongListView.requestLayout();
			gongAdapter.notifyDataSetChanged();
		}
		if (gpage == 0) {
			mGongList.clear();
			gongListView.requestLayout();
			gongAdapter.notifyDataSetChanged();
		}
		mGongList.addAll(gongBeans);
		gongListView.requestLayout();
		gongAdapter.notifyDataSetChanged();
		gongListView.setPullLoadEnable(true);
		// Example: 20 results advance gpage from 0 to 1 and keep load-more on; 7 results leave
		// gpage unchanged and turn load-more off.
		if (gcount >= 0 && gcount < 20) {
			gongListView.setPullLoadEnable(false);
		} else {
			gpage++;
		}
	}

	/**
	 * 
	 * @category 供需
	 */
	private class GetGongNewDataTask extends AsyncTask<Void, Void, Integer> {
		private boolean flag = false;

		@Override
		protected void onPreExecute() {
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			try {
				// gongBeans is replaced on every call. Page size "20" must match the threshold in
				// setGongData.
				gongBeans = DataUtil.getGongXuData("", "", mohuChaxun, type, x,
						y, "20", gpage + "");
				// flag, not the returned value, tells onPostExecute whether the fetch succeeded;
				// on an exception gongBeans keeps its previous contents.
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Clearing islaod lets the refresh and load-more gestures start a fetch again.
			islaod = false;
			iv_loading.clearAnimation();
			iv_loading.setVisibility(View.GONE);
			gongListView.setPullLoadEnable(true);
			gongListView.setPullRefreshEnable(true);
			if (flag) {
				gcount = gongBeans.size();
				if (gcount >= 0) {
					setGongData();
				} else {
					gonLoad();
					gongListView.setPullLoadEnable(false);
				}
			} else {
				// After a failure, load-more is turned off only on the first page; later pages can
				// be tried again.
				if (gpage == 0) {
					gongListView.setPullLoadEnable(false);
				}
				T.showMessage(PiPaiGongXuActivity.this, "数据加载失败");
			}
			// Runs after either branch to stop both indicators and set the refresh time.
			gonLoad();
		}
	}
}

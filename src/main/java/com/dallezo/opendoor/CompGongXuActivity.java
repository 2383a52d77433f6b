/*
 * Lists the supply-and-demand posts of the company stored under "compId" in shared preferences.
 * GetGongNewDataTask fetches the list off the main thread and swaps it into the adapter. It runs
 * on create, on every resume, on pull-to-refresh, and whenever another part of the program sends
 * what == 1 to the static handler. Tapping a row opens its detail page, and the publish button
 * opens FabuActivity with code "fabu".
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.CompGongXuAdapter;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.SharedPreferencesTools;

import java.util.ArrayList;

/**
 * 查看本公司发布的供需信息
 */
public class CompGongXuActivity extends SwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView backButton; // 返回
	private Button writeBt; // 我要发布
	private MyListView gongListView; // 供需列表
	/**
	 * Holds the list the adapter shows; onItemClick reads it, so it is replaced together with the
	 * adapter data on each successful fetch.
	 */
	private ArrayList<GongXuBean2> gongList = new ArrayList<GongXuBean2>();
	private CompGongXuAdapter gongAdapter; // 供需列表
	/**
	 * Static so other screens can post message 1 to trigger a refresh; it is null before onCreate
	 * and after onDestroy, so senders must check it.
	 */
	public static Handler handler = null;

	private ImageView iv_loading = null;
	private Animation animation = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_compgongxu);
		initView();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					try {

						new GetGongNewDataTask().execute();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		};
		new GetGongNewDataTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Dropping pending messages and the static reference keeps a queued refresh from
			// starting against a destroyed activity.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		writeBt = (Button) findViewById(R.id.compgongxu_writeBt);
		writeBt.setOnClickListener(this);
		backButton = (TextView) findViewById(R.id.compgongxu_backBt);
		backButton.setOnClickListener(this);
		// 加载动画设置
		iv_loading = (ImageView) findViewById(R.id.compgongxu_iv_loading);
		animation = AnimationUtils.loadAnimation(this, R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		iv_loading.clearAnimation();
		iv_loading.setVisibility(View.GONE);
		// 供需列表控件
		gongListView = (MyListView) findViewById(R.id.compgongxu_listview);
		gongListView.setTitlecode("dingwei");
		gongListView.setOnItemClickListener(this);
		gongListView.setPullLoadEnable(true);
		// The stored "userId" is passed to the adapter along with the list.
		gongAdapter = new CompGongXuAdapter(gongList, this,
				SharedPreferencesTools.getString(this,
						"userId", ""));
		gongAdapter.setData(gongList);
		gongListView.setAdapter(gongAdapter);

		gongListView.setXListViewListener(new MyListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull re-enables pulling and fetches again; onLoadMore does nothing.
				gongListView.setnoPullLoadEnable(false);
				gongListView.setPullRefreshEnable(true);
				new GetGongNewDataTask().execute();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compgongxu_backBt:
			this.finish();
			break;
		case R.id.compgongxu_writeBt:
			Intent intent = new Intent(this, FabuActivity.class);
			intent.putExtra("gongxuBean", "");
			intent.putExtra("code", "fabu");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 第 0 项为列表头
		if (position > 0) {
			Intent intent = new Intent(CompGongXuActivity.this,
					GongXuxiangqingActivity.class);
			// Positions are shifted by one for the header, so position 3 opens gongList.get(2).
			intent.putExtra("gongxuBean", gongList.get(position - 1));
			intent.putExtra("code", "comp");
			startActivity(intent);
		}
	}

	private void gonLoad() {
		// Ends both the refresh and load-more indicators and labels the refresh time; it runs
		// after every fetch, whether it succeeded or not.
		gongListView.stopRefresh();
		gongListView.stopLoadMore();
		gongListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();
		new GetGongNewDataTask().execute();
	}

	/**
	 * 刷新本公司的供需信息
	 */
	public class GetGongNewDataTask extends AsyncTask<Void, Void, Integer> {
		private boolean flag = false; // 是否成功
		private ArrayList<GongXuBean2> newList;

		@Override
		protected void onPreExecute() {
			iv_loading.setVisibility(View.VISIBLE);
			iv_loading.startAnimation(animation);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The fetch uses the stored "compId" and a fixed "1"; any exception marks the
				// attempt failed, and the list already shown stays in place.
				newList = DataUtil
						.getCompGongXuData(
								SharedPreferencesTools.getString(
										CompGongXuActivity.this,
										"compId", ""), "1");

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
			iv_loading.clearAnimation();
			iv_loading.setVisibility(View.GONE);
			// Pull-load is enabled and then disabled again in both outcomes, so load-more stays
			// off after every fetch.
			gongListView.setPullLoadEnable(true);
			gongListView.setPullRefreshEnable(true);
			if (flag) {
				// The adapter receives the same list object that gongList holds, keeping the rows
				// on screen and onItemClick in sync.
				gongList = newList;
				gongAdapter.setData(gongList);
				gongListView.requestLayout();
				gongAdapter.notifyDataSetChanged();
				gongListView.setPullLoadEnable(false);
			} else {
				gongListView.setPullLoadEnable(false);
				System.out
						.println("CompGongXuActivity---服务器获取本公司的供需数据失败");
			}
			gonLoad();
		}
	}

}

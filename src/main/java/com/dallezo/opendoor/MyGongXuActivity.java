/*
 * Shows the current user's list of entries fetched in the background, marking those whose ids
 * arrived in the "push_gongxu" intent extra, and supports opening an entry, select-all and manual
 * refresh. onCreate turns the extra into an id set, wires the views through initView, then builds
 * the adapter over list. onResume, the refresh button and a returned "reschCode" ending in "1"
 * each start GetGongNewDataTask. That task fetches through DataUtil and rebuilds list from the
 * fetched beans in the same order, so a row position also indexes gongXuBeans. initView must run
 * before any task starts, because the task uses iv_loading and animation.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.MygongxuAdapter;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.bean.JpushBeanResult;
import com.dallezo.opendoor.bean.MyGongXuBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.DeleteNewMsgUtil;
import com.dallezo.tools.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGongXuActivity extends SwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv;
	private MygongxuAdapter mAdapter;
	private ArrayList<GongXuBean2> gongXuBeans = new ArrayList<GongXuBean2>();
	/**
	 * Backing list of the adapter; loads clear and refill it in place rather than reassigning the
	 * field.
	 */
	private ArrayList<MyGongXuBean> list = new ArrayList<MyGongXuBean>();
	private CheckBox bt_selectall;
	private TextView fanhuiButton;
	private Button shuaxinButton;
	private ArrayList<JpushBeanResult> push_gongxu;
	private ImageView iv_loading = null;
	private Animation animation = null;
	/**
	 * Used as a set of pushed object ids, with each key mapped to itself; opening an entry removes
	 * its id.
	 */
	private HashMap<String, String> mHashmap = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_mygongxu);
		push_gongxu = (ArrayList<JpushBeanResult>) getIntent()
				.getSerializableExtra("push_gongxu");
		// A missing or empty extra leaves the set empty, so no entry gets marked.
		if (push_gongxu != null && push_gongxu.size() > 0) {
			for (JpushBeanResult mpush_msgs : push_gongxu) {
				mHashmap.put(mpush_msgs.getPush_object_id(),
						mpush_msgs.getPush_object_id());
			}
		}
		initView();
		mAdapter = new MygongxuAdapter(list, MyGongXuActivity.this,
				SharedPreferencesTools.getString(MyGongXuActivity.this,
						"userId", ""));
		lv.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		try {
			new GetGongNewDataTask().execute();

		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

		super.onResume();
	}

	private class GetGongNewDataTask extends
			AsyncTask<Void, Void, Integer> {
		/**
		 * doInBackground always returns 1, so onPostExecute ignores the result and reads this flag
		 * instead: true only when the fetch returned a non-null list without throwing.
		 */
		private boolean flag = false;
		private ArrayList<GongXuBean2> loaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			iv_loading.setVisibility(View.VISIBLE);
			iv_loading.startAnimation(animation);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				loaded = DataUtil.getMyGongXuData(SharedPreferencesTools
						.getString(MyGongXuActivity.this, "userId", ""));

				if (loaded != null) {
					flag = true;
				} else {
					flag = false;
				}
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
			if (flag) {
				// On failure this branch is skipped, so the previous rows stay on screen and only
				// the refresh button appears.
				gongXuBeans = loaded;

				list.clear();
				if (gongXuBeans.size() > 0) {
					for (int i = 0; i < gongXuBeans.size(); i++) {

						MyGongXuBean fb = new MyGongXuBean();
						fb.setGongXuBean(gongXuBeans.get(i));
						// Each wrapper starts unselected; msg is set from the push set, e.g.
						// pushed ids {"7"} and fetched ids "7","9" mark only the first row.
						fb.setDele("0");
						fb.setFlag("false");
						if (mHashmap.containsKey(gongXuBeans.get(i)
								.getGongxuId())) {
							fb.setMsg(true);
						} else
							fb.setMsg(false);
						list.add(fb);
					}
					shuaxinButton.setVisibility(View.GONE);
				} else {
					// An empty but successful fetch clears the rows and offers the refresh button.
					shuaxinButton.setVisibility(View.VISIBLE);
				}
				dataChanged();
			}

			else
				shuaxinButton.setVisibility(View.VISIBLE);

		}

	}

	private void initView() {
		lv = (ListView) findViewById(R.id.mygongxu_listview);
		bt_selectall = (CheckBox) findViewById(R.id.mygongxu_delechek);
		fanhuiButton = (TextView) findViewById(R.id.fanhuiButton);
		shuaxinButton = (Button) findViewById(R.id.shuaxinButton);
		fanhuiButton.setOnClickListener(this);
		bt_selectall.setOnClickListener(this);
		shuaxinButton.setOnClickListener(this);
		findViewById(R.id.mygongxu_comp).setOnClickListener(this);
		lv.setOnItemClickListener(this);
		iv_loading = (ImageView) findViewById(R.id.mygongxu_iv_loading);
		animation = AnimationUtils.loadAnimation(this, R.anim.loading);

		// Makes the loading animation play at a constant rate; the view stays hidden until a task
		// starts.
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		iv_loading.clearAnimation();
		iv_loading.setVisibility(View.GONE);
	}

	private void dataChanged() {
		// 通知listView刷新数据
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(MyGongXuActivity.this,
				GongXuxiangqingActivity.class);
		// Works because list was built from gongXuBeans in the same order.
		GongXuBean2 bean = gongXuBeans.get(position);
		intent.putExtra("gongxuBean", bean);
		intent.putExtra("code", "my");
		startActivityForResult(intent, 1);
		// Removing the id first means the count passed on excludes this entry, e.g. three pushed
		// ids and opening one marked entry sends 2. The row's msg mark itself is only recomputed
		// on the next load.
		if (mHashmap.containsKey(bean.getGongxuId())) {
			mHashmap.remove(bean.getGongxuId());
		}

		DeleteNewMsgUtil.DeleteMsgTask(MyGongXuActivity.this,
				bean.getGongxuId(), mHashmap.size());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			try {
				if (data != null) {
					if (data.getExtras() != null) {
						// A missing "reschCode" makes getString return null and endsWith throw;
						// the catch below absorbs it and no reload happens.
						if (data.getExtras().getString("reschCode")
								.endsWith("1")) {
							new GetGongNewDataTask().execute();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			finish();
			break;
		case R.id.mygongxu_comp:
			startActivity(new Intent(this, CompGongXuActivity.class));
			break;
		case R.id.shuaxinButton:
			new GetGongNewDataTask().execute();
			break;
		case R.id.mygongxu_delechek:
			// Checking selects every row; unchecking resets every selected row, leaving all rows
			// unselected.
			boolean isChecked = ((CheckBox) v).isChecked();
			if (isChecked) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setFlag("true");
				}
				dataChanged();
			} else {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getFlag().equals("true")) {
						list.get(i).setFlag("false");
					}
				}
				dataChanged();
			}
			break;
		}

	}

}

/*
 * Lists the user's chat conversations from the local MessageDB, each with a count from
 * getSomeOneChatCount. GetDataTask reads conversation rows on a background thread, then on the
 * main thread rebuilds list and huihuaList and refreshes the adapter. It is started on the first
 * resume, on pull-to-refresh and by the "chat.liaotian" and "chat.update.ui" broadcasts, which are
 * received only while resumed and only for users that hasCompany accepts. Tapping a row opens
 * ChatActivity, first marking the chat read when the row's comId is not the user's. Pressing back
 * twice within 2000 ms sends the app to the home screen.
 */
package com.dallezo.opendoor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.BaseActivity;

import com.dallezo.opendoor.adapter.HuiHuaAdapter;
import com.dallezo.opendoor.bean.HuiHuaBean;
import com.dallezo.opendoor.bean.MessageBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.db.MessageDB;
import com.dallezo.opendoor.util.BeanUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.SharedPreferencesTools;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

/**
 * 会话列表界面
 */
public class HuiHuaActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private MyListView mListView;
	private HuiHuaAdapter huiHuaAdapter;
	/**
	 * Raw conversation rows; onItemClick reads this and huihuaList at the same index.
	 */
	private ArrayList<MessageBean> list = new ArrayList<MessageBean>();
	/**
	 * Adapter data, one entry per row of list whose count lookup succeeded.
	 */
	private ArrayList<HuiHuaBean> huihuaList = new ArrayList<HuiHuaBean>();
	private MessageDB db;
	/**
	 * Time of the last back press that showed the exit toast; 0 means the first press always shows
	 * it.
	 */
	private long exitTime = 0;
	private ImageView iv_loading = null;
	private Animation animation = null;
	private boolean isFrist = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_huihua);
		db = new MessageDB(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When hasCompany rejects the user, no load runs and no receiver is registered, so the
		// list stays empty.
		if (SharedPreferencesTools.hasCompany(this, "请您先登录或注册公司后查看会话")) {
			if (isFrist) {
				new GetDataTask().execute();//执行任务
				isFrist = false;
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction("chat.liaotian");
			filter.addAction("chat.update.ui");
			registerReceiver(receiver, filter);
		}
		// Sent on every resume, registered or not; this activity's receiver ignores the "code"
		// extra and simply reloads.
		Intent intent = new Intent("chat.liaotian");
		intent.putExtra("code", "jianshao");
		sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		// Registered again at resume, whose own chat.liaotian broadcast reloads the list.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void initView() {
		iv_loading = (ImageView) findViewById(R.id.huihua_iv_loading);
		// 加载动画
		animation = AnimationUtils.loadAnimation(this, R.anim.loading);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		iv_loading.clearAnimation();
		iv_loading.setVisibility(View.GONE);
		mListView = (MyListView) findViewById(R.id.huihua_listview);
		mListView.setTitlecode("nodingwei");
		// Load-more is off, which matches the empty onLoadMore.
		mListView.setPullLoadEnable(false);
		huiHuaAdapter = new HuiHuaAdapter(this, huihuaList);
		mListView.setAdapter(huiHuaAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(new MyListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mListView.setPullRefreshEnable(true);
				new GetDataTask().execute();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	// 设置展示数据
	private class GetDataTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * True only when the database read succeeds; onPostExecute replaces the lists only then,
		 * so a failed read keeps the previous rows.
		 */
		private boolean flag;
		/** The rows read on the background thread; list takes them over in onPostExecute. */
		private ArrayList<MessageBean> list2;

		@Override
		protected void onPreExecute() {
			flag = false;
			try {
				iv_loading.setVisibility(View.VISIBLE);
				iv_loading.startAnimation(animation);
			} catch (NullPointerException e) {
			}
			super.onPreExecute();
		}

		protected Integer doInBackground(Void... parms) {
			try {
				// list is shared with onItemClick, so it is refilled on the main thread.
				if (db == null) {
					// Recreated if missing, so a read never runs against a null database.
					db = new MessageDB(HuiHuaActivity.this);
				}
				list2 = db
						.getChatPersonData(SharedPreferencesTools.getString(
								HuiHuaActivity.this, "fireName", ""));
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				// On failure onLoad and closeProgress are posted to the UI thread; onPostExecute
				// still runs onLoad afterwards.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeProgress();
						onLoad();
					}
				});
				flag = false;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			onLoad();
			try {
				iv_loading.clearAnimation();
				iv_loading.setVisibility(View.GONE);
			} catch (NullPointerException e) {
			}
			// Logs the size of list before it is refilled, that is, the previous load's count.
			Log.e("TAG", " flag = " + flag + "   list.size = " + list.size());
			if (flag) {
				list.clear();
				list.addAll(list2);
				huihuaList.clear();
				for (int i = 0; i < list.size(); i++) {
					try {
						HuiHuaBean bean = new HuiHuaBean();
						// Counts the chat between the current user's fireName and this row's
						// OpenFire name.
						int num = db.getSomeOneChatCount(
								SharedPreferencesTools.getString(
										HuiHuaActivity.this, "fireName", ""),
								list.get(i).getOpenFireName());
						Log.e("TAG", "num = " + num);
						bean.setMessageBean(list.get(i));
						bean.setNum(num);
						huihuaList.add(bean);
					} catch (Exception e) {
					}
				}
				mListView.requestLayout();
				huiHuaAdapter.notifyDataSetChanged();
				mListView.setPullLoadEnable(false);
			}
		}
	}

	// 广播接收器
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("chat.liaotian".equals(action)) {
				// Both actions start the same reload; each task rebuilds the lists wholesale on
				// the main thread.
				new GetDataTask().execute();
			} else if ("chat.update.ui".equals(action)) {
				Log.e("TAG", "receive chat.update.ui");
				new GetDataTask().execute();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// Position 0 is not a data row, so rows are offset by one: position 3 reads index 2.
		if (position > 0) {
			UserInfoBean userBeanto = new UserInfoBean();
			// 点击这个条目 更改数据库相对应的点击的聊天记录变成已经读
			if ((!(huihuaList.get(position - 1).getMessageBean().getComId()
					.equals(SharedPreferencesTools.getString(
							HuiHuaActivity.this, "userId", ""))))) {
				db.updateChat(SharedPreferencesTools.getString(
						HuiHuaActivity.this, "fireName", ""),
						list.get(position - 1).getOpenFireName());
				userBeanto = BeanUtil.messageToinfoBean(huihuaList.get(
						position - 1).getMessageBean());
			} else {
				userBeanto = BeanUtil.messageToinfoBean2(huihuaList.get(
						position - 1).getMessageBean());
			}

			Intent intent = new Intent(HuiHuaActivity.this,
					ChatActivity.class);
			intent.putExtra("code", "activity");
			intent.putExtra("userBeanto", userBeanto);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		}
	}

	private void onLoad() {
		if (mListView != null) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime("刚刚");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a first press at 10000 ms shows the toast and stores 10000; a second at
			// 11500 ms is within 2000 ms and goes home.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Starts the home screen without finishing, so this activity stays in its task.
				Intent i= new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

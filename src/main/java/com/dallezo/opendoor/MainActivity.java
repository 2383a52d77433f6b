/*
 * Home screen that opens each feature screen from a fixed set of menu views and shows unread
 * markers. One receiver handles three kinds of broadcast: a staff-verification change redraws its
 * dot, a new-message push refetches unread items, and the logout action closes the screen.
 * GetPushTask runs on every resume and on each push, storing the last good reply in mPush. onClick
 * then hands the unread lists from that reply to the matching "my" screens. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.dallezo.opendoor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import com.dallezo.opendoor.bean.JpushBean;
import com.dallezo.opendoor.bean.JpushBeanResult;
import com.dallezo.opendoor.bean.JpushInfoBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.JPushlUtil;
import com.dallezo.tools.SharedPreferencesTools;

/**
 * 主页面：登录成功后打开，列出各个功能页面的入口，员工验证有新申请时显示小红点；退出登录时关闭。
 * 我的活动、我的供需、我的爆点有未读动态（push_type1、push_type2、push_type3）时也显示小红点，
 * 打开时把未读列表交给该页面
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Every view here gets this activity as its click listener; an id handled in onClick but
	 * missing here would never be clicked.
	 */
	private static final int[] MENU_IDS = { R.id.main_tv_huihua, R.id.main_tv_xiaoxi, R.id.memu_qy, R.id.memu_gongxu,
			R.id.memu_fbyb, R.id.memu_fbgj, R.id.memu_fbbd, R.id.memu_touxiang, R.id.memu_wdjf, R.id.memu_my_activity,
			R.id.memu_my_baodian, R.id.memu_my_gaojiu, R.id.memu_wdgx, R.id.memu_ygyz, R.id.memu_setting };

	private View mYgyzDot;
	/**
	 * Starts as an empty bean so its getters can be called before the first fetch finishes.
	 */
	private JpushBean mPush = new JpushBean();

	/**
	 * The filter in onCreate registers only three actions, so the else branch is reached only by
	 * "login_exit".
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (JPushlUtil.ACTION_CHANGE_VIEW_YGYZ.equals(intent.getAction())) {
				showYgyzDot();
			} else if (JPushlUtil.JPUSH_ACTION_NEW_MSG.equals(intent.getAction())) {
				new GetPushTask().execute();
			} else {
				finish();
			}
		}
	};

	/** 有待审核的员工验证时显示小红点 */
	private void showYgyzDot() {
		// Shown only when the stored state is exactly "0"; a missing key reads as "" and hides the
		// dot.
		mYgyzDot.setVisibility("0".equals(SharedPreferencesTools.getString(this, JPushlUtil.CHANGE_VIEW_STATE, ""))
				? View.VISIBLE : View.GONE);
	}

	/** 获取未读动态，有则显示对应的小红点 */
	private class GetPushTask extends AsyncTask<Void, Void, JpushInfoBean> {
		@Override
		protected JpushInfoBean doInBackground(Void... params) {
			try {
				// An empty string is sent when no user id is stored.
				return DataUtil.getJpushInfo(SharedPreferencesTools.getString(MainActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JpushInfoBean result) {
			// A failed or unsuccessful reply keeps the previous mPush, so the dots are redrawn
			// from the last good data.
			if (result != null && "1".equals(result.getMsg()) && result.getResult() != null) {
				mPush = result.getResult();
			}
			// push_type1, push_type2 and push_type3 drive the activity, supply-demand and
			// hot-point dots, in that order.
			showDot(R.id.new_msg_activity_view, mPush.getPush_type1());
			showDot(R.id.new_msg_gongxu_view, mPush.getPush_type2());
			showDot(R.id.new_msg_baodian_view, mPush.getPush_type3());
		}
	}

	private void showDot(int id, ArrayList<JpushBeanResult> list) {
		// A null or empty list hides the dot.
		findViewById(id).setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		for (int id : MENU_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		mYgyzDot = findViewById(R.id.new_msg_view);
		// Draws the dot from stored state at once, without waiting for a broadcast.
		showYgyzDot();
		IntentFilter filter = new IntentFilter("login_exit");
		filter.addAction(JPushlUtil.ACTION_CHANGE_VIEW_YGYZ);
		filter.addAction(JPushlUtil.JPUSH_ACTION_NEW_MSG);
		// Paired with unregisterReceiver in onDestroy; without that, the receiver would leak with
		// the destroyed activity.
		registerReceiver(mReceiver, filter);
	}

	/** 每次回到主页面都重新获取未读动态，打开“我的”页面时交出的是仍未读的列表 */
	@Override
	protected void onResume() {
		super.onResume();
		new GetPushTask().execute();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.main_tv_huihua:
			intent = new Intent(this, HuiHuaActivity.class);
			break;
		case R.id.main_tv_xiaoxi:
			intent = new Intent(this, FrendActivity.class);
			break;
		case R.id.memu_qy:
			intent = new Intent(this, FuJinActivity.class);
			break;
		case R.id.memu_gongxu:
			intent = new Intent(this, GongXuActivity.class);
			break;
		case R.id.memu_fbyb:
			intent = new Intent(this, LoveActivity.class);
			break;
		case R.id.memu_fbgj:
			intent = new Intent(this, GaoJiuActivity.class);
			break;
		case R.id.memu_fbbd:
			intent = new Intent(this, BaoDianActivity.class);
			break;
		case R.id.memu_touxiang:
			intent = new Intent(this, ShowPersonalData.class);
			// The profile screen finds the user by the stored login name.
			intent.putExtra("userPhone", SharedPreferencesTools.getString(this, "username", ""));
			break;
		case R.id.memu_wdjf:
			UserInfoBean me = new UserInfoBean();
			me.setUserId(SharedPreferencesTools.getString(this, "userId", ""));
			me.setCompId(SharedPreferencesTools.getString(this, "compId", ""));
			me.setUserName(SharedPreferencesTools.getString(this, "UserName", ""));
			me.setUserPic(SharedPreferencesTools.getString(this, "picUrl", ""));
			intent = new Intent(this, MyIntegralActivity.class);
			intent.putExtra("userInfo", me);
			intent.putExtra("isShowCompany", true);
			break;
		case R.id.memu_my_activity:
			intent = new Intent(this, MyActivityNew.class);
			// Passes the list from the latest fetch; onResume refetches, so returning here
			// refreshes what the next open receives.
			intent.putExtra("push_activity", mPush.getPush_type1());
			break;
		case R.id.memu_my_baodian:
			intent = new Intent(this, MyBaoDianActivity.class);
			intent.putExtra("push_baodian", mPush.getPush_type3());
			break;
		case R.id.memu_my_gaojiu:
			intent = new Intent(this, FaBuGaoJiuActivity.class);
			break;
		case R.id.memu_wdgx:
			intent = new Intent(this, MyGongXuActivity.class);
			intent.putExtra("push_gongxu", mPush.getPush_type2());
			break;
		case R.id.memu_ygyz:
			intent = new Intent(this, YGYZActivity.class);
			break;
		case R.id.memu_setting:
			intent = new Intent(this, SetActivity.class);
			break;
		}
		startActivity(intent);
	}
}

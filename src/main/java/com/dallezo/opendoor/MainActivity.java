package com.dallezo.opendoor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.dallezo.tools.SharedPreferencesTools;

/**
 * 主页面：登录成功后打开，列出各个功能页面的入口；退出登录时关闭
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private static final int[] MENU_IDS = { R.id.main_tv_huihua, R.id.main_tv_xiaoxi, R.id.memu_touxiang, R.id.memu_ygyz,
			R.id.memu_setting };

	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		for (int id : MENU_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		registerReceiver(mExitReceiver, new IntentFilter("login_exit"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mExitReceiver);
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
		case R.id.memu_touxiang:
			intent = new Intent(this, ShowPersonalData.class);
			intent.putExtra("userPhone", SharedPreferencesTools.getString(this, "username", ""));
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

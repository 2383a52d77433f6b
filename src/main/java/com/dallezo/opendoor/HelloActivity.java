/*
 * Splash screen that runs full screen, checks for a network connection and, when there is one,
 * starts an update check whose completion schedules the move to LoginActivity. Without a network
 * it shows a dialog that cannot be cancelled; both of its buttons lead to the same delayed move,
 * either directly or after returning from wireless settings.
 */
package com.dallezo.opendoor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.sharesdk.onekeyshare.BaseActivity;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;

public class HelloActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, which follows.
		this.requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		setContentView(R.layout.layout_hello);
		if(checkNet()){
			BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());
		}
	}

	/**
	 * 停留2000毫秒进入activity
	 */
	private void span() {
		// Waits 2000 ms, then opens LoginActivity with autoLogin true and finishes so back cannot
		// return to the splash.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (HelloActivity.this != null) {
					Intent intent = new Intent(HelloActivity.this,
							LoginActivity.class);
					intent.putExtra("autoLogin", true);
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is swallowed so the user cannot leave during the wait.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The only request started here is the wireless settings screen, so returning from it
		// continues to login whether or not a network was enabled.
		span();
		super.onActivityResult(requestCode, resultCode, data);
	}	
	//网络提醒
		private boolean checkNet() {
			ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// No active network info means no connection; returning false skips the update check.
			if (con.getActiveNetworkInfo() == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("没有可用的网络")
						.setMessage("请开启GPRS或WIFI网络连接").setCancelable(false);
				builder.setPositiveButton("设置",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								startActivityForResult(
										new Intent(
												Settings.ACTION_WIRELESS_SETTINGS),
										1);
							}
						})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										span();
										System.out
												.println("-------------------没网络取消进入");
									}
								}).create();
				builder.show();
				return false;
			}
			return true;
		}
	
	/**
	 * 检测版本更新
	 *
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback{

		@Override
		public void onCheckComplete() {
			// Navigation to login waits until the update check reports completion.
			span();
		}
		
	}
}

/*
 * Application-wide setup: it initialises the image loader and owns a LocationClient whose listener
 * stores the latest latitude, longitude and city in public fields. Each fix is broadcast as
 * "dingwei." plus the current code, so screens that set code before starting the client can wait
 * for their own action. A receiver for "login_successful" opens MainActivity.
 */
package com.dallezo.opendoor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序入口：初始化图片加载器，持有定位客户端和最近一次的定位结果，登录成功后打开主页面
 */
public class MyApplication extends Application {

	public LocationClient mLocationClient;
	/** 纬度 */
	public String x = "";
	/** 经度 */
	public String y = "";
	public String mCity = "";
	/** 等待定位结果的页面，定位成功后发送广播 "dingwei." + code */
	public String code = "";

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
		// 启动时定位一次，供不自行定位的页面（爆点、我的活动）使用
		mLocationClient.start();
		// 登录成功后进入主页面
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent main = new Intent(context, MainActivity.class);
				// NEW_TASK is needed because the start comes from a non-activity context;
				// CLEAR_TOP brings an existing main screen to the front instead of stacking
				// another one.
				main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(main);
			}
		}, new IntentFilter("login_successful"));
	}

	/**
	 * 保存定位结果并通知等待的页面
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Kept as strings; they stay "" until the first fix arrives.
			x = String.valueOf(location.getLatitude());
			y = String.valueOf(location.getLongitude());
			mCity = location.getCity();
			// 启动时的定位没有页面在等待，得到结果后停止，需要定位的页面再自行启动
			if ("".equals(code)) {
				mLocationClient.stop();
			}
			// With no waiting screen the action is just "dingwei.".
			sendBroadcast(new Intent("dingwei." + code));
		}
	}
}

/*
 * Shows the installed version name, flips between a version page and a system-description page,
 * and checks for a newer build. onCreate starts a background thread that fetches the latest
 * package record and stores it and both version codes in fields. The thread then posts a message
 * to a handler on the UI thread, which either shows the newer version with the update button or
 * hides the button. Tapping the update button starts the download service with the record's file
 * URL, so the record must have been loaded first.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dallezo.opendoor.bean.ApkBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.APkUtil;
import com.dallezo.opendoor.util.DataUtil;

public class AboutActivity extends SwipeBackActivity implements View.OnClickListener {
	
	private TextView tv_versionName,tv_versionName2,tv_newversionName;
	private ViewFlipper mViewFlipper;
	/** 返回按鈕 **/
	private TextView backButton;
	private Handler handler;
	/**
	 * Written by the checking thread just before it posts CHECKVERSION, then compared in the
	 * handler.
	 */
	private int newVerCode=0,curVerCode=0;
	private ApkBean ab = null;
	private Button gengxin;
	private final int CHECKVERSION = 1;
	private final int UPDATEERROR = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		tv_versionName = (TextView)findViewById(R.id.tv_versionName);//当前版本号
		tv_versionName2 = (TextView)findViewById(R.id.tv_versionName2);//当前版本号
		tv_newversionName = (TextView)findViewById(R.id.tv_newversionName);//最新版本号
		gengxin = (Button)findViewById(R.id.gengxin);//更新
		gengxin.setOnClickListener(this);
		backButton = (TextView) findViewById(R.id.about_backBt);
		backButton.setOnClickListener(this);
		tv_versionName.setText("v"+APkUtil.getVerName(this));
		tv_versionName2.setText("v"+APkUtil.getVerName(this));
		final Button btn_change = (Button) findViewById(R.id.btn_change);
		mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the label between the two page names; the flipper advances one child on
				// every click, whatever the label says.
				if (btn_change.getText().equals("系统说明")) {
					btn_change.setText("版本信息");
				} else if(btn_change.getText().equals("版本信息")){
					btn_change.setText("系统说明");
				}
				mViewFlipper.setInAnimation(getApplicationContext(),
						R.anim.push_left_in);
				mViewFlipper.setOutAnimation(getApplicationContext(),
						R.anim.push_left_out);
				mViewFlipper.setPersistentDrawingCache(ViewFlipper.PERSISTENT_ALL_CACHES);
				mViewFlipper.setFlipInterval(1000);
				mViewFlipper.showNext();
			}
		});
		// Created on the main thread, so handleMessage runs there and can touch the views, which
		// the worker thread cannot.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case CHECKVERSION:
					// For example, a server code of 12 against an installed code of 10 shows the
					// new name and the button; equal codes show the up-to-date text instead.
					if (newVerCode > curVerCode) {
						tv_newversionName.setText("v"+ab.getVersion_name());
						gengxin.setVisibility(View.VISIBLE);
					}else {
						tv_newversionName.setText("已是最新版本");
						gengxin.setVisibility(View.GONE);
					}
					System.out.println("----没检测到更新进入");
					break;
				case UPDATEERROR:
					gengxin.setVisibility(View.GONE);
					System.out.println("------错误");
					break;
				}
			}
		};
		ckeck_version();
	}
	
	/**
	 * 检查版本信息
	 */
	private void ckeck_version() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ab = DataUtil.getApkBean("kmyy");
					if(ab ==null){
						handler.sendEmptyMessage(UPDATEERROR);
					}else{
						// A version code that is not an integer throws here and is reported as
						// UPDATEERROR by the catch below.
						newVerCode = Integer.parseInt(ab.getVersion_code());
						curVerCode = APkUtil.getVerCode(AboutActivity.this);
						handler.sendEmptyMessage(CHECKVERSION);
						}
				} catch (Exception e) {
					handler.sendEmptyMessage(UPDATEERROR);
					e.printStackTrace();
					}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
		case R.id.about_backBt:
			finish();
			break;
		case R.id.gengxin:
			String file = ab.getFileurl();
			// Starts the download service by action string, passing the file URL as the "url"
			// extra. The intent is made explicit to this package, as a service intent must be.
			Intent intents = new Intent("com.dallezo.opendoor.service.DownloadService");
			intents.setPackage(getPackageName());
			intents.putExtra("url", file);
			System.out.println(file+"-----file");
			startService(intents);
			break;
		default:
			break;
		}
	}

}

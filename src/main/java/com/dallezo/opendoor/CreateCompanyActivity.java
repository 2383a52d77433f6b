/*
 * Asks whether the user wants to create the named company: yes opens CompanyInfoActivity with that
 * name, and no opens VisitorActivity. The isModify extra chooses between two layouts. The name
 * label exists only in the modify layout and the back button only in the other, so each is looked
 * up only in its own branch. A CloseActivityBroadcast receiver registered for
 * "close.activity.action" calls onCloseActivity, which finishes this screen.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.CloseActivityBroadcast;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.tools.InputcloseUtil;

/**
 * 创建公司
 */
public class CreateCompanyActivity extends SwipeBackActivity implements
		View.OnClickListener,CloseActivityBroadcast.ReceiveResult {

	private TextView mYes;
	private TextView mNo;
	private TextView mBackButton;
	// 背景布局
	private RelativeLayout mBackgroudLayout;
	// 是否是修改邀请码---》true
	private boolean isModify = false;
	// 公司名字
	private TextView mCompanyName;
	private String strName;
	// 广播
	private CloseActivityBroadcast mBroadCast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isModify = intent.getBooleanExtra("isModify", false);
		strName = intent.getStringExtra("companyName");
		if (isModify) {
			setContentView(R.layout.complete_register2);
			mCompanyName = (TextView) findViewById(R.id.name_text);
			mCompanyName.setText(strName);
		} else {
			setContentView(R.layout.complete_register);
				// 设置背景
				mBackgroudLayout = (RelativeLayout) findViewById(R.id.complete_rejister_layout);
				mBackgroudLayout.setBackgroundResource(R.drawable.regist_bg);
				mBackButton = (TextView) findViewById(R.id.create_com_back);
				mBackButton.setOnClickListener(this);
		}
		initUI();

	}

	private void initUI() {
		
		mYes = (TextView) findViewById(R.id.create_com_yes);
		mNo =(TextView) findViewById(R.id.create_com_no);

		
		mYes.setOnClickListener(this);
		mNo.setOnClickListener(this);

		// Passes this activity as the ReceiveResult callback; the receiver is registered in
		// onResume and unregistered in onDestroy.
		mBroadCast = new CloseActivityBroadcast(this);
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the non-modify layout gives create_com_back a listener, so this case is reached
		// only there.
		case R.id.create_com_back:
			finish();
			break;
		case R.id.create_com_yes:
			Intent intent = new Intent(this, CompanyInfoActivity.class);
			intent.putExtra("companyName", strName);
			intent.putExtra("isShow", false);
			startActivity(intent);
			break;
		case R.id.create_com_no:
			Intent intent2 = new Intent(this, VisitorActivity.class);
			startActivity(intent2);
			break;

		}
	}

	@Override
	protected void onResume() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("close.activity.action");
		registerReceiver(mBroadCast, myIntentFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		InputcloseUtil.closeInputMethod(this);
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadCast);
		super.onDestroy();
	}

	@Override
	public void onCloseActivity() {
		finish();
	}
	
}

/*
 * Asks the user whether to continue as a visitor. Yes broadcasts "close.activity.action" and
 * finishes; no opens CompanyInfoActivity with isShow set to false. The activity acts as its own
 * CloseActivityBroadcast.ReceiveResult. It registers the receiver for that same action in onResume
 * and removes it in onDestroy, so onCloseActivity can finish it when the broadcast arrives.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.CloseActivityBroadcast;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.tools.InputcloseUtil;

public class VisitorActivity extends SwipeBackActivity implements
		View.OnClickListener,CloseActivityBroadcast.ReceiveResult {
	private TextView mYes;
	private TextView mNo;
	private TextView mBackButton;
	private RelativeLayout mBackgroudLayout;
	private CloseActivityBroadcast mBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("TAG", "VisitorActivity-------onCreate");
		setContentView(R.layout.visitor);
		mBackgroudLayout = (RelativeLayout) findViewById(R.id.personal_customer_layout);
		mBackgroudLayout.setBackgroundResource(R.drawable.regist_bg);
		initUI();
		super.onCreate(savedInstanceState);
	}

	private void initUI() {
		mYes = (TextView) findViewById(R.id.visitor_yes);
		mNo = (TextView) findViewById(R.id.visitor_no);
		mBackButton = (TextView) findViewById(R.id.visitor_back);

		mYes.setOnClickListener(this);
		mNo.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		
		// The receiver is only built here; it is registered in onResume, so nothing is received
		// before the activity first resumes.
		mBroadCast=new CloseActivityBroadcast(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visitor_back:
			Log.e("TAG", "visitor_back");
			finish();
			break;
		case R.id.visitor_yes://游客
			Intent closeActivity = new Intent();
			// Every receiver registered for this action gets the broadcast, so other open screens
			// listening for it can close along with this one.
			closeActivity.setAction("close.activity.action");
			sendBroadcast(closeActivity);
			finish();
			break;
		case R.id.visitor_no://返回继续输入信息
			Intent intent = new Intent(this, CompanyInfoActivity.class);
			// Moves forward without finishing, so this screen stays on the back stack under
			// CompanyInfoActivity.
			intent.putExtra("isShow", false);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		Log.e("TAG", "VisitorActivity-------onResume");
		IntentFilter myIntentFilter = new IntentFilter();  
        myIntentFilter.addAction("close.activity.action");  
        this.registerReceiver(mBroadCast, myIntentFilter);  

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.e("TAG", "VisitorActivity-------onStop");
		// Hides the soft keyboard whenever the screen stops being visible.
		InputcloseUtil.closeInputMethod(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onResume, so the receiver is released when the activity
		// is destroyed.
		unregisterReceiver(mBroadCast);   

		Log.e("TAG", "VisitorActivity-------onDestroy");
		super.onDestroy();
	}

	@Override
	public void onCloseActivity() {
		finish();
	}

}

/*
 * Registration screen that creates an account from a phone number, an SMS verification code and a
 * password. Tapping the code button starts a 60-second countdown thread that posts the remaining
 * seconds to the Handler, which relabels and disables the button until it reaches 1. At the same
 * time GetIdtCodeTask asks the server for a code and stores the code and phone number it returns,
 * or sets stopThread to end the countdown early. register() checks the typed code and number
 * against those stored values, hashes the password and runs RegisterTask, which saves the returned
 * userId and opens QYzhuceFirstActivity. A "close.activity.action" broadcast finishes the screen.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.CloseActivityBroadcast;

import com.dallezo.opendoor.bean.CodeBean;
import com.dallezo.opendoor.bean.RegisterBean1;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.JPushlUtil;
import com.dallezo.opendoor.util.MD5;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

/**
 * 
 * @Description 注册界面
 *
 */

public class QYLoginActivity2 extends SwipeBackActivity implements View.OnClickListener, Handler.Callback,
		CloseActivityBroadcast.ReceiveResult {

	private EditText mPhoneNumber;
	private Button mRegister;
	private Button mGetIdtCode;
	private EditText mIdtCode;//验证码
	/**
	 * Code returned by the server in GetIdtCodeTask; it stays null until a request succeeds, so
	 * register() rejects any input before then.
	 */
	private String mStrIdtCode;
	/**
	 * Set together with mStrIdtCode; register() requires the currently typed number to equal it,
	 * so changing the number after requesting a code is rejected.
	 */
	private String mTelNum; //后台返回的电话号码
	private String mTelephoneNum;//输入框输入的电话号码
	private EditText mPassword;
	/**
	 * After register() validates the input, this holds the lowercase MD5 hex of the password,
	 * which is what RegisterTask sends.
	 */
	private String mStrPassword;
	private TextView mUserAgreement; //用户协议
	private TextView mBack;
	private Handler mHandler;
	/**
	 * Set on the UI thread to end the countdown early; the countdown thread clears it after acting
	 * on it, and onClick ignores code requests while it is true.
	 */
	private boolean stopThread = false;
	private CloseActivityBroadcast mBroadCast;
	private RelativeLayout mPersonalLayout;
	private CheckBox mCheckBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qylogin2);
		initUI();
	}
	
	private void initUI() {
		mHandler = new Handler(this);
		mPersonalLayout = (RelativeLayout) findViewById(R.id.personal_layout);
		mPersonalLayout.setBackground(getResources().getDrawable(R.drawable.regist_bg));
		mPhoneNumber = (EditText) findViewById(R.id.qylogin2_userName);
		mIdtCode = (EditText) findViewById(R.id.input_identifying_code);
		mPassword = (EditText) findViewById(R.id.input_password);
		mGetIdtCode = (Button) findViewById(R.id.get_identifying_code);
		mRegister = (Button) findViewById(R.id.register_btn);
		mBack = (TextView) findViewById(R.id.qylogin2_backBt);
		mUserAgreement = (TextView) findViewById(R.id.user_agreement);
		mCheckBox = (CheckBox) findViewById(R.id.checkBox);
		
		mUserAgreement.setOnClickListener(this);
		mGetIdtCode.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Register can only be tapped while the agreement box is checked; the grey
				// background marks it as unavailable.
				mRegister.setEnabled(isChecked);
				if (!isChecked) {
					mRegister.setBackgroundColor(Color.GRAY);
				} else {
					mRegister.setBackground(getResources().getDrawable(R.drawable.tb2));
				}
				
			}
		});
		// Created here, registered in onResume and unregistered in onDestroy; a close broadcast
		// calls onCloseActivity, which finishes this screen.
		mBroadCast = new CloseActivityBroadcast(this);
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

	/**
	 * 获取验证码
	 */
	private void getIdtCode() {
		// Spaces inside the number are removed, so "138 0013 8000" is sent as "13800138000".
		mTelephoneNum = mPhoneNumber.getText().toString().trim().replaceAll(" ", "");
		if (TextUtils.isEmpty(mTelephoneNum)) {
			T.showMessage(this, "请输入手机号");
		} else {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Posts 60 down to 1, one per second, so the first label appears after one
					// second and the value 1 arrives after 60 seconds and restores the button.
					for (int i = 60; i > 0; i--) {
						try {
							Thread.sleep(1000);
							mHandler.sendEmptyMessage(i);
						} catch (InterruptedException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(1);
						}
						// Setting i to 0 ends the loop after this pass, and message 1 restores the
						// button at once instead of waiting out the count.
						if (stopThread) {
							i = 0;
							mHandler.sendEmptyMessage(1);
							stopThread = false;
						}
					}
					
				}
			}).start();
			
			// The request runs alongside the countdown; when it fails it sets stopThread, which
			// the thread notices within about a second.
			new GetIdtCodeTask().execute();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qylogin2_backBt:
			finish();
			break;
       //获取验证码
		case R.id.get_identifying_code:
			// Taps are ignored while a stop request has not yet been consumed by the countdown
			// thread.
			if (!stopThread) {
				getIdtCode();
			}
			break;
       //注册
		case R.id.register_btn:
			register();
			break;
		case R.id.user_agreement:
			showUserAgreement();//显示用户协议
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示用户协议
	 */
	private void showUserAgreement() {
		Intent intent = new Intent(this,FuWuActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 注册用户
	 */
	private void register() {
		String idtCode = mIdtCode.getText().toString().trim();
		mTelephoneNum = mPhoneNumber.getText().toString().trim().replaceAll(" ", "");
		mStrPassword = mPassword.getText().toString();
		if(TextUtils.isEmpty(mTelephoneNum)){
			Toast.makeText(QYLoginActivity2.this, "请先输入手机号码", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(idtCode)){
			Toast.makeText(QYLoginActivity2.this, "请先输入验证码", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mStrPassword)) {
			Toast.makeText(QYLoginActivity2.this, "请先输入密码", Toast.LENGTH_LONG).show();
		} else {
			MD5 md5 = new MD5();
		    // The password is hashed before the code check, so mStrPassword holds the hash even
		    // when the code turns out wrong.
		    mStrPassword = md5.getMD5ofStr(mStrPassword).toLowerCase();
			// Proceeds only if a code was received, the typed code matches it and the number is
			// the one the code was sent to.
			if(!TextUtils.isEmpty(mStrIdtCode) && mStrIdtCode.equals(idtCode) && mTelNum.equals(mTelephoneNum)) {
				JPushlUtil.asyncRegisteJPush(this, mTelephoneNum);
				new RegisterTask().execute();
			}
			else {
				Toast.makeText(QYLoginActivity2.this, "验证码输入有误", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 获取验证码任务
	 */
	private class GetIdtCodeTask extends AsyncTask<Void, Void, Integer> {

		private CodeBean bean;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			try {
				bean = DataUtil.getDuanxinDataxiu(mTelephoneNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always returns 1; onPostExecute decides by bean, which stays null if the request
			// threw.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Message "1" means the SMS was sent, "3" means the number is already registered;
			// anything else, including a null bean, stops the countdown.
			if (bean != null && bean.getMessage().equals("1")) {
				mStrIdtCode = bean.getCode();
				mTelNum = bean.getTel();
				T.showMessage(QYLoginActivity2.this, "短信已发送，请注意查收");
			} else if (bean != null && bean.getMessage().equals("3")) {
				stopThread = true;
				T.showMessage(QYLoginActivity2.this, "该手机已被注册");
			} else {
				stopThread = true;
				T.showMessage(QYLoginActivity2.this, "获取验证码失败");
			}
		}
		
	}
	
	/**
	 * 注册任务（注册获取UserId）
	 */
	private class RegisterTask extends AsyncTask<Void, Void, Integer> {
		private RegisterBean1 bean;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在注册 ...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean = DataUtil.userRegisterStep1(mTelephoneNum, mStrPassword);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			if (bean != null) {
				// Msg "1" is success; the id is read through bean.getId().getId().
				if (!TextUtils.isEmpty(bean.getMsg()) && bean.getMsg().equals("1")) {
					T.showMessage(QYLoginActivity2.this, "注册成功");
					Log.e("TAG", "userId = " + bean.getId().getId());
					// The userId is both persisted and passed on, because the next registration
					// step sends it with the name and job title.
					SharedPreferencesTools.putString(QYLoginActivity2.this, "userId", bean.getId().getId()); //将获取的userId存储到本地
					Intent intent = new Intent(QYLoginActivity2.this, QYzhuceFirstActivity.class);
					intent.putExtra("userId", bean.getId().getId());
					startActivity(intent);
				} else if ("3".equals(bean.getMsg())) {
					T.showMessage(QYLoginActivity2.this, "该手机已被注册");
					// Stops the countdown only if it is still running (button disabled); if the
					// button is already enabled, stopThread stays false so the next code tap is
					// not ignored.
					stopThread = !mGetIdtCode.isEnabled();
				}
			} else {
				T.showMessage(QYLoginActivity2.this, "注册没有成功，请重新尝试");
				stopThread = !mGetIdtCode.isEnabled();
			}
		}
		
	}

	/**用message来更改TextView的内容*/
	@Override
	public boolean handleMessage(Message msg) {
		// msg.what is the seconds left, e.g. 42 shows "42秒后重新获取"; the value 1 instead re-enables
		// the button with its original label.
		mGetIdtCode.setEnabled(false);
		mGetIdtCode.setText(msg.what + "秒后重新获取");
		if(msg.what == 1){
			mGetIdtCode.setEnabled(true);
			mGetIdtCode.setText("获取验证码");
		}
		return false;
	}

	@Override
	public void onCloseActivity() {
		finish();
	}
}

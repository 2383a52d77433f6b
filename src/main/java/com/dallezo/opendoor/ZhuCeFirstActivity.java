/*
 * First step of recovering an account password: the user enters a phone number and must tick the
 * service-agreement box, and then a background task asks DataUtil for a verification code. The
 * "code" extra decides between the personal path ("user") and the unit path (any other value). It
 * chooses the hint, the title and which DataUtil call runs. On success ZhuCSecdeActivity is
 * started for result with request code 1, and the username and password it returns are passed to
 * this screen's caller with result code 1.
 */
package com.dallezo.opendoor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.opendoor.bean.CodeBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.T;

/**
 * 注册
 */
public class ZhuCeFirstActivity extends SwipeBackActivity implements View.OnClickListener {
	private TextView backButton;
	private TextView titleTextView;
	private TextView xieyiTextView;
	private Button loginButton;
	private EditText editText;

	private String editStr;
	private CheckBox checkBox;
	/**
	 * Account kind from the launching intent; initUI and LoginTask compare it with "user", so the
	 * extra must be present before either runs.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhuce1);
		
		code = getIntent().getStringExtra("code");
		initUI();
	}

	private void initUI() {

		editText = (EditText) findViewById(R.id.zhuce1_et);
		xieyiTextView = (TextView) findViewById(R.id.xieyiTv);
		checkBox = (CheckBox) findViewById(R.id.zhuce1_check);
		loginButton = (Button) findViewById(R.id.zhuce1_savaBt);
		backButton = (TextView) findViewById(R.id.fanhuiButton);
		titleTextView = (TextView) findViewById(R.id.zhuce1_titleTv);

		if(code.equals("user")){
			editText.setHint("  请输入手机号");
			titleTextView.setText("找回个人账号密码");
		}else{
			editText.setHint("  请输入注册手机号");
			titleTextView.setText("找回单位账号密码");
		}
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		xieyiTextView.setOnClickListener(this);
	}

	/**
	 * 登录
	 */
	private void login() {
		// An empty field stops here with a toast. Otherwise the agreement box must be ticked
		// before any request is made, and an unticked box only shows a message.
		editStr = editText.getText().toString();
		if (editStr.length() == 0) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (!checkBox.isChecked()) {
				T.showMessage(ZhuCeFirstActivity.this, "请同意用户服务协议");
			} else {
				new LoginTask().execute();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, the one LoginTask uses, is handled, and resultCode is not read. A
		// null data intent or missing extras throw inside the try and are printed, and this screen
		// then stays open.
		switch (requestCode) {
		case 1:
			try {
				String username = data.getExtras().getString("username");
				String userpass = data.getExtras().getString("userpass");
				Intent mIntent = new Intent();
				mIntent.putExtra("username", username);
				mIntent.putExtra("userpass", userpass);
				System.out.println("1--------"+username);

				// 设置结果，并进行传送
				setResult(1, mIntent);
				finish();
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
		case R.id.zhuce1_savaBt:
			login();
			break;
		case R.id.xieyiTv:
			startActivity(new Intent(ZhuCeFirstActivity.this,FuWuActivity.class));
			break;
		}
	}

	/**
	 * Runs the code request off the UI thread: doInBackground sets flag and bean, and
	 * onPostExecute reads them on the UI thread after closing the spinner. The Integer result is
	 * always 1 and nothing reads it.
	 */
	private class LoginTask extends AsyncTask<Void, Void, Integer> {
		ProgressDialog mypDialog = new ProgressDialog(ZhuCeFirstActivity.this);
		private CodeBean bean;
		private boolean flag = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setTitle("正在获取验证码...");
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(true);
			mypDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			try {
				if(code.equals("user")){
					bean = DataUtil.getDuanxinDataxiu(editStr);
				}else{
					bean = DataUtil.getmailDataxiu(editStr);
				}
				// Only a message of exactly "1" counts as success; any other message, a null bean
				// or a thrown exception leaves flag false.
				if (bean.getMessage().equals("1")) {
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
			mypDialog.cancel();
			super.onPostExecute(result);
			if (flag) {
				Intent intent = new Intent(ZhuCeFirstActivity.this,
						ZhuCSecdeActivity.class);
				intent.putExtra("phone", editStr);
				intent.putExtra("code", code);
				// The bean's code value travels as "ma", together with the phone number and
				// account kind, to the next screen.
				intent.putExtra("ma", bean.getCode());
				startActivityForResult(intent, 1);
			} else {
				T.showMessage(ZhuCeFirstActivity.this, "获取验证码失败");
			}
		}

	}
}

/*
 * Runs the first step of personal registration. The user enters a phone number and must tick the
 * agreement box before LoginTask asks DataUtil for an SMS verification code off the main thread.
 * On a "1" reply, the phone, qyId, returned code and type go to UserReActivity, started for result
 * with request code 1. onActivityResult then passes that screen's outcome to this activity's own
 * caller and finishes. The back key and back button also finish with result code 1 and a "code" of
 * "back", so the caller tells the paths apart by the "code" extra.
 */
package com.dallezo.opendoor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dallezo.opendoor.bean.CodeBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.T;

public class UserReFirstActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private TextView backButton;
	private Button loginButton;
	private EditText editText;
	private CheckBox checkBox;
	/**
	 * Set only when the user submits, so it stays null if the user leaves before pressing the
	 * submit button.
	 */
	private String tel;
	/**
	 * qyId and type come unchanged from the starting intent and are only passed on to
	 * UserReActivity; type also decides whether the back key returns the phone number.
	 */
	private String qyId;
	private String type;
	private TextView xieyiTextView;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhuce1);
		qyId=getIntent().getStringExtra("qyId");
		type=getIntent().getStringExtra("type");
		
		
		initUI();
	}

	private void initUI() {
		editText = (EditText) findViewById(R.id.zhuce1_et);
		xieyiTextView=(TextView) findViewById(R.id.xieyiTv);
		checkBox = (CheckBox) findViewById(R.id.zhuce1_check);
		loginButton = (Button) findViewById(R.id.zhuce1_savaBt);
		backButton = (TextView) findViewById(R.id.fanhuiButton);
		titleTextView = (TextView) findViewById(R.id.zhuce1_titleTv);
		titleTextView.setText("个人注册");

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		xieyiTextView.setOnClickListener(this);
	}

	private void login() {
		tel = editText.getText().toString();
		// An empty number is reported before the agreement box, and the request starts only when
		// both checks pass.
		if (tel.length() == 0) {
			T.showMessage(UserReFirstActivity.this, "请输入手机号");
		} else if (!checkBox.isChecked()) {
			T.showMessage(UserReFirstActivity.this, "请同意用户服务协议");
		} else {
			new LoginTask().execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Non-back keys, and back events that are not ACTION_DOWN, fall through to the default
		// handling.
		boolean b = true;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent _Intent = new Intent();
			// The phone number goes into the result only when type is "0"; otherwise the result
			// carries just the "back" code.
			if(type.equals("0")){
				_Intent.putExtra("username", tel);
			}
			_Intent.putExtra("code", "back");
			setResult(1, _Intent);
			finish();
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: // 登录返回此装填
			try {
				String key = data.getExtras().getString("code");
				// A "back" from the registration screen is passed on only if it carries a
				// non-empty username; with a null or empty one, this screen stays open so the user
				// can try again.
				if (key.equals("back")) {
					String username = data.getExtras().getString("username");
					if (username == null || username.equals("")) {

					} else {
						Intent _Intent = new Intent();
						_Intent.putExtra("code", key);
						_Intent.putExtra("username", username);
						System.out.println("%%%%%%%%%%%%%%" + username);
						setResult(1, _Intent);
						finish();
					}
				} else {

					// Any other code is treated as a finished registration and passed back with
					// the credentials and the code "login".
					String username = data.getExtras().getString("username");
					String userpass = data.getExtras().getString("userpass");

					Intent _Intent = new Intent();

					_Intent.putExtra("username", username);
					_Intent.putExtra("userpass", userpass);
					_Intent.putExtra("code", "login");
					System.out.println("1--------" + username + "1------");

					setResult(1, _Intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			Intent _Intent = new Intent();
			// Unlike the back key, the back button always includes tel, whatever the type.
			_Intent.putExtra("username", tel);
			_Intent.putExtra("code", "back");
			setResult(1, _Intent);
			finish();
			break;
		case R.id.zhuce1_savaBt:
			login();
			break;
		case R.id.xieyiTv:
			startActivity(new Intent(UserReFirstActivity.this, FuWuActivity.class));
			break;
		}
	}

	// 获取验证码线程
	private class LoginTask extends AsyncTask<Void, Void, Integer> {
		ProgressDialog mypDialog = new ProgressDialog(UserReFirstActivity.this);
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order, so
		 * the UI thread sees the final value.
		 */
		boolean flag = false;
		CodeBean bean;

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
				
				bean = DataUtil.getDuanxinData(tel);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}

			// The return value is not read; the outcome travels through flag and bean.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mypDialog.cancel();
			super.onPostExecute(result);
			if (flag) {
				// "1" means the code was sent and "3" means the number is already registered; any
				// other message just closes the dialog with no feedback.
				if (bean.getMessage().equals("1")) {
					Intent _Intent = new Intent(UserReFirstActivity.this,
							UserReActivity.class);
					_Intent.putExtra("phone", tel);
					_Intent.putExtra("qyId", qyId);
					_Intent.putExtra("ma", bean.getCode());
					_Intent.putExtra("type", type);
					
					// Request code 1 matches the case handled in onActivityResult.
					startActivityForResult(_Intent, 1);
				} else if (bean.getMessage().equals("3")) {
					T.showMessage(UserReFirstActivity.this, "该手机已被注册");
				}
			} else {
				T.showMessage(UserReFirstActivity.this, "获取验证码失败");
			}
		}
	}

}

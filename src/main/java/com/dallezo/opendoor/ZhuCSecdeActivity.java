/*
 * Runs the second step of account password recovery. The code received on the phone is checked on
 * the device against ma, the expected value passed in by the caller. The "code" extra picks
 * personal wording and the SMS request when it is "user", and company wording and the mail request
 * otherwise. A 60-second MyCount shows the seconds left, then swaps the countdown for a resend
 * button that runs LoginTask, which replaces ma and restarts the countdown. A match opens
 * ZhuCeThreeActivity for result, and its username and password are passed back to this screen's
 * caller with result code 1.
 */
package com.dallezo.opendoor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.opendoor.bean.CodeBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZhuCSecdeActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private Button backButton;
	private TextView timeTextView;
	private Button loginButton;
	private EditText editText;
	private String phone;
	private String code;
	/**
	 * The expected code starts from the intent and is overwritten by each successful resend, so
	 * only the latest code is accepted.
	 */
	private String ma;
	private LinearLayout timeLy;
	private Button yanzhengButton;
	// 计时器
	private MyCount mc;
	private TextView phoneTextView;
	private String editStr;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhuce2);

		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		ma = getIntent().getStringExtra("ma");
		initUI();
	}

	private void initUI() {
		timeLy = (LinearLayout) findViewById(R.id.zhuce2_timeLy);
		editText = (EditText) findViewById(R.id.zhuce2_et);
		phoneTextView = (TextView) findViewById(R.id.zhuce2_phoneTv);
		timeTextView = (TextView) findViewById(R.id.zhuce2_timeTv);
		loginButton = (Button) findViewById(R.id.zhuce2_savaBt);
		backButton = (Button) findViewById(R.id.zhuce2_backBt);
		titleView = (TextView) findViewById(R.id.zhuce2_titleTv);
		yanzhengButton = (Button) findViewById(R.id.zhuce2_yanzheng);

		if (code.equals("user")) {
			phoneTextView.setText("您的手机号：" + phone);
			titleView.setText("找回个人账号密码");
			editText.setHint("  请输入手机收到的验证码");
		} else {
			phoneTextView.setText("单位注册手机号：" + phone);
			titleView.setText("找回单位账号密码");
			editText.setHint("  请输入手机收到的验证码");
		}

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		yanzhengButton.setOnClickListener(this);

		// 60000 ms with 1000 ms ticks counts down the displayed seconds, then calls onFinish.
		mc = new MyCount(60000, 1000);
		mc.start();
	}

	private void login() {

		editStr = editText.getText().toString();
		if (editStr.length() == 0) {
			Toast.makeText(ZhuCSecdeActivity.this, "请输入验证码",
					Toast.LENGTH_SHORT).show();
		} else if (ma.equals(editStr)) {
			Intent _Intent = new Intent(ZhuCSecdeActivity.this, ZhuCeThreeActivity.class);
			_Intent.putExtra("phone", phone);
			_Intent.putExtra("code", code);
			startActivityForResult(_Intent, 1);
		} else {
			Toast.makeText(ZhuCSecdeActivity.this, "输入的验证码有误",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: // 登录返回此装填
			try {

				// Whatever the next screen returns is passed back; if it finished without a
				// result, data is null and the exception is caught, leaving this screen open.
				String username = data.getExtras().getString("username");
				String userpass = data.getExtras().getString("userpass");

				Intent _Intent = new Intent();

				_Intent.putExtra("username", username);
				_Intent.putExtra("userpass", userpass);
				System.out.println("2--------" + username + "2------" + userpass);

				setResult(1, _Intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	private class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			System.out.println("你好");
		}

		public void onFinish() {
			// When time runs out, the countdown row is hidden and the resend button appears; a
			// successful LoginTask reverses this.
			timeTextView.setText("0");
			timeLy.setVisibility(View.GONE);
			yanzhengButton.setVisibility(View.VISIBLE);
		}

		public void onTick(long millisUntilFinished) {
			Date date = new Date(millisUntilFinished);
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
			String dateStr = sdf.format(date);
			System.out.println(dateStr);

			// Integer division truncates, so 59999 ms shows as "59".
			timeTextView.setText(millisUntilFinished / 1000 + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuce2_backBt:
			finish();
			break;

		case R.id.zhuce2_savaBt:
			login();
			break;

		case R.id.zhuce2_yanzheng:

			new LoginTask().execute();

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks that would otherwise keep updating views of a destroyed activity.
		mc.cancel();
	}

	// 获取验证码线程
	private class LoginTask extends AsyncTask<Void, Void, Integer> {
		ProgressDialog mypDialog = new ProgressDialog(ZhuCSecdeActivity.this);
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
				// "user" picks the SMS request; any other value uses the mail request with the
				// same phone.
				if(code.equals("user")){
					bean = DataUtil.getDuanxinDataxiu(phone);
				}else{
					bean = DataUtil.getmailDataxiu(phone);
				}
				

				// flag is true only when the reply message is "1"; any other message or exception
				// leads to the failure toast.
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
				ma = bean.getCode();
				// The old timer is cancelled before a new one starts, so two countdowns never
				// write to the same view.
				mc.cancel();
				timeLy.setVisibility(View.VISIBLE);
				yanzhengButton.setVisibility(View.GONE);
				mc = new MyCount(60000, 1000);
				mc.start();
			} else {
				Toast.makeText(ZhuCSecdeActivity.this, "获取验证码失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}

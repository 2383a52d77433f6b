/*
 * Registers a user for an enterprise. The enterprise id, phone number, expected verification code
 * and a type flag all arrive as intent extras. When the type is "1", a verification-code row is
 * shown and every field plus the code must match before submitting. Whenever the two passwords
 * match, a background task uploads the account with an MD5-hashed password. On success, a dialog
 * either opens UserReActivity2 for the profile or returns the phone and plain password to the
 * caller. A 60-second CountDownTimer and the yzCode flag lock the code button between SMS
 * requests, and every exit sets result code 1 with a "code" extra of "back" or "login".
 */
package com.dallezo.opendoor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dallezo.opendoor.bean.CodeBean;
import com.dallezo.opendoor.bean.QYLoginBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;
import com.dallezo.tools.L;
import com.dallezo.tools.T;
import com.itsv.kmyy.staff.vo.K_staff_Stream;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserReActivity extends SwipeBackActivity implements View.OnClickListener {
	// 登录、返回和获取验证码按钮
	private Button loginButton, backButton, yamButton;
	// 用户名、密码1、密码2、验证码编辑框
	private EditText nameEditText, passEditText, pass1EditText, yzmEditText;

	/**
	 * yzCode is "1" while a countdown runs, which makes the code button ignore clicks, and "0"
	 * once it finishes. yzmb is the expected code: it comes from the "ma" extra and is replaced
	 * after each successful resend.
	 */
	private String qyId, tel,yzCode="", yzmb, name, pass, pass1, yzm, type;

	private LinearLayout maly;

	/**
	 * The current countdown. It is replaced on every successful resend and cancelled in onDestroy
	 * so ticks stop touching the button.
	 */
	private MyCount myc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userreq);
		// type must be non-null, because initUI, onClick and onKeyDown all call type.equals on it.
		qyId = getIntent().getStringExtra("qyId");
		tel = getIntent().getStringExtra("phone");
		yzmb = getIntent().getStringExtra("ma");
		type = getIntent().getStringExtra("type");
		System.out.println("个人注册页企业ID：   " + qyId);
		initUI();
		// 60000 ms with 1000 ms ticks gives roughly sixty label updates, and it starts at once, so
		// the code button is locked for the first minute on this screen.
		myc = new MyCount(60000, 1000);
		myc.start();
		yzCode="1";
		yamButton.setBackgroundResource(R.drawable.butten2);
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		loginButton = (Button) findViewById(R.id.userreq_savaBt);
		backButton = (Button) findViewById(R.id.fanhuiButton);
		yamButton = (Button) findViewById(R.id.huoquyanzhengmaButton);
		maly = (LinearLayout) findViewById(R.id.userreq_maly);
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		yamButton.setOnClickListener(this);
		nameEditText = (EditText) findViewById(R.id.userreq_name);
		passEditText = (EditText) findViewById(R.id.userreq_pass);
		pass1EditText = (EditText) findViewById(R.id.userreq_pass2);
		yzmEditText = (EditText) findViewById(R.id.userreq_yanzheng);
		// Type "0" hides the code row and any other value shows it, but onClick only enforces the
		// fields and code when type is exactly "1".
		if (type.equals("0")) {
			maly.setVisibility(View.GONE);
		} else {
			maly.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userreq_savaBt:
			name = nameEditText.getText().toString();
			pass = passEditText.getText().toString();
			pass1 = pass1EditText.getText().toString();
			yzm = yzmEditText.getText().toString();
			// For types other than "1", only the password match below is checked before
			// submitting.
			if (type.equals("1")) {
				if (name.length() == 0 || tel.length() == 0 || pass.length() == 0 || pass1.length() == 0 || yzm.length() == 0) {
					T.showMessage(this, "请输入必填项");
					break;
				}
				// The entered code is compared with yzmb here and is also sent to the server as
				// the bean's code.
				if (!yzm.equals(yzmb)) {
					T.showMessage(this, "验证码输入错误");
					break;
				}
			}
				// Every branch of this case ends in break, so a save click never falls through
				// into the back-button case.
				if (!pass.equals(pass1)) {
					T.showMessage(this, "密码不一致");
					break;
				} else {
					// 开启异步注册
					new LodingDataTask().execute();
					break;
				}
				
			
		case R.id.fanhuiButton:
			Intent result = new Intent();
			// The username is returned only for type "0"; the result code is always 1 with code
			// "back".
			if (type.equals("0")) {
				result.putExtra("username", tel);
			}
			result.putExtra("code", "back");
			setResult(1, result);
			finish();
			break;
		case R.id.huoquyanzhengmaButton:
			// While the countdown runs (yzCode "1"), the click does nothing.
			if(yzCode.equals("1")){
			}else{
				if(yzCode.equals("0")){
					// The earlier timer is cancelled before requesting a new code; a new one
					// starts only if the request succeeds.
					myc.cancel();
				}
				// The phone comes from the intent extra, since this screen has no phone field.
				if (tel.length() != 0) {
					new RequTask().execute();
				} else {
					T.showMessage(this, "请输入电话号码");
				}
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key press gives the same result as the back button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent result = new Intent();
			if (type.equals("0")) {
				result.putExtra("username", tel);
			}
			result.putExtra("code", "back");
			setResult(1, result);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 完善资料页面返回回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1 is the profile screen opened from the dialog. Whatever it returns, this screen
		// hands back the phone and plain password with code "login" and closes.
		case 1:
			try {
				Intent result = new Intent();
				result.putExtra("username", tel);
				result.putExtra("userpass", pass);
				result.putExtra("code", "login");
				setResult(1, result);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 上传用户进度条
	private class LodingDataTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * flag is written in doInBackground and read in onPostExecute; the Integer result is
		 * always 1 and carries no meaning.
		 */
		private boolean flag = false;
		private K_staff_Stream streambean;
		private QYLoginBean bean = null;
		ProgressDialog mypDialog = new ProgressDialog(UserReActivity.this);

		@Override
		protected void onPreExecute() {
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setTitle("正在提交数据...");
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(true);
			mypDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				streambean = new K_staff_Stream();
				streambean.setEnterpriseid(qyId);
				streambean.setTel(tel);
				streambean.setName(name);
				// The birthday is a fixed value, not user input.
				streambean.setBirthday("2014-06-11");
				MD5 m=new MD5();
				// The server receives the lowercase MD5 hex of the password, while the plain pass
				// field stays for returning to the caller.
				streambean.setPassword(m.getMD5ofStr(pass).toLowerCase());
				streambean.setCode(yzm);
				bean = DataUtil.upLodingUser(streambean, null);
				L.e("xin----" + streambean.toString());
				// Only a message of "1" counts as success. Any other value, or any exception
				// including a null bean, leaves flag false.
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
			super.onPostExecute(result);
			mypDialog.cancel();
			if (flag) {
				T.showMessage(UserReActivity.this, "注册成功");
				// The server-assigned id is copied into the bean before it goes to the profile
				// screen as a Serializable extra.
				streambean.setId(bean.getId());
				System.out.println("------" + bean.getId());
				dialog(streambean);
			} else {
				T.showMessage(UserReActivity.this, "注册失败，请重新发送");
			}

		}
	}

	/**
	 * The positive button opens the profile screen under request 1, which onActivityResult
	 * handles. The negative button returns the credentials directly.
	 */
	private void dialog(final K_staff_Stream bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("完善个人资料？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(UserReActivity.this, UserReActivity2.class);
				intent.putExtra("bean", bean);
				System.out.println("@@@@@@@@@@@" + bean.getId());
				startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent result = new Intent();
				result.putExtra("username", tel);
				result.putExtra("userpass", pass);
				result.putExtra("code", "login");
				setResult(1, result);
				dialog.dismiss();
				UserReActivity.this.finish();
			}
		});
		builder.create().show();
	}

	// 发送短信进度条
	private class RequTask extends AsyncTask<Void, Void, Integer> {
		private boolean flag = false;
		private CodeBean bean;

		ProgressDialog mypDialog = new ProgressDialog(UserReActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setTitle("正在提交数据...");
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(true);
			mypDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean = DataUtil.getDuanxinData(tel);
				// The same success rule as registration applies here: message "1" only.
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
				// The server's code replaces the expected one and the 60-second lock restarts. On
				// failure yzCode stays "0", so the button can be pressed again at once.
				yzmb = bean.getCode();
				myc = new MyCount(60000, 1000);
				myc.start();
				yzCode="1";
				yamButton.setBackgroundResource(R.drawable.butten2);
			} else {
				T.showMessage(UserReActivity.this, "发送失败，请重新发送");
			}
		}
	}

	// 定义CountDownTimer
	private class MyCount extends CountDownTimer {

		@SuppressWarnings("unused")
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			System.out.println("你好");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The formatted time is only printed. The label uses whole seconds, e.g. 42700 ms /
			// 1000 = 42.
			Date date = new Date(millisUntilFinished);
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
			String time = sdf.format(date);
			System.out.println(time);
			yamButton.setText(millisUntilFinished / 1000 + "后重新发送");
		}

		@Override
		public void onFinish() {
			// Restoring the label and setting yzCode to "0" unlocks the code button.
			yamButton.setText("获取手机验证码");
			yzCode="0";
			yamButton.setBackgroundResource(R.drawable.butt1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myc != null) {
			myc.cancel();
		}
	}

}

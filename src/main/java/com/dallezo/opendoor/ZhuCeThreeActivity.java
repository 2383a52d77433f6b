/*
 * Last step of recovering a password: the user types a new password, which is hashed with MD5,
 * lowercased and sent with the phone number through DataUtil. The personal call is used when the
 * "code" extra is "user" and the unit call otherwise. A response that contains "成功" counts as
 * success. After any request the screen finishes with result code 1. On success it returns the
 * phone and the typed password, and on failure two empty strings.
 */
package com.dallezo.opendoor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;

public class ZhuCeThreeActivity extends SwipeBackActivity implements View.OnClickListener {
	private Button backButton;
	private Button loginButton;
	private EditText editText;
	private String phone;
	private String code;
	private String mima;
	private TextView titleView;
	/**
	 * Visibility toggle state for the password field. It starts false, so the first tap on the
	 * field hides the text and the second tap shows it again.
	 */
	private boolean isChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhuce3);
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		initUI();
	}

	private void initUI() {
		editText = (EditText) findViewById(R.id.zhuce3_et);
		loginButton = (Button) findViewById(R.id.zhuce3_savaBt);
		backButton = (Button) findViewById(R.id.zhuce3_backBt);
		titleView = (TextView) findViewById(R.id.zhuce3_titleTv);
		if(code.equals("user")){
			titleView.setText("找回个人账号密码");
		}else{
			titleView.setText("找回单位账号密码");
		}

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		editText.setOnClickListener(this);
	}

	/**
	 * 登录
	 */
	private void login() {
		mima = editText.getText().toString();
		if (mima.length() == 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		} else {
			new RequTask().execute();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuce3_backBt:
			finish();
			break;
		case R.id.zhuce3_savaBt:
			login();
			break;
		case R.id.zhuce3_et:

			if (isChecked) {// 显示密码
				System.out.println("checked");
				isChecked = false;
				// The variation flag is combined with TYPE_CLASS_TEXT because a variation only has
				// meaning inside its input class.
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			} else {
				System.out.println("not checked");
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
				isChecked = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 联网请求
	 */
	private class RequTask extends AsyncTask<Void, Void, Integer> {
		ProgressDialog mypDialog = new ProgressDialog(ZhuCeThreeActivity.this);
		private boolean flag = false;
		private String resultStr = null;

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
				if(code.equals("user")){
					MD5 mi = new MD5();
					// Only the lowercase MD5 string of the password is sent; the plain text stays
					// in mima.
					resultStr=DataUtil.getnewmima(phone, mi.getMD5ofStr(mima).toLowerCase());
				}else{
					MD5 mi = new MD5();
					resultStr=DataUtil.getqynewmima(phone, mi.getMD5ofStr(mima).toLowerCase());
				}
				// Any response containing the success word counts, and a null response or an
				// exception from either call leaves flag false.
				if (resultStr.contains("成功")) {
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
				Intent mIntent = new Intent();
				mIntent.putExtra("username", phone);
				// The result carries the plain, unhashed password, not the MD5 string that was
				// sent.
				mIntent.putExtra("userpass", mima);
				// 设置结果，并进行传送
				setResult(1, mIntent);
				System.out.println("3--------"+phone);
				finish();

			} else {
				Toast.makeText(ZhuCeThreeActivity.this, "找回密码失败", Toast.LENGTH_SHORT).show();
				// Failure also uses result code 1, so the caller can tell the two cases apart only
				// by the empty username and password.
				Intent mIntent = new Intent();
				mIntent.putExtra("username", "");
				mIntent.putExtra("userpass", "");
				// 设置结果，并进行传送
				setResult(1, mIntent);
				finish();

			}
		}
	}
}

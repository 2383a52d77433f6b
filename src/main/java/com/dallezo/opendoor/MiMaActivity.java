/*
 * Changes the logged-in user's password. onCreate loads the stored user name, and the save click
 * hides the keyboard and runs login(), which checks the inputs against the password stored in
 * SharedPreferences. If the checks pass, login() starts LoginTask, which sends MD5 hashes of the
 * old and new passwords through DataUtil.upPassData. On success the new password is written back
 * to preferences, so later checks in login() compare against it.
 */
package com.dallezo.opendoor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

public class MiMaActivity extends SwipeBackActivity implements View.OnClickListener {

	/**
	 * Filled from the edit fields in login() and then read by LoginTask on its background thread,
	 * so the task uses the values captured at the click.
	 */
	private String userName, newpass, oldpass, newpass2;

	private Button savaButton;

	private EditText newpassET;

	private EditText newpassET2;

	private EditText oldpassET;

	private TextView backButton;

	private String userId;

	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mima);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		userId = SharedPreferencesTools.getString(this, "userId", "");
		userName = SharedPreferencesTools.getString(this, "username", "");
		initUI();
	}

	private void initUI() {
		oldpassET = (EditText) findViewById(R.id.mima_oldpassWord);
		newpassET = (EditText) findViewById(R.id.mima_newpassWord);
		newpassET2 = (EditText) findViewById(R.id.mima_newpassWord2);
		savaButton = (Button) findViewById(R.id.mima_savaBt);
		backButton = (TextView) findViewById(R.id.mima_backBt);
		backButton.setOnClickListener(this);
		savaButton.setOnClickListener(this);
	}

	/**
	 * The checks run in order: no field may be empty, the old password must equal the stored one,
	 * the new password must differ from it, and both new entries must match. A network request is
	 * made only when all pass.
	 */
	private void login() {
		oldpass = oldpassET.getText().toString();
		newpass = newpassET.getText().toString();
		newpass2 = newpassET2.getText().toString();
		if (oldpass.length() == 0 || newpass.length() == 0
				|| newpass2.length() == 0) {
			Toast.makeText(this, "请输入新旧密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!oldpass.equals(SharedPreferencesTools.getString(this, "password",
				""))) {
			T.showMessage(this, "密码输入错误");
		} else if (newpass.equals(SharedPreferencesTools.getString(this,
				"password", ""))) {
			T.showMessage(this, "新密码与原密码一致");
		} else {
			if (newpass.equals(newpass2)) {
				new LoginTask().execute();
			} else {
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mima_savaBt:
			imm.hideSoftInputFromWindow(newpassET2.getWindowToken(), 0);
			login();
			break;
		case R.id.mima_backBt:
			finish();
			break;
		}
	}

	private class LoginTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Carries the outcome to onPostExecute; the returned Integer is always 1 and is ignored.
		 */
		private boolean flag = false;
		private String resultMsg = null;
		ProgressDialog mypDialog = new ProgressDialog(MiMaActivity.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setTitle("正在修改...");
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(true);
			mypDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				MD5 m = new MD5();
				// A null reply makes equals throw, and the catch turns that into failure, the same
				// as any network exception.
				resultMsg = DataUtil.upPassData(userName,
						m.getMD5ofStr(oldpass).toLowerCase(),
						m.getMD5ofStr(newpass).toLowerCase());
				// Only the exact reply "成功" counts as success; any other text is a failure.
				if (resultMsg.equals("成功")) {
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
				// Stores the new password as typed, which is the value login() reads under
				// "password" for later comparisons.
				SharedPreferencesTools.putString(MiMaActivity.this,
						"username", userName);
				SharedPreferencesTools.putString(MiMaActivity.this,
						"password", newpass);
				Toast.makeText(MiMaActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				MiMaActivity.this.finish();
			} else {
				Toast.makeText(MiMaActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}

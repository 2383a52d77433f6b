/*
 * Handles sign-in for the app: it reads saved or typed credentials, checks them against the server
 * off the main thread, and on success clears a previous account's local data, caches the profile
 * in shared preferences, stores it in the database and broadcasts "login_successful". It also
 * starts and binds the chat service, and after a successful blacklist fetch asks that service to
 * log in with the profile's chat credentials. A background timer raises a timeout toast if no
 * connection status arrives within 20 seconds. Buttons open registration and password-recovery
 * screens whose results refill the input fields.
 */
package com.dallezo.opendoor;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.BaseActivity;

import com.dallezo.opendoor.bean.FrendResultBean;
import com.dallezo.opendoor.bean.LoginResultBean;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.db.ChatProvider;
import com.dallezo.opendoor.db.DBHelper;
import com.dallezo.opendoor.db.FrendDB;
import com.dallezo.opendoor.db.MessageDB;
import com.dallezo.opendoor.service.IConnectionStatusCallback;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.BlackListUtil;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.JPushlUtil;
import com.dallezo.opendoor.util.MD5;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.tools.L;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
IConnectionStatusCallback {
	/**
	 * Set as the action of the intent that binds the chat service.
	 */
	public static final String LOGIN_ACTION = "com.selrelio.action.LOGIN";
	/**
	 * The "what" value the timer thread posts to mHandler when the 20-second limit is passed.
	 */
	private static final int LOGIN_OUT_TIME = 0;
	private InputMethodManager imm;
	private EditText userNameET, passWordET;
	private Button loginButton;
	private TextView zhuceButton, textView, backButton;
	private String oldUserName, oldPassWord, newUserName, newPassWord;
	private UserBean userBean = null;
	private ConnectionOutTimeProcess mLoginOutTimeProcess;
	/**
	 * Static, so the bound service outlives this activity instance and other code can reach it
	 * through getService().
	 */
	private static XXService mXxService;
	private ContentResolver mContentResolver;
	private DBHelper db;
	private FrendDB frendDB;
	private MessageDB messageDB;
	/**
	 * Runs on the main thread, so the timeout toast can be shown from the timer's worker thread by
	 * posting a message here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LoginActivity.LOGIN_OUT_TIME:
				// 移除计时线程
				if ((LoginActivity.this.mLoginOutTimeProcess != null)
						&& (LoginActivity.this.mLoginOutTimeProcess.running)) {
					// Stopping clears running, which ends the timer loop; without this the loop
					// would keep posting the message every 10 ms.
					LoginActivity.this.mLoginOutTimeProcess.stop();
				}
				T.showMessage(LoginActivity.this, "连接超时");
				break;
			}
		}
	};
	ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Registering this activity as the callback lets connectionStatusChanged stop the
			// timeout timer once the service reports a result.
			LoginActivity.mXxService = ((XXService.XXBinder) service)
					.getService();
			LoginActivity.mXxService
			.registerConnectionStatusCallback(LoginActivity.this);
		}

		public void onServiceDisconnected(ComponentName name) {
			LoginActivity.mXxService.unRegisterConnectionStatusCallback();
			LoginActivity.mXxService = null;
		}
	};
	private boolean autoLogin = true; // 是否自动登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why the layout is set
        // only further down.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Starting the service before binding keeps it alive after this activity unbinds in
		// onDestroy.
		startService(new Intent(this, XXService.class));

		bindXMPPService();
		mLoginOutTimeProcess = new ConnectionOutTimeProcess();

		setContentView(R.layout.layout_login_new);
		// Callers can pass autoLogin=false to show the form without signing in at once; it
		// defaults to true.
		autoLogin = this.getIntent().getBooleanExtra("autoLogin", true);
		oldUserName = SharedPreferencesTools.getString(this, "username", "");
		oldPassWord = SharedPreferencesTools.getString(this, "password", "");
		db = new DBHelper(this);
		frendDB = new FrendDB(this);
		messageDB = new MessageDB(this);
		mContentResolver = getContentResolver();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Must run before the auto-login check, because login() reads the credentials back from
		// the fields that initUI fills with the saved values.
		initUI();
		if (!TextUtils.isEmpty(oldUserName) && !TextUtils.isEmpty(oldPassWord)
				&& autoLogin) {
			login();
		}
	}

	private void initUI() {
		userNameET = (EditText) findViewById(R.id.login_userName);
		passWordET = (EditText) findViewById(R.id.login_passWord);
		loginButton = (Button) findViewById(R.id.login_savaBt);
		zhuceButton = (TextView) findViewById(R.id.zhuceButton);
		textView = (TextView) findViewById(R.id.login_loseTv);
		backButton = (TextView) findViewById(R.id.login_backBt);
		userNameET.setText(oldUserName);
		passWordET.setText(oldPassWord);

		textView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		zhuceButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		findViewById(R.id.login_userReTv).setOnClickListener(this);
	}

	/**
	 * 登录
	 */
	private void login() {
		// The fields, not the saved preferences, are the source of the credentials, so edits made
		// by the user or by onActivityResult take effect here.
		newUserName = userNameET.getText().toString();
		newPassWord = passWordET.getText().toString();
		oldPassWord = newPassWord;
		oldUserName = newUserName;
		// An empty name or password only shows a prompt; no request is sent.
		if ((oldUserName.length() == 0) || (oldPassWord.length() == 0))
			T.showMessage(this, "请输入账号和密码");
		else
			new LoginTask().execute();
	}

	@Override
	protected void onDestroy() {
		// Each database helper is closed here since this activity opened all three in onCreate.
		if (db != null) {
			db.closeDB();
		}
		if (frendDB != null) {
			frendDB.closeDB();
		}
		if (messageDB != null) {
			messageDB.closeDB();
		}

		// Unbinding also removes this activity as the service's status callback, so it no longer
		// receives connectionStatusChanged.
		unbindXMPPService();
		if (mLoginOutTimeProcess != null) {
			mLoginOutTimeProcess.stop();
			mLoginOutTimeProcess = null;
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login_backBt://返回
			finish();
			break;
		case R.id.login_savaBt://登录
			imm.hideSoftInputFromWindow(passWordET.getWindowToken(), 0);
			login();
			break;
		case R.id.zhuceButton://注册
			intent = new Intent(this, QYLoginActivity2.class);
			// All three secondary screens share request code 1; onActivityResult handles them
			// alike and just copies back the returned credentials.
			startActivityForResult(intent, 1);
			break;
		case R.id.login_userReTv://个人注册
			intent = new Intent(this, UserReFirstActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 1);
			break;
		case R.id.login_loseTv://忘记密码
			intent = new Intent(this, ZhuCeFirstActivity.class);
			intent.putExtra("code", "user");
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			try {
				// Screens that return no extras leave the fields as they were.
				if (data != null && data.getExtras() != null) {
					oldUserName = data.getExtras().getString("username");
					oldPassWord = data.getExtras().getString("userpass");
					System.out.println("0--------" + oldUserName);
					userNameET.setText(oldUserName);
					passWordET.setText(oldPassWord);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void unbindXMPPService() {
		try {
			if (mXxService != null) {
				mXxService.unRegisterConnectionStatusCallback();
			}
			// unbindService throws IllegalArgumentException when nothing is bound, which the catch
			// below absorbs.
			unbindService(mServiceConnection);
			L.i(LoginActivity.class, "[SERVICE] Unbind");
		} catch (IllegalArgumentException e) {
			L.e(LoginActivity.class, "Service wasn't bound!");
		}
	}

	private void bindXMPPService() {
		L.i(LoginActivity.class, "[SERVICE] Unbind");
		Intent mServiceIntent = new Intent(this, XXService.class);
		mServiceIntent.setAction(LOGIN_ACTION);
		bindService(mServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
	}

	/**
	 * Any status report, success or failure, ends the pending timeout and drops the timer
	 * reference.
	 */
	public void connectionStatusChanged(int connectedState, String reason) {
		if ((mLoginOutTimeProcess != null) && (mLoginOutTimeProcess.running)) {
			mLoginOutTimeProcess.stop();
			mLoginOutTimeProcess = null;
		}
		// 连接断开
		if (connectedState == -1) {
			SharedPreferencesTools.putString(this, SPUtil.ISON, "0");
			Log.e("LoginActivity-----", "连接失败" + reason);
		}
	}

	/**
	 * 缓存登录信息
	 */
	private void setData() {
		// These overwrite the saved "username", so the account-change check in
		// LoginTask.onPostExecute must run before this method.
		SharedPreferencesTools.putString(this, "username", oldUserName);
		SharedPreferencesTools.putString(this, "password", oldPassWord);

		SharedPreferencesTools.putString(this, "fireName",
				userBean.getOpenFireName());
		SharedPreferencesTools.putString(this, "firePsw",
				userBean.getOpenFirePass());

		SharedPreferencesTools.putString(this, "userId", userBean.getUserId());

		SharedPreferencesTools.putString(this, "compId", userBean.getCompId());
		SharedPreferencesTools.putString(this, "complyName",
				userBean.getCompAllName());
		SharedPreferencesTools.putString(this, "hangyeId",
				userBean.getHangyeId());

		SharedPreferencesTools.putString(this, "picUrl", userBean.getUserPic());
		SharedPreferencesTools.putString(this, "userContent",
				userBean.getUserContent());
		SharedPreferencesTools.putString(this, "UserName",
				userBean.getUserName());
		SharedPreferencesTools.putString(this, "userPost",
				userBean.getUserZhiwu());
		SharedPreferencesTools.putString(this, "userSex", userBean.getUserSex());

		SharedPreferencesTools.setPrefBoolean(this, "isRepresent",
				userBean.getIsRepresent());

		SharedPreferencesTools.putString(this, SPUtil.ISLOGIN, "1");
		SharedPreferencesTools.putString(this, SPUtil.ISON, "1");

		// 加入联系人
		if (!SharedPreferencesTools.getString(this, "ISADDFRIEND", "").equals(
				"1"))
			new AddFrendTask().execute();
	}

	/**
	 * Returns the bound service, or null before onServiceConnected and after
	 * onServiceDisconnected.
	 */
	public static XXService getService() {
		return mXxService != null ? mXxService : null;
	}

	/**
	 * 登录
	 */
	private class LoginTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Set in the background and read in onPostExecute, which AsyncTask runs on the main thread
		 * after doInBackground finishes.
		 */
		private boolean flag = false;
		private LoginResultBean resultMsg = null;

		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在登录 ...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				MD5 m = new MD5();

				// The password is sent as a lowercase MD5 hex digest, never as typed.
				resultMsg = DataUtil.getloginData(oldUserName,
						m.getMD5ofStr(oldPassWord).toLowerCase());
				// A message of "1" means the credentials were accepted; the profile is then
				// fetched, and an empty message on it means the fetch succeeded.
				if (resultMsg != null && resultMsg.getMessage().equals("1")) {
					userBean = DataUtil.getUserBean(oldUserName);
					if (userBean != null
							&& TextUtils.isEmpty(userBean.getMessage())) {
						flag = true;
					} else {
						flag = false;
					}
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			// The return value is not used; the outcome travels in flag and resultMsg.
			return 1;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			if (flag) {
				// 用户帐户改变后，删除历史数据
				if (!oldUserName.equals(SharedPreferencesTools.getString(LoginActivity.this, "username", ""))) {
					SharedPreferencesTools.putString(LoginActivity.this, "ISSENDMSG", "");
					db.exitUser();
					messageDB.deleteChatData(null);
					frendDB.clearAll();
					// 清空系统消息数据库
					mContentResolver.delete(ChatProvider.CONTENT_URI, null, null);
				}
				// Runs asynchronously and can finish after this activity has called finish(); it
				// uses the userBean field set above.
				new GetBlackList().execute();
				setData();
				// 注册jpush
				JPushlUtil.asyncRegisteJPush(LoginActivity.this, oldUserName);
				// 登录成功保存数据库信息
				db.insertUserData(userBean);

				Intent data = new Intent("login_successful");
				data.putExtra("userBean", userBean);
				T.showMessage(LoginActivity.this, "登录成功");
				sendBroadcast(data);
				finish();
			} else {
				// A null result means the login request itself failed; "2" and "3" are distinct
				// server refusals, and anything else, including a profile fetch failure after "1",
				// falls to the generic message.
				if (null == resultMsg) {
					Toast.makeText(LoginActivity.this, "网络连接错误，验证失败", Toast.LENGTH_SHORT)
					.show();
				} else {
					if (resultMsg.getMessage().equals("2")) {
						Toast.makeText(LoginActivity.this, "用户名密码错误", Toast.LENGTH_SHORT)
						.show();
					} else if (resultMsg.getMessage().equals("3")) {
						Toast.makeText(LoginActivity.this, "用户名不存在", Toast.LENGTH_SHORT)
						.show();
					} else {
						Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	private class AddFrendTask extends AsyncTask<Void, Void, Integer> {
		private String resultstr;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				resultstr = DataUtil.addFrendData(userBean.getUserId(),
						"8a23539350dc49930150dc4b46670004");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only the exact reply "成功" marks the add-friend step as done; a null reply from a
			// failed request leaves the flag unset.
			if (!TextUtils.isEmpty(resultstr) && resultstr.equals("成功")) {
				SharedPreferencesTools.putString(LoginActivity.this,
						"ISADDFRIEND", "1");
			}

		}

	}
	/**
	 * 获取黑名单
	 */
	private class GetBlackList extends
	AsyncTask<Void, Void, Integer> {
		private FrendResultBean requl = null;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				requl = DataUtil.getHeimingdan(userBean.getUserId());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The chat login and timeout timer start only when the blacklist loads with message
			// "1"; otherwise the service is not asked to log in here.
			if (requl != null && requl.getMessage().equals("1")) {
				BlackListUtil.setBlackList(requl.getListfb());
				// The timer is started only when it still exists and is idle, so a second start is
				// not run while one is counting.
				if ((mLoginOutTimeProcess != null)
						&& !(mLoginOutTimeProcess.running)) {

					mLoginOutTimeProcess.start();
				}
				if (mXxService !=null) {
					// Uses the separate chat credentials from the profile, not the name and
					// password typed on this screen.
					mXxService.Login(userBean.getOpenFireName(), userBean.getOpenFirePass());
				}
			}

		}

	}

	/**
	 * 超时
	 */
	class ConnectionOutTimeProcess implements Runnable {
		/**
		 * Read by the worker thread and written by the main thread; it is the only signal that
		 * ends the loop in run().
		 */
		public boolean running = false;
		private long startTime = 0L;
		private Thread thread = null;

		ConnectionOutTimeProcess() {
		}

		public void run() {
			while (this.running) {
				// Polls every 10 ms; e.g. with startTime 1000 the message is first posted at a
				// clock reading above 21000 and repeats until stop() takes effect.
				if (System.currentTimeMillis() - this.startTime > 20000L) {
					LoginActivity.this.mHandler
					.sendEmptyMessage(LoginActivity.LOGIN_OUT_TIME);
				}
				try {
					Thread.sleep(10L);
				} catch (Exception e) {
				}
			}
		}

		public void start() {
			this.thread = new Thread(this);
			this.running = true;
			this.startTime = System.currentTimeMillis();
			this.thread.start();
		}

		public void stop() {
			// The thread is not interrupted; it sees running as false at its next check and
			// returns within about 10 ms.
			this.running = false;
			this.thread = null;
			this.startTime = 0L;
		}
	}
}

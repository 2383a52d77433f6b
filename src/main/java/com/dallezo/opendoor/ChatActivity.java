/*
 * Runs a one-to-one chat screen with the user passed in the "userBeanto" extra. Stored messages
 * for that peer's address are loaded from ChatProvider by a background query and shown through
 * ChatAdapter. Typed text is wrapped in a JSON payload and sent through an XXService, which is
 * bound whenever the window has focus. A popup offers camera capture or a gallery pick, and a
 * picked gallery image is decoded and uploaded by loadTask. Resume and pause write a chat-state
 * flag and the peer id to shared preferences.
 */
package com.dallezo.opendoor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import com.dallezo.opendoor.adapter.ChatAdapter;
import com.dallezo.opendoor.bean.TupianResult;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.db.ChatProvider;
import com.dallezo.opendoor.db.DBHelper;
import com.dallezo.opendoor.db.MessageDB;
import com.dallezo.opendoor.service.IConnectionStatusCallback;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.L;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

import java.io.File;

public class ChatActivity extends Activity implements View.OnClickListener,
		IConnectionStatusCallback {

	/**
	 * Evaluates to "com.dallezo.opendoor.ChatActivity.username".
	 */
	public static final String INTENT_EXTRA_USERNAME = ChatActivity.class
			.getName() + ".username";
	/**
	 * The same array is both requested from ChatProvider and handed to ChatAdapter, so the columns
	 * the query returns and the ones the adapter reads stay in step.
	 */
	private static final String[] PROJECTION_FROM = new String[] {
			"_id", "date",
			"from_me", "jid",
			"message", "read" };

	/** listView */
	private ListView mListView;
	private EditText mEditTextContent;
	private Button mBtnSend;
	private TextView titleView;
	private View faceView; // 表情
	private DBHelper db;
	private MessageDB messageDB;
	private UserInfoBean userInfoBean = null;
	private String mWithJabberID = null;
	private Button tianjiaButton; // 添加按钮
	private PopupWindow mPopupWindow;
	private Button btn_pop_camera; // 拍照
	private Button btn_pop_gallery; // 从相册选择
	private Button btn_pop_cancle; // 取消pop

	/**
	 * Set when the service connection is established and cleared on disconnect; while it is null,
	 * sending silently does nothing.
	 */
	private XXService mXxService;

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Unbinding when not bound throws IllegalArgumentException; it is caught and logged so focus
	 * changes and onDestroy can call this without tracking whether a bind is active.
	 */
	private void unbindXMPPService() {
		try {
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
			L.e("Service wasn't bound!");
		}
	}

	/**
	 * The peer address is set as the intent data, so the service learns which chat is open;
	 * BIND_AUTO_CREATE starts the service if it is not already running.
	 */
	private void bindXMPPService() {
		Intent mServiceIntent = new Intent(this, XXService.class);
		Uri chatURI = Uri.parse(mWithJabberID);
		mServiceIntent.setData(chatURI);
		bindService(mServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_system_message);
		db = new DBHelper(this);
		messageDB = new MessageDB(this);
		// onCreate needs this extra to be present, because the address below, the title and later
		// sends all dereference it.
		userInfoBean = (UserInfoBean) getIntent()
				.getSerializableExtra("userBeanto");
		// The peer address is the OpenFire name plus "@hksj", so "abc" becomes "abc@hksj"; it
		// selects stored messages and is sent to the service.
		mWithJabberID = userInfoBean.getOpenFireName() + "@hksj";
		// Called with the local account's stored "fireName" and the peer's OpenFire name before
		// the list is loaded.
		messageDB.updateChat(
				SharedPreferencesTools.getString(this,
						"fireName", ""),
				userInfoBean.getOpenFireName());
		// initView must run before setChatWindowAdapter, whose callback puts the adapter on
		// mListView.
		initView();
		setChatWindowAdapter();
		initopup();
		/**
		 * 删除照相留下的图片
		 */
		File file = new File(TuUtil.getSDPath() + "/kmyy_kmyy1.jpg");
		if (file.exists()) {
			file.delete();
		}
	}

	private void setChatWindowAdapter() {
		// Only rows whose jid equals the peer address are selected.
		String selection = "jid" + "='" + mWithJabberID + "'";
				
		// AsyncQueryHandler runs the query off the main thread and calls onQueryComplete back on
		// it, so the list is filled some time after onCreate returns.
		new AsyncQueryHandler(getContentResolver()) {

			@Override
			protected void onQueryComplete(int token, Object cookie,
					Cursor cursor) {
				String picUrl = SharedPreferencesTools.getString(
						ChatActivity.this, "picUrl", "");
				// The local avatar from "picUrl" and the peer's avatar are both passed so rows can
				// show either picture; the adapter is also kept in the field for reuse when the
				// message box is tapped.
				adapter = new ChatAdapter(ChatActivity.this, cursor,
						PROJECTION_FROM, picUrl, userInfoBean.getUserPic());
				mListView.setAdapter(adapter);
				mListView.setSelection(adapter.getCount() - 1);
			}

		}.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION_FROM,
				selection, null, null);
	}

	private void initopup() {
		/* 弹出 pop菜单 解析 R.layout.popup_windown布局文件 */
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.popup_windown,
				null);
		// The popup fills the whole window, is not focusable and allows outside touches; its three
		// buttons report to onClick.
		mPopupWindow = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		mPopupWindow.setOutsideTouchable(true);
		btn_pop_camera = (Button) popunwindwow
				.findViewById(R.id.btn_pop_camera);
		btn_pop_gallery = (Button) popunwindwow
				.findViewById(R.id.btn_pop_gallery);
		btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		btn_pop_camera.setOnClickListener(this);
		btn_pop_gallery.setOnClickListener(this);
		btn_pop_cancle.setOnClickListener(this);
	}

	public void initView() {
		tianjiaButton = (Button) findViewById(R.id.tianjiaButton);
		tianjiaButton.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.chat_title);
		faceView = findViewById(R.id.ll_facechoose);
		mBtnSend = (Button) findViewById(R.id.chat_send);
		TextView back = (TextView) findViewById(R.id.btn_goback);
		back.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_message);
		mEditTextContent.setOnClickListener(this);

		mBtnSend.setOnClickListener(this);
		titleView.setText(userInfoBean.getUserName());
	}

	/**
	 * Returns without sending when the box is empty or the service is not yet bound. Sender
	 * details come from shared preferences and receiver details from userInfoBean.
	 */
	private void sendMessageIfNotNull() {
		if (mEditTextContent.getText().length() < 1)
			return;
		if (mXxService != null) {
			final String comId = SharedPreferencesTools.getString(this,
					"userId", "");
			final String openFireName = SharedPreferencesTools.getString(this,
					"fireName", "");
			final String comPhone = SharedPreferencesTools.getString(this,
					"username", "");
			final String comPic = SharedPreferencesTools.getString(this,
					"picUrl", "");
			final String message = mEditTextContent.getText().toString();

			final String myName = userInfoBean.getUserName();// 现在公司对谁
			final String myId = userInfoBean.getUserId();
			final String myPic = userInfoBean.getUserPic();
			final String myPhone = userInfoBean.getUserPhone();
			final String myOpenFireName = userInfoBean.getOpenFireName();

			final String comName = SharedPreferencesTools.getString(this,
					"UserName", "");
			final String complyId = SharedPreferencesTools.getString(this,
					"compId", "");
			final String complyName = SharedPreferencesTools.getString(this,
					"complyName", "");
			final String comContent = SharedPreferencesTools.getString(this,
					"userContent", "");

			// The date is taken once for the payload. Free-text values (message, comName, myName,
			// complyName, comContent) go through JSONObject.quote, which adds the surrounding
			// quotes and escapes quotes and backslashes; isTupian "0" marks a text message.
			String date = com.dallezo.opendoor.util.DateTimeUtil.getDateEN();
			final String isComMeg = "0";// 是否为公司自己发送的消息 0公司否 1公司是
			/** 不定项的 推送的数据 */
			String fromJsonObject = "{\"" + "openFireName" + "\":" + "\""
					+ openFireName + "\"," + "\"" + "comPhone" + "\":" + "\""
					+ comPhone + "\"," + "\"" + "comId" + "\":" + "\"" + comId
					+ "\"," + "\"" + "comPic" + "\":" + "\"" + comPic + "\","
					+ "\"" + "message" + "\":" + JSONObject.quote(message) + "," + "\""
					+ "comName" + "\":" + JSONObject.quote(comName) + "," + "\""
					+ "isComMeg" + "\":" + "\"" + isComMeg + "\"," + "\""
					+ "myName" + "\":" + JSONObject.quote(myName) + "," + "\""
					+ "myOpenFireName" + "\":" + "\"" + myOpenFireName + "\","
					+ "\"" + "date" + "\":" + "\"" + date + "\"," + "\""
					+ "myId" + "\":" + "\"" + myId + "\"," + "\"" + "myPic"
					+ "\":" + "\"" + myPic + "\"," + "\"" + "myPhone" + "\":"
					+ "\"" + myPhone + "\"," + "\"" + "complyId" + "\":" + "\""
					+ complyId + "\"," + "\"" + "complyName" + "\":"
					+ JSONObject.quote(complyName) + "," + "\"" + "comContent" + "\":"
					+ JSONObject.quote(comContent) + "," + "\"" + "isTupian" + "\":" + "\""
					+ "0" + "\"}";// 0说明非图片
			// When the service is not authenticated, only a notice is shown and the typed text
			// stays in the box; the box is cleared only after the payload and plain text are
			// handed to sendMessage.
			if (!mXxService.isAuthenticated()) {
				T.showMessage(this, "无法连接服务器,请重新登录");
			} else {
				mXxService.sendMessage(mWithJabberID, fromJsonObject, message,
						1);
				mEditTextContent.setText(null);
			}
		}

	}

	/**
	 * On connect the activity registers itself for connection status, and if the service is not
	 * authenticated it logs in again with the "fireName" and "firePsw" stored in preferences.
	 */
	ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mXxService = ((XXService.XXBinder) service).getService();
			mXxService.registerConnectionStatusCallback(ChatActivity.this);
			if (!mXxService.isAuthenticated()) {
				// 断线重连中。。。
				String openName = SharedPreferencesTools.getString(ChatActivity.this,
						"fireName", "");
				String openPass = SharedPreferencesTools.getString(ChatActivity.this,
						"firePsw", "");
				Log.e("TAG", "正在重连.....");
				mXxService.Login(openName, openPass);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Unregisters before dropping the reference so the service stops calling back into
			// this activity.
			mXxService.unRegisterConnectionStatusCallback();
			mXxService = null;
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.closeDB();
		messageDB.closeDB();
		InputcloseUtil.closeInputMethod(this);
		// Window focus drives binding, so by the time of destruction the service was already
		// unbound on focus loss unless focus was still held.
		if (hasWindowFocus()) {
			unbindXMPPService();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each focus gain binds and each loss unbinds, so anything that takes window focus, such
		// as a dialog, drops the binding until focus returns.
		if (hasFocus) {
			bindXMPPService();
		} else {
			unbindXMPPService();
		}
	}

	@Override
	protected void onPause() {
		System.out.println("pause");
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();// 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
		// ISCHAT becomes "2" when pausing with the screen off and "0" otherwise, while onResume
		// sets "1" and records the peer id in "chatUserId", so readers can tell whether this chat
		// is on screen.
		if (!isScreenOn) {
			SharedPreferencesTools.putString(this, SPUtil.ISCHAT, "2");
		} else {
			// 如果停留到 聊天也面就 走这个逻辑
			SharedPreferencesTools.putString(this, SPUtil.ISCHAT, "0");
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		SharedPreferencesTools.putString(this, SPUtil.ISCHAT, "1");
		SharedPreferencesTools.putString(this, "chatUserId",
				userInfoBean.getUserId());
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send: // 发送按钮点击事件
			// Shows a toast for empty input. Exceptions from sending are caught and logged so a
			// failed send does not end the screen.
			if (mEditTextContent.getText().toString().length() == 0) {
				Toast.makeText(this, "发送的内容不能为空", Toast.LENGTH_LONG).show();
			} else {
				try {
					sendMessageIfNotNull();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("异常----");
					Log.e("TAG", "异常----" + e.toString());
				}
			}
			break;
		case R.id.et_message:
			if (faceView.getVisibility() == View.VISIBLE) {
				faceView.setVisibility(View.GONE);
			}
			// Reassigning the adapter and selecting the last row brings the latest rows into view
			// when the box is tapped.
			mListView.setAdapter(adapter);
			mListView.setSelection(mListView.getCount() - 1);
			break;
		case R.id.btn_goback:
			if (mPopupWindow != null) {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
			InputcloseUtil.closeInputMethod(ChatActivity.this);
			finish();
			break;
		case R.id.tianjiaButton:
			// Toggles the popup; before showing it, the soft keyboard is hidden using the focused
			// view's window token, then the popup is anchored at the bottom right of chat_root.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						ChatActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				mPopupWindow.showAtLocation(findViewById(R.id.chat_root),
						Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			}
			break;
		case R.id.btn_pop_camera:
			System.gc();
			// The capture target is passed as EXTRA_OUTPUT and kept in imageUri, and the result
			// returns under request code 4.
			File file = new File(TuUtil.getSDPath() + "/kmyy/kmyy1.jpg");
			imageUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 4);
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_gallery:
			System.gc();
			// ACTION_PICK over external images returns a content URI under request code 1.
			Intent intent2 = new Intent(Intent.ACTION_PICK, null);
			intent2.setDataAndType(
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent2, 1);
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_cancle:
			mPopupWindow.dismiss();
			break;
		}

	}

	Uri imageUri = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match onClick: 1 for the gallery and 4 for the camera; resultCode is
		// not checked.
		switch (requestCode) {
		case 1:
			try {
				// The picked content URI is resolved to a file path through the DATA column; if
				// data is null, the exception is caught and printed below.
				Uri selectedImage = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				String picturePath = c.getString(columnIndex);
				System.out.println("图片的路径-----" + picturePath);
				c.close();
				// The size is only printed, and the upload starts regardless of it.
				long filesize = getFileSize(picturePath);
				System.out.println("---filesize" + filesize);
				new loadTask().execute(picturePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				// The camera result only shows a notice; the captured file is not read here.
				T.showMessage(this, "图片上传功能暂停");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 获文件体积大小
	 * 
	 * @param filePath
	 * @return
	 */
	public Long getFileSize(String filePath) {
		// Returns the byte length for a regular file and 0 otherwise, so a missing path or a
		// directory both give 0.
		File f = new File(filePath);
		if (f.isFile()) {
			return f.length();
		} else {
			return Long.valueOf("0");
		}
	}

	@Override
	public void onBackPressed() {
		System.out.println("返回键----监听");
		// Back first closes an open popup, and only a later press finishes the screen.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			finish();
		}
	}

	@Override
	public void connectionStatusChanged(int connectedState, String reason) {

	}

	/**
	 * 表单提交 数据
	 * 
	 * @ClassName: loadTask
	 * 
	 */
	private class loadTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Shows a cancelable spinner while the picked image is decoded and uploaded; the outcome
		 * is carried in flag, not in the returned Integer, which is always 1.
		 */
		ProgressDialog mypDialog = new ProgressDialog(ChatActivity.this);
		private boolean flag = false;
		private TupianResult result = null;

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
		protected Integer doInBackground(String... params) {
			if (params != null) {

				try {
					Bitmap tBitmap = null;
					// decodeFile yields null for an unreadable file, which leaves result null and
					// flag false; an exception during upload also sets flag false.
					tBitmap = BitmapFactory.decodeFile(params[0]);
					if (tBitmap != null) {
						result = com.dallezo.opendoor.util.DataUtil
								.upLodingImage(tBitmap);
					}
					if (result != null) {
						flag = true;
					} else {
						flag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					flag = false;
				}
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mypDialog.cancel();
			// Success is only printed; nothing is added to the chat list here.
			if (flag) {
				System.out.println("成功发送");
			}

		}

	}

	/**
	 * Assigned in onQueryComplete and null until that query finishes.
	 */
	ListAdapter adapter = null;

}

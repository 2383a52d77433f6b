package com.dallezo.opendoor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dallezo.opendoor.ChatActivity;
import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.MessageBean;
import com.dallezo.opendoor.db.ChatProvider;
import com.dallezo.opendoor.db.MessageDB;
import com.dallezo.opendoor.util.BeanUtil;
import com.dallezo.opendoor.util.BlackListUtil;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.selrelio.exception.XXException;
import com.selrelio.smack.Smack;
import com.selrelio.smack.SmackImpl;

/**
 * 聊天服务：登录XMPP服务器，收发消息并保存到 ChatProvider 和 MessageDB，收到消息时发广播 chat.liaotian 并通知
 */
public class XXService extends Service {

	private static final String CHANNEL_ID = "chat";

	private final XXBinder mBinder = new XXBinder();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private Smack mSmack;
	private IConnectionStatusCallback mConnectionStatusCallback;
	private MessageDB mMessageDB;
	private boolean mDestroyed;

	private final BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			logout();
		}
	};

	public class XXBinder extends Binder {
		public XXService getService() {
			return XXService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mSmack = new SmackImpl(this);
		mMessageDB = new MessageDB(this);
		registerReceiver(mExitReceiver, new IntentFilter("login_exit"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mExitReceiver);
		logout();
		mDestroyed = true;
		mMessageDB.closeDB();
		super.onDestroy();
	}

	public void registerConnectionStatusCallback(IConnectionStatusCallback callback) {
		mConnectionStatusCallback = callback;
	}

	public void unRegisterConnectionStatusCallback() {
		mConnectionStatusCallback = null;
	}

	/**
	 * 在后台线程登录，结果通过 IConnectionStatusCallback 回调（0 成功，-1 失败）
	 */
	public void Login(final String account, final String password) {
		new Thread() {
			@Override
			public void run() {
				String reason = "";
				boolean ok = false;
				try {
					ok = mSmack.login(account, password);
				} catch (Exception e) {
					reason = e.getMessage();
				}
				postConnectionStatus(ok ? 0 : -1, reason);
			}
		}.start();
	}

	public boolean isAuthenticated() {
		return mSmack.isAuthenticated();
	}

	public void logout() {
		new Thread() {
			@Override
			public void run() {
				mSmack.logout();
			}
		}.start();
	}

	/**
	 * 发送消息并保存为已读的自己发出的消息；发送失败时不保存，提示发送失败
	 * 
	 * @param jid 对方jid
	 * @param json 消息体
	 * @param text 消息文字
	 * @param type 消息类型
	 */
	public void sendMessage(final String jid, final String json, final String text, final int type) {
		new Thread() {
			@Override
			public void run() {
				boolean ok = true;
				try {
					mSmack.sendMessage(jid, json, text, type);
				} catch (XXException e) {
					ok = false;
				}
				final boolean sent = ok;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (sent) {
							saveMessage(jid, json, text, true);
						} else {
							T.showMessage(XXService.this, "消息发送失败：" + text);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 收到一条消息（在Smack的线程上调用）
	 */
	public void newMessage(final String fromJid, final String body) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				MessageBean bean = saveMessage(fromJid, body, null, false);
				if (bean == null) {
					return;
				}
				// 正在与此人聊天时不通知
				if (!("1".equals(SharedPreferencesTools.getString(XXService.this, SPUtil.ISCHAT, ""))
						&& bean.getComId() != null
						&& bean.getComId().equals(SharedPreferencesTools.getString(XXService.this, "chatUserId", "")))) {
					notifyMessage(bean);
				}
			}
		});
	}

	/**
	 * 保存一条消息，发出广播 chat.liaotian；收到的消息来自黑名单中的人时丢弃并返回null
	 */
	private MessageBean saveMessage(String jid, String body, String text, boolean fromMe) {
		if (mDestroyed) {
			return null;
		}
		MessageBean bean;
		try {
			bean = DataUtil.getChatMsgBean(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (bean == null || (!fromMe && BlackListUtil.contains(bean.getComId()))) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put("jid", jid);
		values.put("date", System.currentTimeMillis());
		values.put("from_me", fromMe ? 1 : 0);
		values.put("message", fromMe ? text : bean.getMessage());
		values.put("read", fromMe ? 1 : 0);
		getContentResolver().insert(ChatProvider.CONTENT_URI, values);
		mMessageDB.saveMsg(SharedPreferencesTools.getString(this, "fireName", ""), mSmack.getNameForJID(jid), bean, fromMe);
		sendBroadcast(new Intent("chat.liaotian"));
		return bean;
	}

	private void notifyMessage(MessageBean bean) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("code", "activity");
		intent.putExtra("userBeanto", BeanUtil.messageToinfoBean(bean));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, bean.getComId() == null ? 0 : bean.getComId().hashCode(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.icon).setContentTitle(bean.getComName()).setContentText(bean.getMessage())
				.setContentIntent(pendingIntent).setAutoCancel(true);
		manager.notify(bean.getComId() == null ? 0 : bean.getComId().hashCode(), builder.build());
	}

	private void postConnectionStatus(final int state, final String reason) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mConnectionStatusCallback != null) {
					mConnectionStatusCallback.connectionStatusChanged(state, reason);
				}
			}
		});
	}
}

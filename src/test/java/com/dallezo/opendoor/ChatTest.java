package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.dallezo.opendoor.bean.MessageBean;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.db.ChatProvider;
import com.dallezo.opendoor.db.MessageDB;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.BlackListUtil;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.JsonUtil;
import com.dallezo.opendoor.util.MD5;
import com.dallezo.tools.SharedPreferencesTools;
import com.google.gson.Gson;

/** Chat between two registered accounts: A on the app's screens, B as a plain XMPP client on another device. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@After
	public void settle() {
		Host.settle();
	}

	static final String PASSWORD = "123456";

	@Test
	public void messagesGoBothWays() throws Exception {
		Host.startServer();
		XXService service = Host.bindChatService();
		UserBean a = register("张三", "甲公司");
		UserBean b = register("李四", "乙公司");
		DataUtil.addFrendData(a.getUserId(), b.getUserId());

		// B's device
		XMPPTCPConnection bClient = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("hksj")
				.setHost("127.0.0.1").setPort(Integer.getInteger("xmpp.port", 5222)).setSecurityMode(SecurityMode.disabled)
				.build());
		bClient.connect().login(b.getOpenFireName(), b.getOpenFirePass());
		BlockingQueue<Message> bInbox = new LinkedBlockingQueue<Message>();
		ChatManager.getInstanceFor(bClient).addIncomingListener((from, message, chat) -> bInbox.add(message));

		// A logs in, opens the partner list from the main screen and taps B
		Activity main = login(a, service);
		ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class,
				openPartner(open(main, R.id.main_tv_xiaoxi), b.getUserName())).setup().windowFocusChanged(true);
		Activity chat = chatScreen.get();
		((EditText) chat.findViewById(R.id.et_message)).setText("你好，\"李四\"\n");
		chat.findViewById(R.id.chat_send).performClick();

		Message got = bInbox.poll(10, TimeUnit.SECONDS);
		MessageBean sent = new Gson().fromJson(got.getBody(), MessageBean.class);
		assertEquals("你好，\"李四\"\n", sent.getMessage());
		assertEquals(a.getUserId(), sent.getComId());
		assertEquals(a.getOpenFireName(), sent.getOpenFireName());
		assertEquals(b.getOpenFireName(), sent.getMyOpenFireName());

		// B replies in the same form; it shows in A's open chat window, without a notification
		String bJid = b.getOpenFireName() + "@hksj";
		reply(bClient, a, b, "你好，张三");
		ListView history = (ListView) chat.findViewById(R.id.listview);
		Host.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
		assertEquals("你好，张三", ((TextView) history.getAdapter().getView(1, null, history)
				.findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals("[1:你好，\"李四\"\n, 0:你好，张三]", rows(bJid));
		NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());
		chatScreen.pause().stop().destroy();

		// the conversation list shows it unread; opening it marks it read and opens the chat with B
		MessageDB messageDB = new MessageDB(main);
		assertEquals(1, messageDB.getSomeOneChatCount(a.getOpenFireName(), b.getOpenFireName()));
		main.findViewById(R.id.main_tv_huihua).performClick();
		ActivityController<HuiHuaActivity> huihuaScreen = Robolectric.buildActivity(HuiHuaActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		Activity huihua = huihuaScreen.get();
		ListView conversations = (ListView) huihua.findViewById(R.id.huihua_listview);
		Host.waitFor(() -> conversations.getAdapter().getCount() == 3); // header, B, footer
		View row = conversations.getAdapter().getView(1, null, conversations);
		assertEquals("李四", ((TextView) row.findViewById(R.id.huihuaitem_name)).getText().toString());
		assertEquals("你好，张三", ((TextView) row.findViewById(R.id.huihuaitem_content)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.huihuaitem_num)).getText().toString());
		conversations.performItemClick(null, 1, 1);
		assertEquals(0, messageDB.getSomeOneChatCount(a.getOpenFireName(), b.getOpenFireName()));
		messageDB.closeDB();
		Intent reopen = shadowOf(huihua).getNextStartedActivity();
		huihuaScreen.pause().resume(); // back from the chat: the list listens once, not once per return
		assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(new Intent("chat.liaotian")).size());
		assertEquals(ChatActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(b.getOpenFireName(), ((UserInfoBean) reopen
				.getSerializableExtra("userBeanto")).getOpenFireName());

		// with the chat window closed, a new message is notified
		reply(bClient, a, b, "在吗");
		Host.waitFor(() -> shadowOf(notifications).size() == 1);

		// a message from a blacklisted sender is dropped
		BlackListUtil.setBlackList(JsonUtil.getFrendResultBean(
				"{\"message\":\"1\",\"listfb\":[{\"userId\":\"" + b.getUserId() + "\"}]}").getListfb());
		reply(bClient, a, b, "拉黑后的消息");
		Thread.sleep(1000); // nothing shows when a message is dropped: give it time to arrive
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1:你好，\"李四\"\n, 0:你好，张三, 0:在吗]", rows(bJid));
		bClient.disconnect();

		// logging out disconnects the chat service
		chat.sendBroadcast(new Intent("login_exit"));
		Host.waitFor(() -> !service.isAuthenticated());
		// a message that meets the connection gone is told as not sent, and not kept as sent
		service.sendMessage(bJid, got.getBody(), "未发出", 1);
		Host.waitFor(() -> "消息发送失败：未发出".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[1:你好，\"李四\"\n, 0:你好，张三, 0:在吗]", rows(bJid));
		// what is typed while the chat service is logged out is kept, not sent
		String password = SharedPreferencesTools.getString(main, "firePsw", "");
		SharedPreferencesTools.putString(main, "firePsw", "wrong");
		Activity offline = open(reopen);
		EditText typed = (EditText) offline.findViewById(R.id.et_message);
		typed.setText("稍后再发");
		offline.findViewById(R.id.chat_send).performClick();
		assertEquals("无法连接服务器,请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("稍后再发", typed.getText().toString());
		SharedPreferencesTools.putString(main, "firePsw", password);
		// a chat window that finds the service logged out logs it in again
		open(reopen);
		Host.waitFor(() -> service.isAuthenticated());
	}

	/** Registers a user (new phone number) with a company, as the register screens do, and returns what GetStaff gives. */
	static UserBean register(String name, String company) throws Exception {
		String tel = String.format("136%08d", System.nanoTime() % 100000000L);
		String userId = DataUtil.userRegisterStep1(tel, new MD5().getMD5ofStr(PASSWORD).toLowerCase()).getId().getId();
		DataUtil.userRegisterStep2(userId, name, "经理");
		DataUtil.companyRegister(company + tel, userId, "昆明", company, tel, "1", "", "", "", null, "", null, null, null);
		return DataUtil.getUserBean(tel);
	}

	/** Logs in through LoginActivity until the chat service is logged in; returns the main screen it leads to. */
	static Activity login(UserBean user, XXService service) {
		return loginToMain(user, service).get();
	}

	/** As login, giving the main screen's controller to take it through its lifecycle. */
	static ActivityController<MainActivity> loginToMain(UserBean user, XXService service) {
		Application app = RuntimeEnvironment.getApplication();
		Activity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("autoLogin", false)).setup().get();
		((EditText) login.findViewById(R.id.login_userName)).setText(user.getUserPhone());
		((EditText) login.findViewById(R.id.login_passWord)).setText(PASSWORD);
		login.findViewById(R.id.login_savaBt).performClick();
		Host.waitFor(() -> service.isAuthenticated());
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup();
	}

	/** Taps a view and builds the activity that the tap starts. */
	static Activity open(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** Builds the started activity as the device shows it: resumed, visible and with window focus. */
	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** In the partner list, waits for the partner's row (by name) and taps it; returns the intent the tap starts. */
	static Intent openPartner(Activity frend, String name) {
		ListView list = (ListView) frend.findViewById(R.id.huihua_listview);
		int[] row = { -1 };
		Host.waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.huihuaitem_name);
				if (text != null && name.equals(text.getText().toString())) {
					row[0] = i;
				}
			}
			return row[0] > 0;
		});
		list.performItemClick(null, row[0], row[0]);
		return shadowOf(frend).getNextStartedActivity();
	}

	/** B sends a message to A in the form ChatActivity builds (com* = sender, my* = receiver). */
	static void reply(XMPPTCPConnection bClient, UserBean a, UserBean b, String text) throws Exception {
		MessageBean m = new MessageBean();
		m.setOpenFireName(b.getOpenFireName());
		m.setComPhone(b.getUserPhone());
		m.setComId(b.getUserId());
		m.setComPic(b.getUserPic());
		m.setMessage(text);
		m.setComName(b.getUserName());
		m.setIsComMeg("0");
		m.setMyName(a.getUserName());
		m.setMyOpenFireName(a.getOpenFireName());
		m.setDate("2015-06-01 14:30:00");
		m.setMyId(a.getUserId());
		m.setMyPic(a.getUserPic());
		m.setMyPhone(a.getUserPhone());
		m.setComplyId(b.getCompId());
		m.setComplyName(b.getCompAllName());
		m.setComContent(b.getUserContent());
		m.setIsTupian("0");
		ChatManager.getInstanceFor(bClient).chatWith(JidCreate.entityBareFrom(a.getOpenFireName() + "@hksj"))
				.send(new Gson().toJson(m));
	}

	/** A's stored chat rows with this jid, as "from_me:message". */
	static String rows(String jid) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatProvider.CONTENT_URI,
				new String[] { "from_me", "message" }, "jid=?", new String[] { jid }, null);
		ArrayList<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(c.getInt(0) + ":" + c.getString(1));
		}
		c.close();
		return rows.toString();
	}
}

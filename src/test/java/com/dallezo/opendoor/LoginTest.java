/*
 * Exercises the login screen against the server Host starts, with a user registered before each
 * test. The tests type credentials, tap the login button and wait for the toast each outcome
 * shows, then check what was saved, which screen starts and what each main menu item opens. They
 * also cover an automatic login on the next start, a failed login as another user that keeps the
 * stored chats, and logging out from the settings back to the login screen. Host.settle after each
 * test keeps late replies out of the next one.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dallezo.opendoor.db.ChatProvider;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;
import com.dallezo.tools.SharedPreferencesTools;

/** Logging in against the backend stand-in, with the failures the login screen tells apart. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@After
	public void settle() {
		// Drains background tasks so a late login reply cannot reach the next test's chat service.
		Host.settle();
	}

	private String phone;
	/**
	 * The chat service bound for this test; the logout test checks its authentication state.
	 */
	private XXService chat;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		chat = Host.bindChatService();
		// "139" plus the last eight digits of nanoTime, different on each run, so registration
		// never meets an existing account.
		phone = "139" + (System.nanoTime() % 100000000L);
		// The password is sent as the lower-case MD5 of "secret", so the screen must hash the
		// typed "secret" the same way to match.
		String userId = DataUtil.userRegisterStep1(phone, new MD5().getMD5ofStr("secret").toLowerCase()).getId().getId();
		DataUtil.userRegisterStep2(userId, "王五", "工程师");
	}

	private Activity openLogin(boolean autoLogin) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// With autoLogin true the screen may log in by itself from saved credentials, as the
		// second start below does.
		intent.putExtra("autoLogin", autoLogin);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private void login(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.login_userName)).setText(user);
		((EditText) login.findViewById(R.id.login_passWord)).setText(password);
		login.findViewById(R.id.login_savaBt).performClick();
	}

	private void expectToast(final String text) {
		Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void refusesEmptyFieldsUnknownUserAndWrongPasswordThenTakesTheCorrectedOne() {
		Activity login = openLogin(true);
		login(login, "", "");
		// Empty fields are refused at once, so the toast is read without waiting.
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		login(login, "13000000000", "secret");
		expectToast("用户名不存在");
		// The typed quote breaks the request body, so the failure comes back as a network error.
		login(login, "139\"", "secret"); // the body the app builds is no JSON: the server refuses it
		expectToast("网络连接错误，验证失败");
		login(login, phone, "wrong");
		expectToast("用户名密码错误");
		// A wrong password must leave the screen open and save no user id.
		assertFalse(login.isFinishing());
		assertEquals("", SharedPreferencesTools.getString(login, "userId", ""));
		login(login, phone, "secret");
		expectToast("登录成功");
	}

	@Test
	public void logsInToTheMainScreenThenLogsInByItselfNextStart() {
		Activity login = openLogin(true);
		login(login, phone, "secret");
		expectToast("登录成功");
		// A successful login finishes the login screen and starts the main screen.
		assertTrue(login.isFinishing());
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// The two arrays pair up by index: each menu item must start the screen at the same place
		// in the second array.
		int[] items = { R.id.main_tv_huihua, R.id.main_tv_xiaoxi, R.id.memu_qy, R.id.memu_gongxu, R.id.memu_fbyb,
				R.id.memu_fbgj, R.id.memu_fbbd, R.id.memu_touxiang, R.id.memu_wdjf, R.id.memu_my_activity,
				R.id.memu_my_baodian, R.id.memu_my_gaojiu, R.id.memu_wdgx, R.id.memu_ygyz, R.id.memu_setting };
		Class<?>[] screens = { HuiHuaActivity.class, FrendActivity.class, FuJinActivity.class, GongXuActivity.class,
				LoveActivity.class, GaoJiuActivity.class, BaoDianActivity.class, ShowPersonalData.class,
				MyIntegralActivity.class, MyActivityNew.class, MyBaoDianActivity.class, FaBuGaoJiuActivity.class,
				MyGongXuActivity.class, YGYZActivity.class, SetActivity.class };
		for (int i = 0; i < items.length; i++) {
			menu.findViewById(items[i]).performClick();
			// Each tap starts the next screen, read straight from the main screen's started
			// intents.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// The phone is saved as the user name for the next start.
		assertEquals(phone, SharedPreferencesTools.getString(login, "username", ""));
		assertFalse(SharedPreferencesTools.getString(login, "fireName", "").isEmpty());
		// the customer-service partner is added once, at the first login
		Host.waitFor(() -> "1".equals(SharedPreferencesTools.getString(login, "ISADDFRIEND", "")));

		// Reset so the wait below sees only the toast from the automatic login.
		ShadowToast.reset();
		// Nothing is typed: this start logs in from what the first login saved.
		Activity next = openLogin(true);
		expectToast("登录成功");
		assertTrue(next.isFinishing());

		// a login as someone else that fails leaves this account's chats where they are
		ContentValues message = new ContentValues();
		message.put("jid", "someone@hksj");
		message.put("message", "你好");
		login.getContentResolver().insert(ChatProvider.CONTENT_URI, message);
		// With autoLogin false the screen waits for typed credentials.
		Activity other = openLogin(false);
		login(other, "13000000000", "secret");
		expectToast("用户名不存在");
		login(other, phone, "secret");
		expectToast("登录成功");
		Cursor chats = login.getContentResolver().query(ChatProvider.CONTENT_URI, null, null, null, null);
		// The unknown user's failure must not clear the table, so the single message is still
		// there.
		assertEquals(1, chats.getCount());
		chats.close();
	}

	@Test
	public void logsOutFromTheSettingsBackToTheLoginScreen() {
		login(openLogin(true), phone, "secret");
		expectToast("登录成功");
		// The chat service must be logged in first, so its logout can be observed below.
		Host.waitFor(() -> chat.isAuthenticated());
		Activity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.memu_setting).performClick();
		Activity settings = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.memu_login).performClick();
		// Logout finishes the main screen and must also log the chat service out.
		Host.waitFor(() -> main.isFinishing() && !chat.isAuthenticated());
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is started with autoLogin false, so it does not log straight back in.
		assertFalse(login.getBooleanExtra("autoLogin", true));
	}
}

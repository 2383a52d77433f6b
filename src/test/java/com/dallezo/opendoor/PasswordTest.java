/*
 * Robolectric tests drive two password flows against the stub server: a reset that starts at the
 * login screen and a change made from the settings screen. The reset chains three screens, each
 * opened for a result. The SMS code is read back from StubServer, and each screen's result is
 * handed back by hand, innermost first, until the login form holds the phone and new password. The
 * change test tries a wrong old password and a mismatched confirmation before the valid form. It
 * then checks, through DataUtil, how logins with the new and old password hashes are answered.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;

import stubserver.StubServer;

/** Passwords: reset from the login screen with an SMS code, and changed from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@After
	public void settle() {
		Host.settle();
	}

	/**
	 * Both fields are set afresh by setUp before each test, so the tests share no user.
	 */
	private XXService service;
	private UserBean user;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		service = Host.bindChatService();
		// The change test types ChatTest.PASSWORD as the current password, so the user registered
		// here starts with it.
		user = ChatTest.register("钱七", "戊公司");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The screen that a opened for a result hands it back, as Android would. */
	private static void returnResult(Activity from, Activity to) {
		// Waiting for the finish means the result code and intent are final before they are
		// delivered; the finished screen's own intent stands in as the request.
		Host.waitFor(() -> from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_loseTv).performClick();
		Activity phone = Robolectric.buildActivity(ZhuCeFirstActivity.class,
				shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		type(phone, R.id.zhuce1_et, user.getUserPhone());
		((CheckBox) phone.findViewById(R.id.zhuce1_check)).setChecked(true);
		phone.findViewById(R.id.zhuce1_savaBt).performClick();
		// The phone screen opens the code screen only after its asynchronous call returns, hence
		// the wait before reading the started activity.
		Host.waitFor(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
		Activity code = Robolectric.buildActivity(ZhuCSecdeActivity.class,
				shadowOf(phone).getNextStartedActivityForResult().intent).setup().get();
		// A non-digit code is refused at once with a toast, so no wait is needed before checking
		// it.
		type(code, R.id.zhuce2_et, "x"); // the code is digits
		code.findViewById(R.id.zhuce2_savaBt).performClick();
		assertEquals("输入的验证码有误", ShadowToast.getTextOfLatestToast());
		// StubServer keeps the last code it issued for each phone, which lets the test enter the
		// right one.
		type(code, R.id.zhuce2_et, StubServer.lastCode(user.getUserPhone()));
		code.findViewById(R.id.zhuce2_savaBt).performClick();
		Activity newPassword = Robolectric.buildActivity(ZhuCeThreeActivity.class,
				shadowOf(code).getNextStartedActivityForResult().intent).setup().get();
		type(newPassword, R.id.zhuce3_et, "renewed");
		newPassword.findViewById(R.id.zhuce3_savaBt).performClick();
		// Results go back in reverse order of opening: the new-password screen to the code screen,
		// then to the phone screen, then to login.
		returnResult(newPassword, code);
		returnResult(code, phone);
		returnResult(phone, login);

		// The login form is filled from the returned result, not typed by the test.
		assertEquals(user.getUserPhone(), ((EditText) login.findViewById(R.id.login_userName)).getText().toString());
		assertEquals("renewed", ((EditText) login.findViewById(R.id.login_passWord)).getText().toString());
		login.findViewById(R.id.login_savaBt).performClick();
		Host.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void passwordIsChangedFromTheSettings() throws Exception {
		Activity main = ChatTest.login(user, service);
		Activity settings = ChatTest.open(main, R.id.memu_setting);
		ListView items = (ListView) settings.findViewById(R.id.setting_listview);
		// Item 2 of the settings list is the one that starts MiMaActivity.
		items.performItemClick(null, 2, 2);
		Activity mima = Robolectric.buildActivity(MiMaActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		type(mima, R.id.mima_oldpassWord, "not-it");
		type(mima, R.id.mima_newpassWord, "changed");
		type(mima, R.id.mima_newpassWord2, "changed");
		mima.findViewById(R.id.mima_savaBt).performClick();
		assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
		type(mima, R.id.mima_oldpassWord, ChatTest.PASSWORD);
		// The old password is now right, so the mismatched confirmation is what gets reported.
		type(mima, R.id.mima_newpassWord2, "changes");
		mima.findViewById(R.id.mima_savaBt).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(mima, R.id.mima_newpassWord2, "changed");
		mima.findViewById(R.id.mima_savaBt).performClick();
		Host.waitFor(() -> mima.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		MD5 md5 = new MD5();
		// The hash is the lowercase MD5 of the plain text; the new password gets message "1" and
		// the old one "2".
		assertEquals("1", DataUtil.getloginData(user.getUserPhone(), md5.getMD5ofStr("changed").toLowerCase()).getMessage());
		assertEquals("2", DataUtil.getloginData(user.getUserPhone(), md5.getMD5ofStr(ChatTest.PASSWORD).toLowerCase()).getMessage());
	}
}

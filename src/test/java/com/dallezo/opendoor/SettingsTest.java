/*
 * Drives the settings list reached from the main menu and the two registration flows reached from
 * the login form, with the stub server started and the chat service bound in setUp. Each step
 * clicks a control, takes the next started intent off the shadow of the screen that launched it,
 * and opens it through ChatTest.open. It then types into fields and clicks again, waiting with
 * Host.waitFor wherever a screen answers only after a server round trip. Settings rows are reached
 * by position: 0 about, 1 feedback, 3 blacklist, 4 deregister.
 */
package com.dallezo.opendoor;

import static com.dallezo.opendoor.ProfileTest.expectToast;
import static com.dallezo.opendoor.ProfileTest.returnResult;
import static com.dallezo.opendoor.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.service.DownloadService;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.BlackListUtil;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;

import stubserver.Profile;
import stubserver.StubServer;

/** The settings (about, feedback, blacklist, deregistering) and the registration screens started from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Runs after each test, passed or failed, so Host.settle happens between tests even when an
	 * assertion throws.
	 */
	@After
	public void settle() {
		Host.settle();
	}

	/**
	 * The chat service bound in setUp; ChatTest.login takes it, and the deregistering test reads
	 * isAuthenticated from it.
	 */
	private XXService service;

	/**
	 * The server is started before the service is bound, so the binding happens with the server
	 * already running.
	 */
	@Before
	public void setUp() {
		Host.startServer();
		service = Host.bindChatService();
	}

	/**
	 * Clicks the row at position, passing no row view and using the position as its id, then opens
	 * the screen the settings activity started in reply. Each call pops one started intent off the
	 * shadow's queue, so screens are read in the order their rows were clicked.
	 */
	private static Activity item(Activity settings, int position) {
		((ListView) settings.findViewById(R.id.setting_listview)).performItemClick(null, position, position);
		return ChatTest.open(shadowOf(settings).getNextStartedActivity());
	}

	/**
	 * Sets the whole text in one setText call instead of key events; casting to TextView covers
	 * the EditText fields as well.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void aboutChecksTheVersionFeedbackIsSentAndABlacklistedUserIsRemoved() throws Exception {
		// Two accounts: me logs in, and other is put on me's blacklist before login, so the
		// blacklist screen later holds exactly one row.
		UserBean me = ChatTest.register("褚六", "己厂");
		UserBean other = ChatTest.register("卫七", "庚厂");
		DataUtil.addHeimingdanData(me.getUserId(), other.getUserId());
		Activity settings = ChatTest.open(ChatTest.login(me, service), R.id.memu_setting);

		Profile.publishVersion("kmyy", "1.0", 1); // the version this app is
		Activity about = item(settings, 0);
		Host.waitFor(() -> "已是最新版本".equals(text(about, R.id.tv_newversionName)));
		assertFalse(about.findViewById(R.id.gengxin).isShown());
		// Version code 2 over the app's 1 makes the next about screen offer the update: the label
		// reads v1.1 and the 立即更新 button shows, whereas code 1 gave 已是最新版本 with the button hidden.
		Profile.publishVersion("kmyy", "1.1", 2);
		Activity newer = item(settings, 0);
		Host.waitFor(() -> "v1.1".equals(text(newer, R.id.tv_newversionName)));
		assertTrue(newer.findViewById(R.id.gengxin).isShown());
		// 立即更新: the service downloads the published file and hands it to the installer
		shadowOf(newer).clearStartedServices(); // the chat service, started at login
		newer.findViewById(R.id.gengxin).performClick();
		// The click must start a service intent scoped to this package; Robolectric only records
		// started services, so the test creates and runs DownloadService itself with that intent.
		Intent download = shadowOf(newer).getNextStartedService();
		assertEquals(newer.getPackageName(), download.getPackage());
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		// The installer is started from the application, not the about screen, so the wait peeks
		// at the application's shadow.
		Host.waitFor(() -> shadowOf(newer.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(newer.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme()); // a file:// address may not leave the app
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading through the content resolver proves the granted content URI resolves to the
		// downloaded bytes, the body served for version 1.1.
		InputStream apk = newer.getContentResolver().openInputStream(install.getData());
		assertEquals("apk 1.1", new String(apk.readAllBytes()));
		apk.close();

		Activity feedback = item(settings, 1);
		// With only the phone filled, save is refused with a toast naming both fields, and the
		// screen stays open.
		type(feedback, R.id.fankui_phone, "13900000000");
		feedback.findViewById(R.id.fankui_savaBt).performClick();
		assertEquals("请输入意见、电话号码", ShadowToast.getTextOfLatestToast());
		// Content with a quote and a line break; once both fields are filled, save succeeds, the
		// screen finishes and 成功 is toasted.
		type(feedback, R.id.fankui_content, "希望增加\"夜间模式\"\n谢谢");
		feedback.findViewById(R.id.fankui_savaBt).performClick();
		Host.waitFor(() -> feedback.isFinishing());
		assertEquals("成功", ShadowToast.getTextOfLatestToast());

		// the blacklisted user's messages are dropped until they are taken off the list
		assertTrue(BlackListUtil.contains(other.getUserId()));
		Activity blacklist = item(settings, 3);
		ListView rows = (ListView) blacklist.findViewById(R.id.blacklist_listview);
		// The rows load after the screen opens, hence the wait for a count of one.
		Host.waitFor(() -> rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("卫七", ((TextView) row.findViewById(R.id.blacklist_name)).getText().toString());
		// Clicking the row's check control takes the user off the list; the toast, the emptied
		// adapter and BlackListUtil must all agree.
		row.findViewById(R.id.blacklist_item_check).performClick();
		expectToast("恢复成功");
		assertEquals(0, rows.getAdapter().getCount());
		assertFalse(BlackListUtil.contains(other.getUserId()));
	}

	@Test
	public void deregisteringReturnsToTheLoginScreenWhereTheAccountIsGone() throws Exception {
		// A fresh 11-digit number per run: 138 and the low eight decimal digits of nanoTime,
		// zero-padded; nanoTime 1234567890123 gives 13867890123.
		String tel = String.format("138%08d", System.nanoTime() % 100000000L);
		// Registers through DataUtil directly with the lowercase MD5 hex of the shared test
		// password; step 1 returns the id that step 2 completes with name and job.
		String id = DataUtil.userRegisterStep1(tel, new MD5().getMD5ofStr(ChatTest.PASSWORD).toLowerCase()).getId().getId();
		DataUtil.userRegisterStep2(id, "蒋八", "职员");
		Activity main = ChatTest.login(DataUtil.getUserBean(tel), service);
		Activity settings = ChatTest.open(main, R.id.memu_setting);
		((ListView) settings.findViewById(R.id.setting_listview)).performItemClick(null, 4, 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		expectToast("注销成功");
		// The main screen must finish and the service drop its login before the login screen is
		// checked.
		Host.waitFor(() -> main.isFinishing() && !service.isAuthenticated());
		Activity login = ChatTest.open(shadowOf(settings).getNextStartedActivity());
		type(login, R.id.login_userName, tel);
		type(login, R.id.login_passWord, ChatTest.PASSWORD);
		login.findViewById(R.id.login_savaBt).performClick();
		// The old number and password now fail with 用户名不存在, showing the account was removed on the
		// server, not just logged out.
		expectToast("用户名不存在");
	}

	@Test
	public void personalRegistrationFromTheLoginScreenLogsTheNewAccountIn() throws Exception {
		// Same numbering scheme as above, with prefix 139.
		String tel = String.format("139%08d", System.nanoTime() % 100000000L);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_userReTv).performClick();
		Activity phone = ChatTest.open(shadowOf(login).getNextStartedActivityForResult().intent);
		// An empty number is refused before anything reaches the server.
		phone.findViewById(R.id.zhuce1_savaBt).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.zhuce1_et, tel);
		((CheckBox) phone.findViewById(R.id.zhuce1_check)).setChecked(true);
		// With the terms box ticked, this click goes to the server, so the next form is waited
		// for.
		phone.findViewById(R.id.zhuce1_savaBt).performClick();
		Host.waitFor(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);

		Activity account = ChatTest.open(shadowOf(phone).getNextStartedActivityForResult().intent);
		type(account, R.id.userreq_name, "沈九");
		type(account, R.id.userreq_pass, "pw9");
		type(account, R.id.userreq_pass2, "pw9");
		// The verification code is taken from the stub server's record for this number.
		type(account, R.id.userreq_yanzheng, StubServer.lastCode(tel));
		account.findViewById(R.id.userreq_savaBt).performClick();
		expectToast("注册成功");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 完善个人资料
		Host.waitFor(() -> shadowOf(account).peekNextStartedActivityForResult() != null);
		Activity more = ChatTest.open(shadowOf(account).getNextStartedActivityForResult().intent);
		type(more, R.id.userreq2_zw, "设计师");
		type(more, R.id.userreq2_jj, "爱画画");
		((RadioButton) more.findViewById(R.id.RadioButton_nv)).setChecked(true);
		more.findViewById(R.id.userreq2_savaBt).performClick();
		expectToast("成功");
		// Hands each screen's result back to the screen that started it, from the top down to the
		// login form, which must end with the new number in its username field.
		returnResult(more, account);
		returnResult(account, phone);
		returnResult(phone, login);

		assertEquals(tel, text(login, R.id.login_userName));
		login.findViewById(R.id.login_savaBt).performClick();
		expectToast("登录成功");
		// A successful login opens the main screen, whose 头像 menu item opens the profile; the job
		// field fills once the profile loads.
		Activity profile = ChatTest.open(ChatTest.open(shadowOf(login).getNextStartedActivity()), R.id.memu_touxiang);
		Host.waitFor(() -> "设计师".equals(text(profile, R.id.userinfo_job)));
		assertEquals("2", DataUtil.getUserBean(tel).getUserSex()); // 女, as the profile screens read it
	}

	@Test
	public void aNewCompanyNameAsksWhetherToCreateItAndAVisitorClosesTheRegistration() {
		// Same numbering scheme, with prefix 135.
		String tel = String.format("135%08d", System.nanoTime() % 100000000L);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.zhuceButton).performClick();
		Activity reg = ChatTest.open(shadowOf(login).getNextStartedActivity());
		type(reg, R.id.qylogin2_userName, tel);
		reg.findViewById(R.id.get_identifying_code).performClick();
		// The code request answers asynchronously, so the sent toast is awaited before the code is
		// read.
		Host.waitFor(() -> "短信已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.input_identifying_code, StubServer.lastCode(tel));
		type(reg, R.id.input_password, "pw5");
		reg.findViewById(R.id.register_btn).performClick();
		Host.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Activity info = ChatTest.open(shadowOf(reg).getNextStartedActivity());
		type(info, R.id.person_name, "韩十");
		type(info, R.id.person_job, "店长");
		info.findViewById(R.id.zhuce1_savaBt).performClick();
		Host.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		Activity select = ChatTest.open(shadowOf(info).getNextStartedActivity());
		// Appending the phone number makes the company name differ from any earlier run's, so the
		// create prompt appears.
		type(select, R.id.auto_company_name, "新开的店" + tel);
		select.findViewById(R.id.next_btn).performClick();

		// 创建公司？ no → 游客？ no opens the company form; yes closes every registration screen
		Activity ask = ChatTest.open(shadowOf(select).getNextStartedActivity());
		assertEquals(CreateCompanyActivity.class, ask.getClass());
		ask.findViewById(R.id.create_com_no).performClick();
		Activity visitor = ChatTest.open(shadowOf(ask).getNextStartedActivity());
		visitor.findViewById(R.id.visitor_no).performClick();
		// visitor_no only starts the company form; its intent is read but not opened, so the
		// visitor screen can still take the yes click.
		assertEquals(CompanyInfoActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());
		visitor.findViewById(R.id.visitor_yes).performClick();
		// Yes must close all five registration screens; they finish after the click returns, so
		// all are waited for together.
		Host.waitFor(() -> visitor.isFinishing() && ask.isFinishing() && select.isFinishing() && info.isFinishing()
				&& reg.isFinishing());
	}
}

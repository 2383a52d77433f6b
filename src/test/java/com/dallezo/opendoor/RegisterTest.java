/*
 * Registers users through the chain of screens that starts at the login screen's zhuceButton,
 * building each started screen with next, which also checks that screen's class. registerPhone
 * reads the code from StubServer.lastCode, and fillNameAndPost completes the name step. The first
 * test has one user create a company, a second user apply through its member list, and the first
 * user log in and approve. The second test checks that an already registered phone is refused.
 * Before each test, openLogin starts the server, binds the chat service and builds a fresh login
 * screen, which registerPhone and the approval login both use.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.dallezo.opendoor.bean.StaffVerifyBean;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.util.DataUtil;

import stubserver.StubServer;

/** Registration from the login screen's zhuceButton, through the screens as the program chains them. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@After
	public void settle() {
		Host.settle();
	}

	/**
	 * Eight digits with leading zeros kept: adding 100000000 and dropping the first character pads
	 * the remainder. For example, a remainder of 42 gives "100000042" and then "00000042", so
	 * "135" + run is an 11-digit phone.
	 */
	private final String run = String.valueOf(System.currentTimeMillis() % 100000000L + 100000000L).substring(1);
	private Activity login;

	@Before
	public void openLogin() {
		Host.startServer();
		Host.bindChatService();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void firstUserCreatesCompanySecondJoinsOnceApproved() throws Exception {
		String company = "开门测试科技" + run;
		// (a) 第一个用户注册，并创建公司
		Activity reg = registerPhone("135" + run, "pass1");
		Activity info = fillNameAndPost(reg, "张三", "经理");
		// The name step leads to company selection, where a name nobody has registered leads to
		// the create question.
		Activity select = next(info, QYReActivity.class);
		((TextView) select.findViewById(R.id.auto_company_name)).setText(company);
		click(select, R.id.next_btn);
		Activity ask = next(select, CreateCompanyActivity.class); // 创建公司？
		click(ask, R.id.create_com_yes);
		// The create screen starts with the name typed on the selection screen.
		Activity create = next(ask, CompanyInfoActivity.class);
		assertEquals(company, text(create, R.id.name_text));
		click(create, R.id.company_address);
		Activity address = next(create, SingleRecordActivity.class);
		((TextView) address.findViewById(R.id.content_edit)).setText("人民路1号");
		click(address, R.id.save_btn);
		// This returnResult takes the receiving screen first, the reverse of the order in
		// ProfileTest.
		returnResult(create, address);
		click(create, R.id.company_hangye);
		Activity hangye = next(create, SelectHangYeActivity.class);
		ListView list = (ListView) hangye.findViewById(R.id.select_hangye);
		// The item at position 2 is the one whose label and stored id are asserted below.
		list.performItemClick(null, 2, 2);
		returnResult(create, hangye);
		assertEquals("人民路1号", text(create, R.id.address_text));
		assertEquals("房地产/建筑", text(create, R.id.hangye_text));
		// Clears the toasts so the assertion sees only the save's toast.
		ShadowToast.reset();
		click(create, R.id.save_btn);
		Host.waitFor(() -> create.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// A successful save also finishes the earlier registration screens.
		assertTrue(reg.isFinishing() && info.isFinishing() && select.isFinishing());
		UserBean boss = DataUtil.getUserBean("135" + run);
		assertEquals(company, boss.getCompAllName());
		assertEquals("3", boss.getHangyeId());
		// The creator becomes the company's representative.
		assertTrue(boss.getIsRepresent());

		// (b) 第二个用户注册，选中列出的这家公司，向它的成员申请加入
		Activity reg2 = registerPhone("136" + run, "pass2");
		Activity info2 = fillNameAndPost(reg2, "李四", "会计");
		Activity select2 = next(info2, QYReActivity.class);
		AutoCompleteTextView auto = (AutoCompleteTextView) select2.findViewById(R.id.auto_company_name);
		// Types only a fixed prefix, so suggestions may include other runs' companies. The wait
		// holds until the first suggestion is this run's full name.
		auto.setText(company.substring(0, 6));
		Host.waitFor(() -> auto.getAdapter().getCount() > 0 && company.equals(auto.getAdapter().getItem(0)));
		auto.showDropDown(); // Robolectric's window is never visible, so the list doesn't pop up by itself
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is laid out
		assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0));
		Activity join = next(select2, CompleteRegisterActivity.class);
		assertEquals(company, text(join, R.id.company_text));
		ListView members = (ListView) join.findViewById(R.id.company_member_listview);
		// The creator is the company's only member and is listed with the name and job title given
		// at registration.
		Host.waitFor(() -> members.getAdapter().getCount() == 1);
		View row = members.getAdapter().getView(0, null, members);
		assertEquals("张三", ((TextView) row.findViewById(R.id.company_member_item_name)).getText().toString());
		assertEquals("经理", ((TextView) row.findViewById(R.id.company_member_item_post)).getText().toString());
		members.performItemClick(null, 0, 0);
		click(join, R.id.commit_button);
		// The request closes the join screen; the earlier screens finish as well.
		Host.waitFor(() -> join.isFinishing());
		assertEquals("消息发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reg2.isFinishing() && info2.isFinishing() && select2.isFinishing());
		StaffVerifyBean asked = DataUtil.getApplyPserons(boss.getUserId()).getResult().get(0);
		assertEquals("李四", asked.getProposer_name());
		// The application is stored as not yet agreed (0).
		assertEquals(0, asked.getIsAgree());

		// (c) 公司的人登录，主页面的员工验证有小红点，同意这个申请后李四加入公司
		((TextView) login.findViewById(R.id.login_userName)).setText("135" + run);
		((TextView) login.findViewById(R.id.login_passWord)).setText("pass1");
		click(login, R.id.login_savaBt);
		// A successful login finishes the login screen; the main screen's intent is read from the
		// application's shadow.
		Host.waitFor(() -> login.isFinishing());
		Activity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(login.getApplication()).getNextStartedActivity()).setup().get();
		// Waits for the main screen's new-message dot for staff verification.
		Host.waitFor(() -> main.findViewById(R.id.new_msg_view).isShown());
		click(main, R.id.memu_ygyz);
		// The staff-verification screen lists the pending application.
		Activity ygyz = next(main, YGYZActivity.class);
		ListView requests = (ListView) ygyz.findViewById(R.id.yanzheng_listview);
		Host.waitFor(() -> requests.getAdapter().getCount() > 2);
		requests.performItemClick(null, 1, 1); // row 0 is the list's header
		Activity agree = next(ygyz, AgreeActivity.class);
		assertEquals("李四", text(agree, R.id.apply_person_name));
		// Agreeing closes the screen with a toast and moves the applicant into the company.
		click(agree, R.id.agree_btn);
		Host.waitFor(() -> agree.isFinishing());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(boss.getCompId(), DataUtil.getUserBean("136" + run).getCompId());
	}

	@Test
	public void registeredPhoneIsRefused() {
		String phone = "137" + run;
		// The first registration reaches the name step, so the phone is now taken.
		next(registerPhone(phone, "pass3"), QYzhuceFirstActivity.class);
		Activity again = registerPhone(phone, "pass4");
		assertEquals("该手机已被注册", ShadowToast.getTextOfLatestToast());
		// On refusal, no next screen is started.
		assertNull(shadowOf(again).peekNextStartedActivity());
	}

	/** zhuceButton → QYLoginActivity2: get the code, type the "SMS" code and password, tick the agreement, register. */
	private Activity registerPhone(String phone, String password) {
		// Each call starts from the same login screen opened in openLogin.
		click(login, R.id.zhuceButton);
		Activity reg = next(login, QYLoginActivity2.class);
		((TextView) reg.findViewById(R.id.qylogin2_userName)).setText(phone);
		click(reg, R.id.get_identifying_code);
		// The code is read only after the send toast, so StubServer has a code for this phone.
		Host.waitFor(() -> "短信已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) reg.findViewById(R.id.input_identifying_code)).setText(StubServer.lastCode(phone));
		((TextView) reg.findViewById(R.id.input_password)).setText(password);
		assertTrue(((CheckBox) reg.findViewById(R.id.checkBox)).isChecked()); // 同意用户协议
		// Either the name step starts or the server refuses the phone; the wait below accepts both
		// outcomes.
		click(reg, R.id.register_btn);
		Host.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null
				|| "该手机已被注册".equals(ShadowToast.getTextOfLatestToast()));
		// the code's 60 s countdown ticks on after a registration; end it as a refusal does, so that
		// its ticks do not redraw this screen while a later test starts
		if (shadowOf(reg).peekNextStartedActivity() != null) {
			// Only on success; on refusal the field is left as the screen set it.
			ReflectionHelpers.setField(reg, "stopThread", true);
		}
		// Returns only once the screen's stopThread field reads false again, which waits out the
		// screen's own handling of the flag set above.
		Host.waitFor(() -> !(Boolean) ReflectionHelpers.getField(reg, "stopThread"));
		return reg;
	}

	/** QYzhuceFirstActivity: name and job title, then next. */
	private static Activity fillNameAndPost(Activity reg, String name, String post) {
		Activity info = next(reg, QYzhuceFirstActivity.class);
		((TextView) info.findViewById(R.id.person_name)).setText(name);
		((TextView) info.findViewById(R.id.person_job)).setText(post);
		click(info, R.id.zhuce1_savaBt);
		// Peeking leaves the intent in place, so next can still take it.
		Host.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
		return info;
	}

	/** Builds the screen that the given one started last, as Android would. */
	private static Activity next(Activity from, Class<? extends Activity> cls) {
		// Takes and removes the last started intent and fails if it is for another class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands a finished screen's result back to the screen that opened it for a result. */
	private static void returnResult(Activity to, Activity from) {
		// The result is read only after the screen finishes, and it is matched to the request by
		// from's intent.
		Host.waitFor(() -> from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** A tap: only on a view that is shown and enabled. */
	private static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns true only when a click listener ran, so a view without one fails
		// here too.
		assertTrue(v.isShown() && v.isEnabled() && v.performClick());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

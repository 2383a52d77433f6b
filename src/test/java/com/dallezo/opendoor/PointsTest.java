/*
 * Drives the points screen from the main screen against the server that Host.startServer starts,
 * with each test registering a fresh user and opening the screen through openPoints. The sign-in
 * test reads the total, today's score and the nine per-type rows through types. It then checks
 * which screen each way to earn starts. The invitation test registers Contacts so that the contact
 * picker's answer is resolved against it, fills the invite form through pick, and reads the
 * invitation list through records. The sharing test fires the chooser's result sender. After each
 * server-side change, a test pauses and resumes the points controller and settles, so that the
 * counts are read again.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.HttpDownloader;
import com.dallezo.opendoor.util.MD5;
import com.dallezo.opendoor.util.UrlUtil;

/** My points from the main screen: daily sign-in, the sums and rank, inviting a friend who registers, sharing. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/**
	 * Calls Host.settle after every test, as the tests themselves do after each step that loads
	 * data.
	 */
	@After
	public void settle() {
		Host.settle();
	}

	/**
	 * The order matters: types joins these rows in this order, so a single sign-in shows as the
	 * fifth number ("0 0 0 0 1 0 0 0 0"). Reordering the array would break that expected string.
	 */
	private static final int[] TYPE_ROWS = { R.id.menu_fbyb_ranking, R.id.menu_fbbd_ranking, R.id.menu_fbgj_ranking,
			R.id.menu_fbgx_ranking, R.id.everyday_qiandao, R.id.menu_wsgs_ranking, R.id.menu_wsxx_ranking,
			R.id.menu_yq_ranking, R.id.memu_share_km_ranking }; // types 1..9

	/** Logs a new user in and opens 我的积分 from the main screen, its loads done. */
	private static ActivityController<MyIntegralActivity> openPoints(UserBean me) {
		// ChatTest.login hands back the main screen. The tap on memu_wdjf only records a started
		// intent, so the points screen is built from that intent with setup, which runs create,
		// start and resume.
		Activity main = ChatTest.login(me, Host.bindChatService());
		main.findViewById(R.id.memu_wdjf).performClick();
		ActivityController<MyIntegralActivity> points = Robolectric.buildActivity(MyIntegralActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// Settling here means callers can assert on loaded values at once.
		Host.settle();
		return points;
	}

	/**
	 * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
	 * if the screen lacks it.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The nine per-type rows, types 1..9. */
	private static String types(Activity a) {
		// Each value is followed by a space, and trim drops the final one, so nine zeros read "0 0
		// 0 0 0 0 0 0 0".
		StringBuilder s = new StringBuilder();
		for (int id : TYPE_ROWS) {
			s.append(text(a, id)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void signsInOnceADayAndOpensTheWaysToEarn() throws Exception {
		Host.startServer();
		UserBean me = ChatTest.register("孙八", "戊公司");
		ActivityController<MyIntegralActivity> points = openPoints(me);
		Activity screen = points.get();
		// a second copy of the screen, opened before signing in
		Activity stale = Robolectric.buildActivity(MyIntegralActivity.class, screen.getIntent()).setup().get();
		// The stale copy has loaded before the sign-in, so its button is still enabled and can
		// send a second sign-in for the same day.
		Host.settle();
		Button button = (Button) screen.findViewById(R.id.today_registration);
		assertTrue(button.isEnabled());
		assertEquals("0分", text(screen, R.id.current_ranking));

		button.performClick();
		// The button turns disabled only once the sign-in answer has been handled, so this wait
		// also waits for the server.
		Host.waitFor(() -> !button.isEnabled());
		assertEquals("已签到", button.getText().toString());
		assertEquals("1", text(screen, R.id.everyday_qiandao));
		// the same day again: answered "4", the button stays 已签到, nothing more is counted
		stale.findViewById(R.id.today_registration).performClick();
		Host.waitFor(() -> !stale.findViewById(R.id.today_registration).isEnabled());
		// Pausing and resuming the controller makes the screen load its counts again, and the
		// settle lets that load finish.
		points.pause().resume();
		Host.settle();
		assertEquals("1分", text(screen, R.id.current_ranking));
		assertEquals("1", text(screen, R.id.today_ranking));
		// One point in all and a single 1 in the sign-in row, so the stale screen's second sign-in
		// added nothing.
		assertEquals("0 0 0 0 1 0 0 0 0", types(screen));
		// a user without points ranks below
		int rank = Integer.parseInt(text(screen, R.id.my_integral_ranking).replace("当前排名：", ""));
		// The second user registers after the sign-in and has no points. Its sort value comes
		// straight from DataUtil, not from a screen.
		UserBean other = ChatTest.register("周九", "己公司");
		assertTrue(rank < DataUtil.getMyIntegral(other.getUserId()).getSort());
		// opened again: already signed in
		Activity again = Robolectric.buildActivity(MyIntegralActivity.class, screen.getIntent()).setup().get();
		Host.settle();
		// A new screen built from the same intent shows the button disabled, so the signed-in
		// state comes from the server, not from the earlier instance.
		assertFalse(again.findViewById(R.id.today_registration).isEnabled());

		// entries and opens are parallel arrays, paired by index. Adding an entry without its
		// class at the same index breaks the loop's assertion.
		int[] entries = { R.id.memu_fbbd, R.id.memu_fbyb, R.id.memu_fbgj, R.id.memu_fbgx, R.id.memu_wsxx, R.id.memu_wsgs,
				R.id.my_integral_play };
		Class<?>[] opens = { BaoDianActivity.class, LoveActivity.class, GaoJiuActivity.class, GongXuActivity.class,
				ModifyGerenziliaoActivity.class, CompanyInfoActivity.class, WhatPlay.class };
		// Declared outside the loop so that the last intent, the one for WhatPlay, can be built
		// after it.
		Intent started = null;
		for (int i = 0; i < entries.length; i++) {
			screen.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own start only.
			started = shadowOf(screen).getNextStartedActivity();
			assertEquals(opens[i].getName(), started.getComponent().getClassName());
		}
		WebView page = (WebView) Robolectric.buildActivity(WhatPlay.class, started).setup().get()
				.findViewById(R.id.what_play_webview);
		assertEquals(UrlUtil.OUT_URL + "sm.htm", shadowOf(page).getLastLoadedUrl());
		// Fetches the same URL the web view loaded and checks that the page really holds the
		// sign-in rules text.
		assertTrue(new HttpDownloader().download(shadowOf(page).getLastLoadedUrl()).contains("每日签到"));
	}

	/** The phone's address book, as the contacts app answers: one contact with a home and a mobile number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Returning true tells Android that the provider loaded.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * Queries under Phone.CONTENT_URI get two rows for the contact, a type 1 (home) number
		 * first and then a type 2 (mobile) one. The invite test expects the mobile number, so the
		 * screen must choose by type, not take the first row. Any other URI, such as the picked
		 * contact's own URI, gets one contact row with _ID 7 and HAS_PHONE_NUMBER 1.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME });
				phones.addRow(new Object[] { "08715550123", 1, "吴十" });
				phones.addRow(new Object[] { number, 2, "吴十" });
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.HAS_PHONE_NUMBER });
			// The _ID 7 matches the "7" that the invite test appends to Contacts.CONTENT_URI as
			// the picked contact.
			contact.addRow(new Object[] { 7, 1 });
			return contact;
		}

		/**
		 * The write and type operations are not used by these tests; they answer null or 0.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		/**
		 * Static, because Robolectric creates the provider instance itself. The test must set the
		 * number before setupContentProvider and before any query.
		 */
		static String number;
	}

	/** The invitation screen that the contact picker's answer opens. */
	private static Activity pick(Activity points, int resultCode, Intent data) {
		// The invite entry starts the system contact picker, whose ACTION_PICK intent is answered
		// here with the given code and data.
		points.findViewById(R.id.menu_yaoqing).performClick();
		Intent picker = shadowOf(points).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		shadowOf(points).receiveResult(picker, resultCode, data);
		// A one-element array, because the lambda below can only capture an effectively final
		// local. The wait stores whichever intent appears first.
		Intent[] invite = { null };
		// The invite form is started only after the picker's answer is handled, which may involve
		// a contacts query, hence the wait rather than a direct read.
		Host.waitFor(() -> (invite[0] = shadowOf(points).getNextStartedActivity()) != null);
		return ChatTest.open(invite[0]);
	}

	/** The rows of my invitations below the header row: name, phone, status. */
	private static String records(Activity record) {
		ListView list = (ListView) record.findViewById(R.id.friend_record_listview);
		StringBuilder s = new StringBuilder();
		// Starts at 1 to skip the header row at position 0. Rows are appended with no separator
		// between them, so one invitation yields exactly "name phone status".
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			s.append(text(row, R.id.friend_name)).append(' ').append(text(row, R.id.friend_phone)).append(' ')
					.append(text(row, R.id.friend_status));
		}
		return s.toString();
	}

	/**
	 * An overload for list rows, which are Views rather than Activities.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void invitesAContactWhoThenRegisters() throws Exception {
		Host.startServer();
		// 137 followed by eight zero-padded digits from nanoTime, giving an 11-digit number that
		// varies per run. For example, a remainder of 42 gives 13700000042.
		Contacts.number = String.format("137%08d", System.nanoTime() % 100000000L);
		// Registers Contacts under the contacts authority, so the screen's queries on contact and
		// phone URIs reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ActivityController<MyIntegralActivity> controller = openPoints(ChatTest.register("郑一", "庚公司"));
		Activity points = controller.get();

		// no contact picked: the form opens empty, and both fields are required
		Activity empty = pick(points, Activity.RESULT_CANCELED, null);
		((EditText) empty.findViewById(R.id.fridne_name)).setText("吴十");
		// Only the name is filled, so the submit is refused with a toast and the form stays open.
		empty.findViewById(R.id.commit_friend_info).performClick();
		assertEquals("请填写好友姓名和手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		// a picked contact fills the form with the mobile number
		Activity invite = pick(points, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// The form holds the type 2 number from Contacts, not the home number listed first.
		assertEquals(Contacts.number, text(invite, R.id.friend_phone));
		assertEquals("吴十", text(invite, R.id.fridne_name));
		invite.findViewById(R.id.commit_friend_info).performClick();
		Host.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful send closes the form.
		assertTrue(invite.isFinishing());

		// The record list is opened from the first, refused form, which is still open.
		empty.findViewById(R.id.friend_record).performClick();
		Activity record = ChatTest.open(shadowOf(empty).getNextStartedActivity());
		Host.settle();
		// One invitation, pending (邀请中): one invited, none successful yet.
		assertEquals("吴十 " + Contacts.number + " 邀请中", records(record));
		assertEquals("(1)人", text(record, R.id.yaoqing_num));
		assertEquals("(0)人", text(record, R.id.yaoqing_success_num));

		// the friend registers with that phone
		DataUtil.userRegisterStep1(Contacts.number, new MD5().getMD5ofStr("123456").toLowerCase());
		// Rebuilt from the same intent, so the list is loaded again after the registration.
		record = ChatTest.open(record.getIntent());
		Host.settle();
		// Registering with the invited phone turns the status into 已成功 and raises the success
		// count.
		assertEquals("吴十 " + Contacts.number + " 已成功", records(record));
		assertEquals("(1)人", text(record, R.id.yaoqing_success_num));
		controller.pause().resume();
		Host.settle();
		// The invitation row on the points screen shows 5 once the screen reloads.
		assertEquals("5", text(points, R.id.menu_yq_ranking));
	}

	@Test
	public void sharingTheAppEarnsPointsOnceSent() throws Exception {
		Host.startServer();
		ActivityController<MyIntegralActivity> controller = openPoints(ChatTest.register("冯二", "辛公司"));
		Activity points = controller.get();
		points.findViewById(R.id.memu_share_km).performClick();
		Intent sheet = shadowOf(points).getNextStartedActivity();
		// The share entry starts a chooser around the share intent, which the next lines unwrap
		// and check.
		assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
		Intent share = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("开门-让你在职场更精彩", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("职场社交app http://share.example/app.html", share.getStringExtra(Intent.EXTRA_TEXT));
		// Paused before anything is sent, then settled: the share count stays 0, because opening
		// the chooser alone earns nothing.
		controller.pause();
		Host.settle();
		assertEquals("0", text(points, R.id.memu_share_km_ranking));

		// the user picks where to send it: the sheet tells the app
		IntentSender sent = sheet.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER); // its key on SDK 35
		// Sends the chooser's result sender with an empty intent, as the chooser does once the
		// user picks a target. The resume that follows reloads the counts, which then show 2.
		sent.sendIntent(points, 0, new Intent(), null, null);
		Host.settle();
		controller.resume();
		Host.settle();
		assertEquals("2", text(points, R.id.memu_share_km_ranking));
	}
}

/*
 * Walks the profile, album and company screens from the main screen as a user would, with users
 * registered and linked directly through DataUtil. Each started screen is built with
 * ChatTest.open. Before each test, setUp starts the server and binds the chat service that
 * ChatTest.login needs. Picture flows go through pickFromGallery: it answers the gallery pick with
 * a file written by picture, writes a second file at the crop's output path, and then answers the
 * crop. popup taps a button in the last popup window shown. returnResult feeds a finished result
 * screen's code and data back to the screen that opened it, and the tests then wait on server data
 * or toasts.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Base64;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.BlackListUtil;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;

/** Profiles, their pictures and the company page, reached from the main screen as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Calls Host.settle after every test, as the tests do after steps that load data.
	 */
	@After
	public void settle() {
		Host.settle();
	}

	/**
	 * Bound fresh in setUp for each test and passed to ChatTest.login.
	 */
	private XXService service;

	@Before
	public void setUp() {
		Host.startServer();
		service = Host.bindChatService();
	}

	/** A 1x1 PNG on the phone's storage. */
	static File picture(String name) throws IOException {
		// The file is placed under external storage; FileOutputStream truncates any existing file
		// of that name, so repeated calls overwrite it.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		out.close();
		return file;
	}

	/** The gallery the screen opened hands back a picture, and the crop it asks for next writes it (205, then 203). */
	static void pickFromGallery(Activity a) throws IOException {
		// Takes and removes the last for-result start, which must be the gallery's ACTION_PICK.
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("picked.png"))));
		// The crop request that the screen starts after receiving the picked picture.
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// picture takes a name relative to external storage, so the storage path's prefix is cut
		// off the output path. For example, output <storage>/a/crop.png gives "/a/crop.png", and
		// new File(storage, "/a/crop.png") resolves back to the same file. This only works for
		// output paths under external storage.
		picture(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring(
				Environment.getExternalStorageDirectory().getPath().length()));
		// The crop is answered with an empty intent, after the file at its output path has been
		// written.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	/** Taps a button of the popup window the screen showed last. */
	static void popup(int id) {
		// Uses the popup the application showed most recently, so it must be called right after
		// the tap that opens it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/**
	 * Dispatches a down and an up at (5,5) with the same timestamp, so the view gets the touch
	 * events of a finger tap rather than a performClick.
	 */
	static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the latest toast equals the text; an earlier toast with the same text would
	 * satisfy it at once.
	 */
	static void expectToast(String text) {
		Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen that a screen opened for a result hands it back, as Android would. */
	static void returnResult(Activity from, Activity to) {
		// The result is only read after the screen finishes. receiveResult matches the request by
		// intent, so from must have been built from the very intent that to started for a result.
		Host.waitFor(() -> from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void aPartnersProfileIsLikedOnceShowsTheAlbumOpensTheChatAndBlacklists() throws Exception {
		UserBean me = ChatTest.register("周一", "甲厂");
		UserBean other = ChatTest.register("吴二", "乙厂");
		// Links the two users as partners, and the album gets one picture, so the profile's pager
		// has exactly one page.
		DataUtil.addFrendData(me.getUserId(), other.getUserId());
		DataUtil.addUserGallery(other.getUserId(), picture("album.png"), null, null, null, null, null);

		// the partner's picture in the partner list opens their profile
		Activity frend = ChatTest.open(ChatTest.login(me, service), R.id.main_tv_xiaoxi);
		ListView list = (ListView) frend.findViewById(R.id.huihua_listview);
		// Waits until the list shows more than two rows, by which point the partner row is
		// present.
		Host.waitFor(() -> list.getAdapter().getCount() > 2);
		// Rows without a name view are skipped; only the partner's row has its picture clicked,
		// which starts the profile.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.huihuaitem_name);
			if (name != null && "吴二".equals(name.getText().toString())) {
				row.findViewById(R.id.huihuaitem_image).performClick();
			}
		}
		Activity profile = ChatTest.open(shadowOf(frend).getNextStartedActivity());
		// The button reads 删除好友 once the profile has loaded a partner, so this also waits for the
		// load.
		Host.waitFor(() -> "删除好友".equals(text(profile, R.id.userinfo_addBt)));
		assertEquals("吴二", text(profile, R.id.xingmingTextView));
		// The partner's phone is not shown to others by default.
		assertEquals("未公开", text(profile, R.id.userinfo_phone));

		// one like; a second is refused
		profile.findViewById(R.id.personal_data_dianzan_btn).performClick();
		// The first like succeeds and the counter text reads one person.
		expectToast("点赞成功");
		assertEquals("1个人点赞！", text(profile, R.id.personal_data_dianzan));
		profile.findViewById(R.id.personal_data_dianzan_btn).performClick();
		// A second like from the same user is refused.
		expectToast("已点过赞");

		// the album's picture opens full screen, where it can be saved
		View pager = profile.findViewById(R.id.personal_data_viewpager);
		// Waits for the pager to be shown with exactly the one album picture added above.
		Host.waitFor(() -> pager.isShown() && ((ViewPager) pager).getAdapter().getCount() == 1);
		tap(pager);
		Intent show = shadowOf(profile).getNextStartedActivity();
		// The tap on the pager starts the full-screen viewer with the picture list as an extra.
		assertEquals(PicShowActivity.class.getName(), show.getComponent().getClassName());
		ArrayList<String> pics = show.getStringArrayListExtra("picList");
		// The viewer gets the same URL the server reports for the album picture.
		assertEquals(DataUtil.getUserGallery(other.getUserId()).getReslut().get(0).getPicUrl(), pics.get(0));
		ChatTest.open(show).findViewById(R.id.download).performClick();
		expectToast("下载完成");

		// the message button opens the chat with them
		profile.findViewById(R.id.userinfo_sendMessageBt).performClick();
		Intent chat = shadowOf(profile).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the partner as a serializable extra under userBeanto.
		assertEquals(other.getOpenFireName(), ((UserInfoBean) chat.getSerializableExtra("userBeanto")).getOpenFireName());

		// blacklisting ends the partnership; their messages are dropped from then on
		profile.findViewById(R.id.geren_popup).performClick();
		// In the profile's popup, the btn_pop_camera button is the one that blacklists.
		popup(R.id.btn_pop_camera);
		Host.waitFor(() -> BlackListUtil.contains(other.getUserId()));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Blacklisting also ends the partnership: isFriend answers "0".
		assertEquals("0", DataUtil.isFriend(me.getUserId(), other.getUserId()));
	}

	@Test
	public void myProfileTakesABackgroundAndAlbumPicturesThenShowsTheEditedDataAndAsksToJoinACompany() throws Exception {
		UserBean boss = ChatTest.register("郑三", "丙厂");
		// 137 plus eight zero-padded digits from nanoTime, varying per run.
		String tel = String.format("137%08d", System.nanoTime() % 100000000L);
		// The password is sent as a lowercase MD5 hex string, and step 1 returns the new user's
		// id.
		String id = DataUtil.userRegisterStep1(tel, new MD5().getMD5ofStr(ChatTest.PASSWORD).toLowerCase()).getId().getId();
		DataUtil.userRegisterStep2(id, "钱八", "职员"); // no company yet
		Activity main = ChatTest.login(DataUtil.getUserBean(tel), service);

		// my own profile: a background picture, then album pictures
		Activity profile = ChatTest.open(main, R.id.memu_touxiang);
		// Waits until the own-profile layout with the add-picture controls is shown.
		Host.waitFor(() -> profile.findViewById(R.id.personal_data_add_layout).isShown());
		profile.findViewById(R.id.zoomview_add_pic).performClick();
		popup(R.id.popup_gallery);
		pickFromGallery(profile);
		// The background upload has landed once the server lists one background for the user.
		Host.waitFor(() -> DataUtil.getUserBg(id).getReslut().size() == 1);
		profile.findViewById(R.id.personal_data_add_pic).performClick();
		// The add screen is opened for a result, so the profile can be handed that result below.
		Activity add = ChatTest.open(shadowOf(profile).getNextStartedActivityForResult().intent);
		add.findViewById(R.id.company_pic1).performClick();
		popup(R.id.btn_pop_gallery);
		pickFromGallery(add);
		// Saves the picture chosen for the first slot.
		add.findViewById(R.id.save_btn).performClick();
		expectToast("图片添加成功");
		returnResult(add, profile);
		ViewPager pager = (ViewPager) profile.findViewById(R.id.personal_data_viewpager);
		// After the result comes back, the profile's pager shows the one album picture.
		Host.waitFor(() -> pager.isShown() && pager.getAdapter().getCount() == 1);

		// 我的积分 → 完善信息: a new job title (an empty one is refused), phone shown, a new picture
		Activity points = ChatTest.open(main, R.id.memu_wdjf);
		Activity edit = ChatTest.open(points, R.id.memu_wsxx);
		// Waits until the form shows the user's name, meaning the data has loaded.
		Host.waitFor(() -> "钱八".equals(text(edit, R.id.user_name)));
		edit.findViewById(R.id.userinfo_job).performClick();
		Activity job = ChatTest.open(shadowOf(edit).getNextStartedActivityForResult().intent);
		((TextView) job.findViewById(R.id.content_edit)).setText("");
		// The job field was emptied, so saving is refused with a toast, shown at once without a
		// server call.
		job.findViewById(R.id.save_btn).performClick();
		assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
		((TextView) job.findViewById(R.id.content_edit)).setText("总监");
		job.findViewById(R.id.save_btn).performClick();
		// The job edit screen hands the new title back to the form.
		returnResult(job, edit);
		// Switches the phone to shown, which the profile check below relies on.
		edit.findViewById(R.id.user_phone_show).performClick();
		edit.findViewById(R.id.user_pic_layout).performClick();
		popup(R.id.btn_pop_gallery);
		pickFromGallery(edit);
		// Submits the form; a success closes it and shows a toast.
		edit.findViewById(R.id.commit_view).performClick();
		Host.waitFor(() -> edit.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Activity again = ChatTest.open(main, R.id.memu_touxiang);
		// A fresh profile shows the new title once loaded, and the phone number now that it is
		// shown.
		Host.waitFor(() -> "总监".equals(text(again, R.id.userinfo_job)));
		assertEquals(tel, text(again, R.id.userinfo_phone));
		// The uploaded picture is now set on the user record.
		assertFalse(DataUtil.getUserBean(tel).getUserPic().isEmpty());

		// with no company, the company row asks to join one, as at registration
		Activity edit2 = ChatTest.open(points, R.id.memu_wsxx);
		Host.settle(); // the company list has loaded
		// With no company, the company row starts the company selection screen used at
		// registration.
		edit2.findViewById(R.id.userinfo_gs).performClick();
		Activity select = ChatTest.open(shadowOf(edit2).getNextStartedActivity());
		AutoCompleteTextView auto = (AutoCompleteTextView) select.findViewById(R.id.auto_company_name);
		auto.setText("丙厂");
		// Waits until exactly one suggestion matches the typed company name.
		Host.waitFor(() -> auto.getAdapter().getCount() == 1);
		// Robolectric's window is never visible, so the drop-down is shown by hand. Idling the
		// looper for 100 ms lets it lay out before the first item is tapped.
		auto.showDropDown();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0));
		Activity join = ChatTest.open(shadowOf(select).getNextStartedActivity());
		ListView members = (ListView) join.findViewById(R.id.company_member_listview);
		// The company's member list holds only its creator.
		Host.waitFor(() -> members.getAdapter().getCount() == 1);
		// Selects that member as the one to ask; the commit then sends the request.
		members.performItemClick(null, 0, 0);
		join.findViewById(R.id.commit_button).performClick();
		expectToast("消息发送成功");
		// The creator's first pending application comes from this user.
		assertEquals("钱八", DataUtil.getApplyPserons(boss.getUserId()).getResult().get(0).getProposer_name());
	}

	@Test
	public void theCompanyPageShowsTheEditedDataCountsVisitsAndListsTheVisitors() throws Exception {
		UserBean boss = ChatTest.register("冯四", "丁厂");
		UserBean guest = ChatTest.register("陈五", "戊厂");
		DataUtil.getAccessNum(boss.getCompId(), guest.getUserId()); // a visit from the guest's phone
		Activity main = ChatTest.login(boss, service);

		// 我的积分 → 完善公司: a service phone and a picture
		Activity company = ChatTest.open(ChatTest.open(main, R.id.memu_wdjf), R.id.memu_wsgs);
		// Waits until the company form has loaded the company's short name.
		Host.waitFor(() -> "丁厂".equals(text(company, R.id.short_name_text)));
		company.findViewById(R.id.company_phone).performClick();
		Activity phone = ChatTest.open(shadowOf(company).getNextStartedActivityForResult().intent);
		((TextView) phone.findViewById(R.id.content_edit)).setText("0871-6543210");
		phone.findViewById(R.id.save_btn).performClick();
		// The phone edit screen hands the number back to the company form.
		returnResult(phone, company);
		company.findViewById(R.id.company_pictures).performClick();
		Activity pictures = ChatTest.open(shadowOf(company).getNextStartedActivityForResult().intent);
		pictures.findViewById(R.id.company_pic1).performClick();
		popup(R.id.btn_pop_gallery);
		pickFromGallery(pictures);
		pictures.findViewById(R.id.save_btn).performClick();
		// The pictures screen hands its result back after saving the one picture chosen.
		returnResult(pictures, company);
		company.findViewById(R.id.save_btn).performClick();
		// Saving closes the company form and shows a toast.
		Host.waitFor(() -> company.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// my profile's company name opens the page: the new data, the picture, two visits (the guest's and mine)
		Activity profile = ChatTest.open(main, R.id.memu_touxiang);
		// Waits until the profile has loaded the company name, which is what opens the page when
		// tapped.
		Host.waitFor(() -> text(profile, R.id.company_text).equals("丁厂"));
		profile.findViewById(R.id.company_text).performClick();
		Activity page = ChatTest.open(shadowOf(profile).getNextStartedActivity());
		// The visit count is 2, the guest's visit made through DataUtil plus the boss's own
		// opening of the page, and the saved service phone is shown.
		Host.waitFor(() -> "2".equals(text(page, R.id.near_num)) && "0871-6543210".equals(text(page, R.id.phone_text)));
		tap(page.findViewById(R.id.myviewpager));
		Intent show = shadowOf(page).getNextStartedActivity();
		// The company pager holds the one picture saved above.
		assertEquals(1, show.getStringArrayListExtra("picList").size());
		page.findViewById(R.id.sharebtn).performClick();
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with the company's id as a query parameter.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + boss.getCompId()));

		// the count opens the visitors, the latest first
		page.findViewById(R.id.near_num).performClick();
		Activity visitors = ChatTest.open(shadowOf(page).getNextStartedActivity());
		GridView grid = (GridView) visitors.findViewById(R.id.access_persons_gridview);
		// Waits until the adapter exists and lists both visitors.
		Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// The boss's visit, made last, comes first and the guest's second.
		assertEquals("冯四", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.accesser_name)).getText().toString());
		assertEquals("陈五", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.accesser_name)).getText().toString());
	}
}

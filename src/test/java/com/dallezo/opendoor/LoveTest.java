/*
 * Tests the 约吧 screens end to end under Robolectric against the server Host starts. Users are
 * registered through ChatTest, and posts, positions, sign-ups and comments are seeded through
 * DataUtil before the app is opened. Tests then tap through real screens, answer pickers by
 * handing results straight to the host activity, and poll screen state with Host.waitFor while
 * background loads run. Where filtering depends on the located city, a city name unique to the run
 * is set as a system property and cleared in finally so no later test sees it. Row helpers read
 * texts from adapter views built afresh, counting from below the headers.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.opendoor.widget.WheelViewTimer;
import com.dallezo.tools.SharedPreferencesTools;

/** 约吧: browsing and filtering, publishing, a post's page, my activities and my own post's page. */
@RunWith(RobolectricTestRunner.class)
public class LoveTest {

	@After
	public void settle() {
		// Drains background tasks so late replies land in this test, not the next one.
		Host.settle();
	}

	private XXService chat;

	@Before
	public void setUp() {
		Host.startServer();
		// Bound afresh for each test so one test's login cannot carry over.
		chat = Host.bindChatService();
	}

	@Test
	public void publishesAOneToOnePostWithAPhoto() throws Exception {
		UserBean me = ChatTest.register("孙七", "戊公司");
		// The second argument is the profile sex, "2" here.
		Activity main = login(me, "2");
		Activity love = openLove(main);
		Activity action = ChatTest.open(next(love, R.id.love_main_fabu));

		// a post without a time is refused
		action.findViewById(R.id.love_myaction_fabu).performClick();
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

		// The result code and extras are what the type picker answers; position 4 is the type
		// shown as 约人运动.
		pick(action, R.id.love_fragment_action_layout, 1, new Intent().putExtra("position", 4)); // 约人运动
		pickTime(action, R.id.love_fragment_time_layout);
		pick(action, R.id.love_fragment_address_layout, 2,
				new Intent().putExtra("city", "昆明市五华区").putExtra("address", "翠湖公园"));
		pick(action, R.id.love_fragment_sex_layout, 3,
				new Intent().putExtra("sex", "男/2").putExtra("gender", 1).putExtra("count", "2"));
		pickPhoto(action, R.id.love_fragment_action_pic1);
		action.findViewById(R.id.love_myaction_fabu).performClick();
		// The screen finishes only after the upload, photo included, has succeeded.
		Host.waitFor(() -> action.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// it shows in the list (newest first) and among my activities
		love = openLove(main);
		assertEquals("约人运动/翠湖公园/孙七", row(love, R.id.love_listview, 0, R.id.love_item_type_text,
				R.id.love_item_address, R.id.love_item_name));
		((ListView) love.findViewById(R.id.love_listview)).performItemClick(null, 1, 1);
		Activity details = ChatTest.open(shadowOf(love).getNextStartedActivity());
		// Row -1 with one header addresses the header itself, which shows the publisher.
		Host.waitFor(() -> "孙七".equals(row(details, R.id.my_love_listview, -1, R.id.love_details_name)));
		details.findViewById(R.id.love_details_baoming).performClick(); // no signing up for one's own post
		assertEquals("这是您发布的活动", ShadowToast.getTextOfLatestToast());
		Activity mine = myActivities(main, 0);
		// The address is shown after two spaces.
		assertEquals("约人运动/  翠湖公园", row(mine, R.id.my_activity_selector_listview, 0, R.id.fragment_my_love_text,
				R.id.fragment_my_love_address));
	}

	@Test
	public void browsesByPublisherGenderAndTypeTenAPage() throws Exception {
		// A city unique to this run, so only this test's posts fall within it.
		String city = "测试" + System.nanoTime() + "市";
		UserBean man = ChatTest.register("周八", "己公司");
		UserBean woman = ChatTest.register("吴九", "庚公司");
		reportPosition(man, "25.060609", "102.712251"); // 2.2 km north of the viewer
		reportPosition(woman, "25.040609", "102.712251");
		for (int i = 0; i < 10; i++) {
			// Ten posts from the man, all in the test city, role 1 and sex "1".
			post(man, 1, "1", "1", city + "一区");
		}
		// A post outside the test city, which must not be listed.
		post(man, 1, "1", "1", "别的市");
		post(woman, 2, "5,6,", "2", city + "二区"); // "may join" posts are not listed
		// The woman's listable post, made last, so it is newest.
		post(woman, 1, "5", "2", city + "二区");

		// The property is set only while this user logs in and browses.
		System.setProperty("location.city", city);
		try {
			Activity love = openLove(login(ChatTest.register("郑十", "辛公司"), "1"));
			// Eleven posts match, but the first page shows ten.
			assertEquals(10, rows(love, R.id.love_listview));
			// The woman's post is newest, so first; she is 0.02° of latitude south of the man,
			// about 2.2 km, and close to the viewer.
			assertEquals("约人运动/100m/吴九", row(love, R.id.love_listview, 0, R.id.love_item_type_text,
					R.id.love_item_distance, R.id.love_item_name));
			assertEquals("约人吃饭/2km/周八", row(love, R.id.love_listview, 1, R.id.love_item_type_text,
					R.id.love_item_distance, R.id.love_item_name));
			ListView list = (ListView) love.findViewById(R.id.love_listview); // the footer loads the next page
			// The footer is the last adapter position; tapping it appends the eleventh row.
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
			Host.waitFor(() -> rows(love, R.id.love_listview) == 11);

			love.findViewById(R.id.love_man).performClick(); // 找女士
			// Only the woman's post remains when looking for women.
			Host.waitFor(() -> rows(love, R.id.love_listview) == 1);
			assertEquals("吴九", row(love, R.id.love_listview, 0, R.id.love_item_name));
			love.findViewById(R.id.love_womman).performClick(); // 找男士
			// The man's ten posts in the test city fit on one page.
			Host.waitFor(() -> rows(love, R.id.love_listview) == 10);
			// The filter picker answers type position 4 with either sex, which leaves only the
			// woman's sports post.
			pick(love, R.id.love_shaixuan, 1, new Intent().putExtra("position", 4)); // 运动, either sex
			Host.waitFor(() -> rows(love, R.id.love_listview) == 1);
			assertEquals("约人运动/吴九", row(love, R.id.love_listview, 0, R.id.love_item_type_text,
					R.id.love_item_name));
		} finally {
			// Cleared in finally so a failed check cannot leave the city set for later tests.
			System.clearProperty("location.city");
		}
	}

	@Test
	public void aPostsPageLikesCommentsSignsUpAndReports() throws Exception {
		String city = "测试" + System.nanoTime() + "市";
		UserBean publisher = ChatTest.register("冯一", "壬公司");
		// A start time one day ahead, in milliseconds as text.
		String time = String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L);
		ArrayList<File> photos = new ArrayList<File>();
		photos.add(image("photo.jpg"));
		// One photo is sent with the post, so its page shows a one-picture pager.
		DataUtil.commitLove(1, publisher.getUserId(), "2", "2", city + "一区", "咖啡馆", time, time, 3, "2", 2, "30", "聊聊天",
				photos);
		// The first organized post of the publisher, which is the only one made here.
		String id = DataUtil.getMyLove(publisher.getUserId()).getResult().getOrganize().get(0).getId();
		// The publisher's own comment, which is counted below and answered later.
		DataUtil.addLovePingLun("", "0", id, publisher.getUserId(), "欢迎", publisher.getUserPhone());

		System.setProperty("location.city", city);
		Activity love;
		try {
			// The property only needs to hold while the list loads for the new user.
			love = openLove(login(ChatTest.register("陈二", "癸公司"), "1"));
		} finally {
			System.clearProperty("location.city");
		}
		((ListView) love.findViewById(R.id.love_listview)).performItemClick(null, 1, 1);
		Activity details = ChatTest.open(shadowOf(love).getNextStartedActivity());
		// All header texts joined with "/": the publisher, type, text, sex limit, count, payment,
		// cost, one comment and no likes yet.
		Host.waitFor(() -> "冯一/约人聊天/聊聊天/      限女士/2/      AA/30/1人评论/0人点赞".equals(row(details,
				R.id.my_love_listview, -1, R.id.love_details_name, R.id.love_details_type_text,
				R.id.love_details_content_text, R.id.love_details_limit, R.id.love_details_who, R.id.pinglun_num_view,
				R.id.dianzan_num_view)));

		// the photo opens full screen
		ListView list = (ListView) details.findViewById(R.id.my_love_listview);
		// Position 0 is the header, which holds the photo pager.
		View header = list.getAdapter().getView(0, null, list);
		View pager = header.findViewById(R.id.love_details_viewpager);
		// A down and an up at the same point 10 ms apart make a tap on the pager.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent photo = shadowOf(details).getNextStartedActivity();
		assertEquals(PicShowActivity.class.getName(), photo.getComponent().getClassName());
		// The full-screen viewer gets the single photo's address.
		assertEquals(1, photo.getStringArrayListExtra("picList").size());

		// signing up once
		details.findViewById(R.id.love_details_baoming).performClick();
		Host.waitFor(() -> "报名成功,请等待发起者同意".equals(ShadowToast.getTextOfLatestToast()));
		// A second sign-up by the same user is refused.
		details.findViewById(R.id.love_details_baoming).performClick();
		Host.waitFor(() -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));

		// the report screen gets the post, as object type 2
		details.findViewById(R.id.love_popup).performClick();
		// The report button is taken from the newest popup window, opened from the details screen.
		Intent report = next(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				R.id.btn_pop_camera, details);
		assertEquals(JuBaoActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(id, report.getStringExtra("mJuBaoObjId"));
		// Type 2 marks the reported object as a 约吧 post.
		assertEquals(2, report.getIntExtra("mJuBaoType", 0));

		// comments: a like, once; an anonymous comment; a reply to the publisher's comment
		header.findViewById(R.id.commentary_layout).performClick();
		Activity comments = ChatTest.open(shadowOf(details).getNextStartedActivity());
		comments.findViewById(R.id.dianzan_love).performClick();
		// The liker's name is shown followed by two spaces.
		Host.waitFor(() -> "陈二  ".equals(((TextView) comments.findViewById(R.id.all_pinglun_persons)).getText().toString()));
		comments.findViewById(R.id.dianzan_love).performClick();
		Host.waitFor(() -> "已点过赞".equals(ShadowToast.getTextOfLatestToast()));
		// Result code 14 with an anonymity flag of 1 posts the comment under an anonymous name.
		shadowOf(comments).receiveResult(next(comments, R.id.pinglun_editview), 14,
				new Intent().putExtra("recordName", "我也想\"去\"").putExtra("isNiMing", 1));
		Host.waitFor(() -> rows(comments, R.id.all_pinglun_listview) == 2);
		// Newest first: the anonymous comment is row 0.
		assertEquals("匿名/我也想\"去\"", row(comments, R.id.all_pinglun_listview, 0, R.id.pinglun_name, R.id.pinglun_content));
		ListView commentList = (ListView) comments.findViewById(R.id.all_pinglun_listview);
		// The header count plus one is the second comment, the publisher's; a long press on its
		// picture starts a reply to the publisher.
		commentList.getAdapter().getView(commentList.getHeaderViewsCount() + 1, null, commentList).findViewById(R.id.pinglun_pic).performLongClick();
		Intent reply = shadowOf(comments).getNextStartedActivity();
		assertEquals("冯一", reply.getStringExtra("userName"));
		// Delivering the reply screen's answer posts a reply, shown with "@" and the publisher's
		// name.
		shadowOf(comments).receiveResult(reply, 14, new Intent().putExtra("recordName", "几点到？").putExtra("isNiMing", 0));
		Host.waitFor(() -> rows(comments, R.id.all_pinglun_listview) == 3);
		assertEquals("@冯一/几点到？", row(comments, R.id.all_pinglun_listview, 0, R.id.pinglun_name, R.id.pinglun_content));
		// Three comments: the publisher's, the anonymous one and the reply.
		assertEquals("3人评论", ((TextView) comments.findViewById(R.id.pinglun_num_view)).getText().toString());
	}

	@Test
	public void myOwnPostsPageAgreesInvitesEditsAndFinishes() throws Exception {
		// A region unique to this run, so the match below can only be the post made here.
		String region = "测试" + System.nanoTime() + "市一区";
		UserBean owner = ChatTest.register("褚三", "子公司");
		UserBean applicant = ChatTest.register("卫四", "丑公司");
		UserBean other = ChatTest.register("蒋五", "寅公司");
		long time = System.currentTimeMillis() + 24 * 3600 * 1000L;
		DataUtil.commitLove(1, owner.getUserId(), "5", "1", region, "体育馆", "" + time, "" + time, 3, "2", 3, "", "打球",
				null);
		// A role-2 post whose window runs from an hour before to an hour after the first post's
		// time, so it matches that post.
		DataUtil.commitLove(2, other.getUserId(), "5,6,", "2", region, "", "" + (time - 3600000), "" + (time + 3600000),
				0, "", 0, "", "有空", null); // may join at that hour: a match
		String id = DataUtil.getMyLove(owner.getUserId()).getResult().getOrganize().get(0).getId();
		// The applicant applies to the owner's post; state 1 leaves the application pending.
		DataUtil.AddToLove(owner.getUserId(), applicant.getUserId(), id, 1);

		Activity main = login(owner, "1");
		Activity menu = ChatTest.open(main, R.id.memu_my_activity);
		// Let the menu's load finish before tapping a row.
		Host.settle();
		((ListView) menu.findViewById(R.id.my_activity_selector)).performItemClick(null, 0, 0);
		Activity selector = ChatTest.open(shadowOf(menu).getNextStartedActivity());
		((ListView) selector.findViewById(R.id.my_activity_selector_listview)).performItemClick(null, 0, 0);
		// A controller, because the test must pause and resume this page to make it reload.
		ActivityController<LoveDetailsActivity> page = Robolectric.buildActivity(LoveDetailsActivity.class,
				shadowOf(selector).getNextStartedActivity()).setup();
		Activity mine = page.get();
		Host.waitFor(() -> "邀约进行中".equals(text(mine, R.id.love_isagrees)));
		assertEquals("约人运动/  体育馆", text(mine, R.id.fragment_my_love_text) + "/" + text(mine, R.id.fragment_my_love_address));

		// the applicant is agreed to: a participant, and a partner
		mine.findViewById(R.id.love_aleardy_apply).performClick();
		Host.waitFor(() -> rows(mine, R.id.canyurenlistview) == 1);
		assertEquals("卫四/申请中", row(mine, R.id.canyurenlistview, 0, R.id.love_details_name, R.id.love_details_over));
		((ListView) mine.findViewById(R.id.canyurenlistview)).performItemClick(null, 0, 0);
		Activity apply = ChatTest.open(shadowOf(mine).getNextStartedActivity());
		Host.waitFor(() -> "卫四".equals(text(apply, R.id.love_details_name)));
		// Agreeing to the applicant also makes the two users partners, which is checked below.
		apply.findViewById(R.id.love_add_friend).performClick();
		Host.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// Pause and resume make the page reload its lists.
		page.pause().resume();
		Host.waitFor(() -> rows(mine, R.id.canyurenlistview) == 0);
		// The participants tab now lists the agreed applicant.
		mine.findViewById(R.id.love_aleardy_baoming).performClick();
		assertEquals("卫四/已参加", row(mine, R.id.canyurenlistview, 0, R.id.love_details_name, R.id.love_details_over));
		// The applicant's partner list holds exactly the owner.
		assertEquals(1, DataUtil.getFrendData(applicant.getUserId()).getListfb().size());

		// a match is invited
		mine.findViewById(R.id.love_aleardy_pipei).performClick();
		ListView matches = (ListView) mine.findViewById(R.id.my_love_listview);
		assertEquals(1, matches.getAdapter().getCount());
		assertEquals("蒋五", ((TextView) matches.getAdapter().getView(0, null, matches)
				.findViewById(R.id.love_item_pipei_name)).getText().toString());
		matches.performItemClick(null, 0, 0);
		Activity match = ChatTest.open(shadowOf(mine).getNextStartedActivity());
		Host.waitFor(() -> "蒋五".equals(text(match, R.id.love_details_name)));
		match.findViewById(R.id.love_pipei_send_yaoqing).performClick();
		Host.waitFor(() -> "邀请成功,等待对方同意".equals(ShadowToast.getTextOfLatestToast()));

		// edited from the menu, then finished
		Intent edit = next(menuButton(mine, R.id.love_modify), R.id.love_modify, mine);
		Activity modify = ChatTest.open(edit);
		((TextView) modify.findViewById(R.id.love_fragment_action_description)).setText("打羽毛球");
		modify.findViewById(R.id.love_modify_fabu).performClick();
		Host.waitFor(() -> modify.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The delete button here ends the activity rather than deleting it: the status and toast
		// below show it finished.
		next(menuButton(mine, R.id.love_delete), R.id.love_delete, mine);
		Host.waitFor(() -> "邀约已完成".equals(text(mine, R.id.love_isagrees)));
		assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
		// The server holds the edited description.
		assertEquals("打羽毛球", DataUtil.getLoveDetails(id, "", "").getResult().getActivity().getIntroduce());
	}

	@Test
	public void myActivitiesListWhatIPostedJoinedWasInvitedToAndAppliedTo() throws Exception {
		UserBean me = ChatTest.register("沈六", "卯公司");
		UserBean other = ChatTest.register("韩七", "辰公司");
		// Three posts of types "1", "2" and "3" by the other user.
		for (String type : new String[] { "1", "2", "3" }) {
			post(other, 1, type, "2", "昆明市盘龙区");
		}
		ArrayList<String> ids = new ArrayList<String>();
		for (ActivityModelBean a : DataUtil.getMyLove(other.getUserId()).getResult().getOrganize()) {
			ids.add(a.getId()); // newest first: 唱K, 聊天, 吃饭
		}
		// Applied with state 1, then agreed with state 2: accepted into the oldest post.
		DataUtil.AddToLove(other.getUserId(), me.getUserId(), ids.get(2), 1);
		DataUtil.agreeAddLove(other.getUserId(), me.getUserId(), ids.get(2), 2);
		// State 2 straight away marks an invitation to the middle post.
		DataUtil.AddToLove(other.getUserId(), me.getUserId(), ids.get(1), 2);
		// State 1 alone leaves an application to the newest post.
		DataUtil.AddToLove(other.getUserId(), me.getUserId(), ids.get(0), 1);

		// a "may join" post: types and a start time
		Activity main = login(me, "1");
		Activity action = ChatTest.open(next(openLove(main), R.id.love_main_fabu));
		// Switches the form to a "may join" post.
		action.findViewById(R.id.love_myaction_activity).performClick();
		ArrayList<String> types = new ArrayList<String>();
		types.add("5");
		types.add("6");
		// The type picker answers with the chosen type ids.
		pick(action, R.id.love_fragment_active_layout, 1, new Intent().putStringArrayListExtra("selectedIds", types));
		pickTime(action, R.id.love_fragment_active_start_time);
		action.findViewById(R.id.love_myaction_fabu).performClick();
		Host.waitFor(() -> action.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// The rows 1 to 3 of my activities, in order: accepted into, invited to, applied to.
		String[] joined = { "约人吃饭", "约人聊天", "约人唱K" }; // accepted into, invited to, applied to
		// Each row opens its own list with exactly one post from the other user.
		for (int row = 1; row <= 3; row++) {
			Activity list = myActivities(main, row);
			Host.waitFor(() -> rows(list, R.id.my_activity_selector_listview) == 1);
			assertEquals(joined[row - 1] + "/韩七", row(list, R.id.my_activity_selector_listview, 0,
					R.id.love_item_type_text, R.id.love_item_name));
		}

		// my "may join" post: edited, then deleted
		Activity maybe = myActivities(main, 4);
		assertEquals("北京市海淀区", row(maybe, R.id.my_activity_selector_listview, 0, R.id.fragment_footer_love_address));
		((ListView) maybe.findViewById(R.id.my_activity_selector_listview)).performItemClick(null, 0, 0);
		Activity post = ChatTest.open(shadowOf(maybe).getNextStartedActivity());
		Host.waitFor(() -> "沈六".equals(text(post, R.id.love_details_name)));
		post.findViewById(R.id.popup_window_btn).performClick();
		Intent edit = next(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				R.id.love_modify, post);
		Activity modify = ChatTest.open(edit);
		((TextView) modify.findViewById(R.id.love_fragment_active_description)).setText("周末有空");
		modify.findViewById(R.id.love_modify_fabu).performClick();
		Host.waitFor(() -> modify.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Result code 1 from the edit screen makes the post's page finish.
		shadowOf(post).receiveResult(edit, 1, null);
		assertTrue(post.isFinishing());
		((ListView) maybe.findViewById(R.id.my_activity_selector_listview)).performItemClick(null, 0, 0);
		Activity again = ChatTest.open(shadowOf(maybe).getNextStartedActivity());
		Host.waitFor(() -> "周末有空".equals(text(again, R.id.love_details_canyu_shuoming)));
		again.findViewById(R.id.popup_window_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.love_delete).performClick();
		Host.waitFor(() -> again.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After deleting, the list has no rows.
		assertEquals(0, rows(myActivities(main, 4), R.id.my_activity_selector_listview));
	}

	// --- helpers ---

	/** Opens the owner's menu and returns the popup's view. */
	private static View menuButton(Activity page, int button) {
		// Opens the owner's menu; its buttons live in the newest popup window.
		page.findViewById(R.id.love_pipei_menu).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A small picture file, as the camera or the gallery gives one. */
	private static File image(String name) throws Exception {
		// A JPEG of 8×8 pixels in the app's cache directory.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	/** Another user's post, as their own app sends it: a time tomorrow, AA for one-to-one posts. */
	private static void post(UserBean user, int role, String types, String sex, String region) throws Exception {
		// Start and end are both one day ahead.
		String time = String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L);
		// Role 1 posts send 3, "2" and 3 for those three arguments, role 2 posts send 0, "" and 0;
		// a reply containing "1" counts as success.
		assertTrue(DataUtil.commitLove(role, user.getUserId(), types, sex, region, "地址", time, time, role == 1 ? 3 : 0,
				role == 1 ? "2" : "", role == 1 ? 3 : 0, "", "说明", null).contains("1"));
	}

	/** A user's phone reports where it is (any call carrying the user and the position does). */
	private static void reportPosition(UserBean user, String lat, String lng) throws Exception {
		// Only the side effect counts: the call carries the user's position, and the reply is
		// dropped.
		DataUtil.getYiBaoMingList(user.getUserId(), lat, lng);
	}

	/** The texts of some views of a list's row (0 = first row below the headers), joined by "/". */
	private static String row(Activity screen, int listId, int row, int... textIds) {
		ListView list = (ListView) screen.findViewById(listId);
		// The row index is shifted by the header count, so row 0 is the first row below the
		// headers and row -1 with one header is the header.
		View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : textIds) {
			// Each text is prefixed with "/" except the first, for example three views give
			// "a/b/c".
			texts.append(texts.length() > 0 ? "/" : "").append(((TextView) view.findViewById(id)).getText());
		}
		return texts.toString();
	}

	/** Logs a registered user in; their profile gives this sex ("1" male, "2" female). */
	private Activity login(UserBean user, String sex) {
		Activity main = ChatTest.login(user, chat);
		// Stored after login, so screens opened later read this sex.
		SharedPreferencesTools.putString(main, "userSex", sex);
		return main;
	}

	/** Opens 约吧 from the main screen and waits for the list the location fix loads. */
	private Activity openLove(Activity main) {
		// Reset so the wait below sees the new location toast and not an older one.
		ShadowToast.reset();
		Activity love = ChatTest.open(main, R.id.memu_fbyb);
		Host.waitFor(() -> ShadowToast.shownToastCount() > 0); // 定位到您的位置，为您加载约吧信息
		Host.settle(); // the location fix is loading the list (and any 约吧 screen still open)
		return love;
	}

	/** Opens 我的活动 from the main screen, once it has my posts, and one of its rows. */
	private static Activity myActivities(Activity main, int row) {
		Activity menu = ChatTest.open(main, R.id.memu_my_activity);
		// Wait for the menu to load my posts before tapping a row.
		Host.settle();
		((ListView) menu.findViewById(R.id.my_activity_selector)).performItemClick(null, row, row);
		return ChatTest.open(shadowOf(menu).getNextStartedActivity());
	}

	/** Taps a view and returns the intent it starts. */
	private static Intent next(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	/** Taps a picker's field and hands back what the picker answers. */
	private static void pick(Activity host, int field, int resultCode, Intent answer) {
		// The picker screen is never run: its answer goes straight back to the host.
		shadowOf(host).receiveResult(next(host, field), resultCode, answer);
	}

	/** Taps a time field and picks this day and hour next year. */
	private static void pickTime(Activity host, int field) {
		host.findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		WheelViewTimer year = (WheelViewTimer) dialog.findViewById(R.id.yearwheel);
		// Moving the year wheel one step forward puts the time a year ahead, so it is always in
		// the future.
		year.setCurrentItem(year.getCurrentItem() + 1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the dialog's button posted to the main thread, so the field is set before the
		// test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a photo slot, picks a picture from the gallery and crops it. */
	private static void pickPhoto(Activity host, int slot) throws Exception {
		host.findViewById(slot).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Intent gallery = next(popup.getContentView(), R.id.btn_pop_gallery, host);
		// The gallery answer points to a JPEG written in the app's cache.
		shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("picked.jpg"))));
		// The gallery answer makes the screen start a crop.
		Intent crop = shadowOf(host).getNextStartedActivity();
		// The cropped picture is moved to the path TuUtil gives, which the screen reads when the
		// crop answers.
		image("cropped.jpg").renameTo(new File(TuUtil.getImageUri().getPath()));
		shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	private static Intent next(View popup, int button, Activity host) {
		popup.findViewById(button).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	/** The rows a list shows, less its header and footer. */
	private static int rows(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		// A list with no adapter yet counts as empty; otherwise headers and footers are subtracted
		// from the count.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}
}

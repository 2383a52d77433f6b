/*
 * Drives the post board screens end to end under Robolectric, against a server that Host starts
 * before each test. Users and posts are created directly through DataUtil; the test then logs in
 * through ChatTest, taps through the board, add, details, my-posts and report screens, and checks
 * list contents and toasts. Each check waits with Host.waitFor for asynchronous loads rather than
 * assuming an immediate result. Helpers read list rows back through the adapter, deliver the
 * results of started intents by hand with shadowOf, and fake the gallery and crop steps with
 * generated PNG files. Boards opened through board() are recorded statically and destroyed after
 * each test.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.opendoor.view.MyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/** Crumple-zone posts (爆点) from the main screen: board, publish and edit, details, my posts, reporting a post. */
@RunWith(RobolectricTestRunner.class)
public class BaoDianTest {

	/**
	 * Boards opened through board() in the current test; settle() destroys each one and empties
	 * the list.
	 */
	private static final List<Activity> boards = new ArrayList<Activity>();

	@After
	public void settle() {
		Host.settle();
		// a board's banner timer runs until the board is destroyed; its page turns would reach later tests
		for (Activity board : boards) {
			new Instrumentation().callActivityOnDestroy(board);
		}
		boards.clear();
	}

	/**
	 * Suffix added to titles so that this test instance's posts can be told apart from any others
	 * on the server; for example, a nanoTime ending in 123456789 gives "56789".
	 */
	private final String run = String.valueOf(System.nanoTime() % 100000);
	private XXService service;

	@Before
	public void setUp() {
		// The bound service is the one handed to ChatTest.login in each test.
		Host.startServer();
		service = Host.bindChatService();
	}

	@Test
	public void boardShowsPostsNewestOrMostReadTenAPageUnderLogosNearby() throws Exception {
		UserBean a = register("钱七", true);
		// Eleven posts, so the first page of ten leaves exactly one for the next page.
		for (int i = 1; i <= 11; i++) {
			post(a, "新闻" + run + "-" + i, null);
		}
		// the user's company stands where the user last reported the phone; the app takes its own fix at start
		DataUtil.getGongXuData(a.getUserId(), "", "", "0", "25.040609", "102.712251", "1", "0");
		Activity main = ChatTest.login(a, service);

		Activity board = board(main);
		ListView list = (ListView) board.findViewById(R.id.baodian_listview);
		// Waits until exactly one page of ten post rows is shown.
		Host.waitFor(() -> titles(list).size() == 10);
		// Newest first: index i holds post 11 - i, so index 0 is -11 and index 9 is -2.
		for (int i = 0; i < 10; i++) {
			assertEquals("新闻" + run + "-" + (11 - i), titles(list).get(i));
		}
		// the banner shows the logo of the company nearby
		Host.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(a.getCompLogo(),
				ImageLoader.getInstance().getMemoryCache()).isEmpty());

		// pull-up: the next page
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Host.waitFor(() -> titles(list).size() > 10);
		assertEquals("新闻" + run + "-1", titles(list).get(10));

		// a row opens its details, which count the read
		list.performItemClick(null, 5, 5);
		Activity details = ChatTest.open(shadowOf(board).getNextStartedActivity());
		assertEquals("新闻" + run + "-7", ((TextView) details.findViewById(R.id.xiangqing_title)).getText().toString());
		TextView read = (TextView) details.findViewById(R.id.read_number);
		// This is the only read of the post so far, hence exactly one.
		Host.waitFor(() -> read.getText().toString().equals("1次阅读"));

		// 最热: most read first
		((RadioButton) board.findViewById(R.id.baodian_sort_faction)).performClick();
		Host.waitFor(() -> titles(list).size() == 10);
		List<Integer> views = new ArrayList<Integer>();
		// Read counts are parsed by stripping the 次阅读 suffix; the loop below checks that they
		// never increase down the page.
		for (View row : rows(list)) {
			String reads = ((TextView) row.findViewById(R.id.baodian_item_read_number)).getText().toString();
			views.add(Integer.valueOf(reads.replace("次阅读", "")));
		}
		for (int i = 1; i < views.size(); i++) {
			assertTrue(views.toString(), views.get(i - 1) >= views.get(i));
		}
		// The post just read, with its one view, must rank within the first ten.
		assertTrue(titles(list).contains("新闻" + run + "-7"));
	}

	@Test
	public void publishingNeedsACompany() throws Exception {
		// An 11-digit number made of 137 plus the last eight digits of nanoTime; the 137 prefix
		// keeps it apart from the 136 numbers that register() uses.
		String tel = String.format("137%08d", System.nanoTime() % 100000000L);
		String userId = DataUtil.userRegisterStep1(tel, new MD5().getMD5ofStr(ChatTest.PASSWORD).toLowerCase())
				.getId().getId();
		// Unlike register(), no company is created for this user.
		DataUtil.userRegisterStep2(userId, "孙八", "职员");
		Activity board = board(ChatTest.login(DataUtil.getUserBean(tel), service));
		board.findViewById(R.id.add_baodian_btn).performClick();
		assertEquals("请您先注册公司后发布", ShadowToast.getTextOfLatestToast());
		// The refused tap must start no screen.
		assertNull(shadowOf(board).getNextStartedActivity());
	}

	@Test
	public void publishesAnonymouslyWithPicturesThenEditsFromMyPosts() throws Exception {
		UserBean b = register("周九", false);
		Activity main = ChatTest.login(b, service);
		Activity board = board(main);
		board.findViewById(R.id.add_baodian_btn).performClick();
		Intent addIntent = shadowOf(board).getNextStartedActivity();
		Activity add = ChatTest.open(addIntent);

		add.findViewById(R.id.add_baodian).performClick();
		// Publishing with an empty title is refused with a toast before any upload.
		assertEquals("请先输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.title_edit)).setText("匿名爆料" + run);
		((EditText) add.findViewById(R.id.content_edit)).setText("食堂换了新厨师");
		// Marks the post anonymous, which the details screen later shows as 匿名.
		add.findViewById(R.id.niming).performClick();
		choosePicture(add, R.id.company_pic1, 40);
		choosePicture(add, R.id.company_pic2, 20);
		add.findViewById(R.id.add_baodian).performClick();
		Host.waitFor(() -> add.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The add screen's result is delivered by hand with code 1; the wait below expects the new
		// post on top.
		shadowOf(board).receiveResult(addIntent, 1, null);
		ListView list = (ListView) board.findViewById(R.id.baodian_listview);
		Host.waitFor(() -> titles(list).size() > 0 && titles(list).get(0).equals("匿名爆料" + run));

		// in my posts; its details show no author
		ActivityController<MyBaoDianActivity> mine = Robolectric.buildActivity(MyBaoDianActivity.class,
				click(main, R.id.memu_my_baodian)).setup();
		ListView myList = (ListView) mine.get().findViewById(R.id.baodian_listview);
		Host.waitFor(() -> titles(myList).size() == 1);
		// Position 1, because the list's header occupies position 0.
		myList.performItemClick(null, 1, 1);
		Activity details = ChatTest.open(shadowOf(mine.get()).getNextStartedActivity());
		TextView author = (TextView) details.findViewById(R.id.username);
		Host.waitFor(() -> author.getText().toString().equals("匿名"));
		ArrayList<String> before = pictures(details);
		assertEquals(2, before.size());
		assertEquals(40, width(before.get(0))); // the first slot's picture first

		// edit: new title, the first picture replaced
		details.findViewById(R.id.baodian_popup).performClick();
		// In the details popup of one's own post, the gallery button opens the edit screen.
		popupButton(R.id.btn_pop_gallery).performClick();
		Intent editIntent = shadowOf(details).getNextStartedActivity();
		Activity edit = ChatTest.open(editIntent);
		assertEquals("匿名爆料" + run, ((EditText) edit.findViewById(R.id.title_edit)).getText().toString());
		// The edit screen comes prefilled, including the anonymous choice.
		assertTrue(((RadioButton) edit.findViewById(R.id.niming)).isChecked());
		((EditText) edit.findViewById(R.id.title_edit)).setText("改过的爆料" + run);
		choosePicture(edit, R.id.company_pic1, 30);
		edit.findViewById(R.id.add_baodian).performClick();
		Host.waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		shadowOf(details).receiveResult(editIntent, 1, null);
		// A result of 1 from editing closes the details screen.
		assertTrue(details.isFinishing());

		// Pausing and resuming the my-posts screen is what the following wait relies on to see the
		// reloaded list.
		mine.pause().resume();
		Host.waitFor(() -> titles(myList).equals(Collections.singletonList("改过的爆料" + run)));
		myList.performItemClick(null, 1, 1);
		ArrayList<String> after = pictures(ChatTest.open(shadowOf(mine.get()).getNextStartedActivity()));
		assertEquals(2, after.size());
		assertEquals(30, width(after.get(0)));
		// The untouched second slot keeps the same picture URL after editing.
		assertEquals(before.get(1), after.get(1));
	}

	@Test
	public void detailsTakeOneLikeAndCommentsReplyingToACommenter() throws Exception {
		UserBean a = register("吴十", false);
		UserBean b = register("郑一", false);
		// One picture in the first slot; empty slots are passed as null.
		post(a, "停车场" + run, new File[] { png(24), null, null });
		// The new post's id is taken from the author's newest post on page 1.
		String id = DataUtil.getMyBaoDian(1, a.getUserId()).getResult().get(0).getId();
		// Seeds one named comment through DataUtil, which reports success as msg "1".
		assertEquals("1", DataUtil.addBDPingLun("", "0", id, a.getUserId(), "车位满了", "").getMsg());
		Activity details = openPost(ChatTest.login(b, service), "停车场" + run);
		Host.waitFor(() -> text(details, R.id.username).equals("吴十"));
		// With one picture, the pager reads 1/1.
		assertEquals("1/1", text(details, R.id.page_num));
		assertEquals(1, pictures(details).size());

		// one like a user
		details.findViewById(R.id.dianzan).performClick();
		// The liker's name is shown followed by two spaces.
		Host.waitFor(() -> text(details, R.id.dianzanren).equals("郑一  "));
		details.findViewById(R.id.dianzan).performClick();
		// The second like is refused; the wait is on the toast because the refusal arrives
		// asynchronously.
		Host.waitFor(() -> "已点过赞".equals(ShadowToast.getTextOfLatestToast()));

		// a long press on the commenter's picture starts a reply; backed out of, a plain comment follows
		ListView comments = (ListView) details.findViewById(R.id.dianzanren_listview);
		Host.waitFor(() -> comments(comments).equals(Collections.singletonList("吴十:车位满了")));
		commentRows(comments).get(0).findViewById(R.id.pinglun_pic).performLongClick();
		Intent reply = shadowOf(details).getNextStartedActivity();
		assertEquals("@吴十", text(ChatTest.open(reply), R.id.record_name));
		// Cancelling the reply editor must add nothing; the next comment goes through the plain
		// comment button instead.
		shadowOf(details).receiveResult(reply, Activity.RESULT_CANCELED, null);
		// The quotes check that the text comes back unchanged.
		comment(details, R.id.pinglun, "地下\"二层\"还有", true);
		Host.waitFor(() -> comments(comments).size() == 2);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// Newest comment first.
		assertEquals("匿名:地下\"二层\"还有", comments(comments).get(0));
		// an anonymous comment can't be replied to; the named one can
		commentRows(comments).get(0).findViewById(R.id.pinglun_pic).performLongClick();
		assertNull(shadowOf(details).getNextStartedActivity());
		commentRows(comments).get(1).findViewById(R.id.pinglun_pic).performLongClick();
		// viewId 0 reuses the reply editor that the long press just started.
		comment(details, 0, "谢谢", false);
		Host.waitFor(() -> comments(comments).size() == 3);
		// A reply is shown with @ and the replied-to name before its text.
		assertEquals(Arrays.asList("@吴十:谢谢", "匿名:地下\"二层\"还有", "吴十:车位满了"), comments(comments));
	}

	/** Writes a comment in the editor that a tap on the view (0: one already tapped) opened, and hands it back. */
	static void comment(Activity details, int viewId, String text, boolean anonymous) {
		if (viewId != 0) {
			details.findViewById(viewId).performClick();
		}
		Intent request = shadowOf(details).getNextStartedActivity();
		Activity editor = ChatTest.open(request);
		((EditText) editor.findViewById(R.id.content_edit)).setText(text);
		if (anonymous) {
			editor.findViewById(R.id.niming).performClick();
		}
		editor.findViewById(R.id.save_btn).performClick();
		// The editor's own result intent is passed back to the details screen with result code 14.
		shadowOf(details).receiveResult(request, 14, shadowOf(editor).getResultIntent());
	}

	@Test
	public void myPostsListOnlyMineAndDeleteOne() throws Exception {
		UserBean a = register("冯二", false);
		post(a, "旧闻" + run + "-1", null);
		post(a, "旧闻" + run + "-2", null);
		post(register("陈三", false), "别人的" + run, null);
		Activity main = ChatTest.login(a, service);
		ActivityController<MyBaoDianActivity> mine = Robolectric.buildActivity(MyBaoDianActivity.class,
				click(main, R.id.memu_my_baodian)).setup();
		ListView list = (ListView) mine.get().findViewById(R.id.baodian_listview);
		Host.waitFor(() -> titles(list).equals(Arrays.asList("旧闻" + run + "-2", "旧闻" + run + "-1")));
		// Position 1 is this user's newest post, -2.
		list.performItemClick(null, 1, 1);
		Activity details = ChatTest.open(shadowOf(mine.get()).getNextStartedActivity());
		details.findViewById(R.id.baodian_popup).performClick();
		// On one's own post, the popup's camera button reads 删除 and deletes the post.
		assertEquals("删除", ((TextView) popupButton(R.id.btn_pop_camera)).getText().toString());
		popupButton(R.id.btn_pop_camera).performClick();
		// A successful deletion closes the details screen.
		Host.waitFor(() -> details.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		mine.pause().resume();
		Host.waitFor(() -> titles(list).equals(Collections.singletonList("旧闻" + run + "-1")));
	}

	@Test
	public void reportsAPostOnceWithAReasonAndDetails() throws Exception {
		post(register("褚四", false), "谣传" + run, null);
		Activity details = openPost(ChatTest.login(register("卫五", false), service), "谣传" + run);
		details.findViewById(R.id.baodian_popup).performClick();
		// On someone else's post, the same button reads 举报 instead.
		assertEquals("举报", ((TextView) popupButton(R.id.btn_pop_camera)).getText().toString());
		popupButton(R.id.btn_pop_camera).performClick();
		Activity report = ChatTest.open(shadowOf(details).getNextStartedActivity());

		// Going on without choosing a reason is refused.
		report.findViewById(R.id.jubao_next).performClick();
		assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());
		Activity rules = ChatTest.open(click(report, R.id.jubao_know));
		rules.findViewById(R.id.jubao_know_goback).performClick();
		assertTrue(rules.isFinishing());
		ListView reasons = (ListView) report.findViewById(R.id.jubao_listview);
		reasons.performItemClick(null, 3, 3); // 谣言

		Activity form = ChatTest.open(click(report, R.id.jubao_next));
		form.findViewById(R.id.jubao_commit).performClick();
		assertEquals("请填写举报详情", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.jubao_details)).setText("没有这回事\n\"谣言\"");
		// Details containing a newline and quotes still submit successfully.
		form.findViewById(R.id.jubao_commit).performClick();
		Host.waitFor(() -> form.isFinishing());
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

		// the same informer on the same post again
		Activity again = ChatTest.open(click(report, R.id.jubao_next));
		((EditText) again.findViewById(R.id.jubao_details)).setText("再举报一次");
		// The second report's form still closes, but the toast shows the server's refusal.
		again.findViewById(R.id.jubao_commit).performClick();
		Host.waitFor(() -> again.isFinishing());
		assertEquals("您已举报过该信息", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the board from the main screen; the test's end destroys it. */
	private static Activity board(Activity main) {
		Activity board = ChatTest.open(main, R.id.memu_fbbd);
		// Recorded so that settle() can destroy it after the test.
		boards.add(board);
		return board;
	}

	/** From the main screen to the board, and the post with this title tapped; returns its details. */
	static Activity openPost(Activity main, String title) {
		Activity board = board(main);
		ListView list = (ListView) board.findViewById(R.id.baodian_listview);
		Host.waitFor(() -> titles(list).contains(title));
		// The +1 skips the header row at position 0.
		int position = titles(list).indexOf(title) + 1;
		list.performItemClick(null, position, position);
		return ChatTest.open(shadowOf(board).getNextStartedActivity());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static List<View> commentRows(ListView list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter, so the result reflects the adapter's current
			// data, not what is on screen.
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.pinglun_content) != null) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The comments as shown, "name:text". */
	static List<String> comments(ListView list) {
		List<String> comments = new ArrayList<String>();
		for (View row : commentRows(list)) {
			comments.add(((TextView) row.findViewById(R.id.pinglun_name)).getText() + ":"
					+ ((TextView) row.findViewById(R.id.pinglun_content)).getText());
		}
		return comments;
	}

	/** The list's post rows (header and footer left out). */
	static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.baodian_item_name) != null) {
				rows.add(row);
			}
		}
		return rows;
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(list)) {
			titles.add(((TextView) row.findViewById(R.id.baodian_item_name)).getText().toString());
		}
		return titles;
	}

	/** Taps a view; returns the intent the tap starts. */
	static Intent click(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	static View popupButton(int id) {
		// Reads the popup most recently shown anywhere in the application, so it must be called
		// right after the tap that opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Picks a picture for a slot from the gallery; the crop app writes a square of this size where it was asked to. */
	static void choosePicture(Activity form, int slot, int size) throws Exception {
		form.findViewById(slot).performClick();
		popupButton(R.id.btn_pop_gallery).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		// The gallery pick answers with the file URI of a freshly written PNG of the given size.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(size))));
		Intent crop = shadowOf(form).getNextStartedActivity();
		// The pick must be followed by a crop request.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The square is written to the path from TuUtil.getImageUri() before the crop result is
		// delivered.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png",
				new File(TuUtil.getImageUri().getPath()));
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
		SystemClock.sleep(2); // each cropped picture is kept under the time it was made
	}

	/** Taps the details screen's picture pager; returns the pictures the viewer then shows. */
	static ArrayList<String> pictures(Activity details) {
		MyViewPager pager = (MyViewPager) details.findViewById(R.id.banner);
		Host.waitFor(() -> pager.getAdapter().getCount() > 0);
		// A down then an up at (5, 5), with no movement, counts as a tap on the pager.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent show = shadowOf(details).getNextStartedActivity();
		// The viewer receives the picture URLs in the picList extra, in slot order.
		ArrayList<String> pictures = show.getStringArrayListExtra("picList");
		ViewPager viewer = (ViewPager) ChatTest.open(show).findViewById(R.id.whg_js_page);
		// The viewer must page through exactly the pictures it was given.
		assertEquals(pictures.size(), viewer.getAdapter().getCount());
		return pictures;
	}

	static int width(String url) throws Exception {
		// Downloads the picture and reads its pixel width, which identifies which generated square
		// it is.
		return ImageIO.read(new URL(url)).getWidth();
	}

	static File png(int size) throws Exception {
		File file = File.createTempFile("pic", ".png");
		// Removed when the test JVM exits.
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Publishes a post as the add screen does; pictures by slot. */
	static void post(UserBean u, String title, File[] pics) throws Exception {
		// A null pics array becomes three empty slots; success is the reply 成功.
		assertEquals("成功", DataUtil.AddBaoDian(title, "内容" + title, u.getUserId(), 0, pics != null ? pics : new File[3]));
	}

	/** Registers a user with a company of their own, with a logo or none. */
	static UserBean register(String name, boolean logo) throws Exception {
		// Same scheme as publishingNeedsACompany, but with the 136 prefix.
		String tel = String.format("136%08d", System.nanoTime() % 100000000L);
		String userId = DataUtil.userRegisterStep1(tel, new MD5().getMD5ofStr(ChatTest.PASSWORD).toLowerCase())
				.getId().getId();
		DataUtil.userRegisterStep2(userId, name, "经理");
		// The company name embeds the phone number, so each registration gets a distinct company;
		// the logo, when asked for, is a 16-pixel square.
		DataUtil.companyRegister(name + "公司" + tel, userId, "昆明", name + "公司", tel, "1", "", "", "",
				logo ? png(16) : null, "", null, null, null);
		return DataUtil.getUserBean(tel);
	}
}

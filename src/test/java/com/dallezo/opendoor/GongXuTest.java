/*
 * Drives the supply/demand screens end to end under Robolectric against the server Host starts.
 * Each test registers users through ChatTest, seeds posts and positions directly through DataUtil,
 * then logs in and taps through the real activities. Started screens are caught with
 * getNextStartedActivity and opened with ChatTest.open, or with an ActivityController where the
 * test itself must pause, stop or restart a screen. Lists load, locate and upload in the
 * background, so every check on screen content polls through Host.waitFor. Row texts are read by
 * building each adapter view afresh.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;
import com.itsv.kmyy.supply.vo.K_supply_demand_Stream;

/**
 * Supply/demand posts through the app's screens: the board, publishing and editing, a post's details
 * with likes, comments, its publisher and reports, matches of the other type, my and my company's posts.
 * The phone is at the location stand-in's default fix; companies are placed where their staff's phones were.
 */
@RunWith(RobolectricTestRunner.class)
public class GongXuTest {

	/**
	 * Chat service bound for the current test; login needs it, so it is created anew before each
	 * test.
	 */
	private XXService service;

	@Before
	public void start() {
		// The server must be up before the chat service is bound, because binding may already
		// reach the network.
		Host.startServer();
		service = Host.bindChatService();
	}

	@After
	public void settle() throws Exception {
		// First drain the app's background tasks, then give the main looper real and virtual time
		// so posted callbacks run here.
		Host.settle();
		// let late replies land and pending frames draw in this test, not while the next one starts
		for (int i = 0; i < 10; i++) {
			// Ten rounds of 50 ms real sleep plus 50 ms of looper time: about half a second of
			// both, which lets network replies arrive and their frames draw.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void boardListsLivePostsByTypeIndustryAndTextNewestFirstAPageAtATime() throws Exception {
		// Two users in different companies: the seller's posts must show on the other user's
		// board.
		UserBean seller = ChatTest.register("钱一", "甲公司");
		UserBean me = ChatTest.register("孙二", "乙公司");
		locate(seller, "25.070609"); // 3 km north of the phone
		// Ten live supply posts, one more than fits beside the cement post on a first page of ten,
		// so paging can be checked.
		for (int i = 1; i <= 10; i++) {
			post(seller, "0", "钢材" + i, "11", "7");
		}
		// Valid for "0" days, this post must never appear; the expected lists below leave it out.
		post(seller, "0", "过期钢材", "11", "0");
		// A demand post, which belongs on the other tab and not in the supply list.
		post(seller, "1", "求购钢管", "11", "30");
		post(seller, "0", "水泥现货", "11", "90");

		// ChatTest.open with a menu id taps that item on the main screen and opens what it starts.
		Activity board = ChatTest.open(ChatTest.login(me, service), R.id.memu_gongxu);
		// Wait for the board's first location fix and load to finish before tapping filters, so a
		// late first load cannot overwrite the filtered list.
		Host.settle();
		board.findViewById(R.id.hangyeTextView).performClick();
		// Every post here uses industry "11", so the chosen item must select that industry for the
		// ten rows below to appear.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10); // 政府/公共事业
		ListView gong = (ListView) board.findViewById(R.id.gongji_listview);
		// Newest first and live only: the cement post (posted last), then steel 10 down to steel
		// 2; steel 1 spills onto the second page and the expired post is absent.
		Host.waitFor(() -> rows(gong, R.id.gongxuitem_content).size() == 10);
		assertEquals("[水泥现货, 钢材10, 钢材9, 钢材8, 钢材7, 钢材6, 钢材5, 钢材4, 钢材3, 钢材2]",
				rows(gong, R.id.gongxuitem_content).toString());
		// Position 1 is the first post because the list has a header row at position 0; the seller
		// is 0.03° of latitude, about 3.3 km, north of the phone.
		assertEquals("3km", cell(gong, 1, R.id.gongxuitem_juli)); // from the fix the app took at its start
		// The last adapter position is the footer, whose tap loads the next page and appends to
		// the rows already shown.
		gong.getAdapter().getView(gong.getAdapter().getCount() - 1, null, gong).performClick(); // load more
		Host.waitFor(() -> rows(gong, R.id.gongxuitem_content).size() == 11);
		assertEquals("钢材1", rows(gong, R.id.gongxuitem_content).get(10));

		// The pull must reset the list to a single first page: 11 rows before, 10 after.
		pull(gong); // the phone locates itself again and the first page comes again
		Host.waitFor(() -> rows(gong, R.id.gongxuitem_content).size() == 10);
		// The distance must stay the same after the new fix, because the phone reports the same
		// position again.
		assertEquals("3km", cell(gong, 1, R.id.gongxuitem_juli));
		assertEquals("甲公司", cell(gong, 1, R.id.gongxuitem_name));

		// Switches to the demand tab; its list was loaded with the board, so no wait is needed.
		board.findViewById(R.id.gongxu_xurb).performClick();
		ListView xu = (ListView) board.findViewById(R.id.xuqiu_listview);
		assertEquals("[求购钢管]", rows(xu, R.id.gongxuitem_content).toString());
		// Two newer posts, one of each type, that only a reload can show.
		post(seller, "0", "钢筋现货", "11", "90");
		post(seller, "1", "求购钢筋", "11", "30");
		Host.settle();
		// Both pulls land before one location fix arrives, and that single fix must refresh both
		// lists.
		pull(xu); // both lists pulled before the fix comes: the fix loads both
		pull(gong);
		// Newest first: the new demand above the older one.
		Host.waitFor(() -> rows(xu, R.id.gongxuitem_content).equals(Arrays.asList("求购钢筋", "求购钢管")));
		Host.waitFor(() -> rows(gong, R.id.gongxuitem_content).indexOf("钢筋现货") == 0);
		board.findViewById(R.id.gongxu_gongrb).performClick();
		// Search runs within the current tab, here the supply tab.
		search(board, "水泥");
		Host.waitFor(() -> rows(gong, R.id.gongxuitem_content).equals(Arrays.asList("水泥现货")));
		// Position 1 again because of the header; the details intent carries the whole post as the
		// serialized extra "gongxuBean".
		gong.performItemClick(null, 1, 1);
		Intent details = shadowOf(board).getNextStartedActivity();
		assertEquals(GongXuxiangqingActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("水泥现货", ((GongXuBean2) details.getSerializableExtra("gongxuBean")).getTitle());
	}

	@Test
	public void publishesFromTheBoardThenEditsAndDeletesFromMyPosts() throws Exception {
		UserBean me = ChatTest.register("周三", "丙公司");
		UserBean buyer = ChatTest.register("吴四", "丁公司");
		// The buyer sits 0.03° north, so the match list below shows 3km.
		locate(buyer, "25.070609");
		// Industry "1" and a demand whose title shares a word with the supply about to be
		// published.
		post(buyer, "1", "求购打印纸", "1", "30");
		Activity main = ChatTest.login(me, service);
		// A controller rather than ChatTest.open, because the test must stop and restart the board
		// like Android does while the publish screen covers it.
		ActivityController<GongXuActivity> board = Robolectric.buildActivity(GongXuActivity.class,
				next(main, R.id.memu_gongxu)).setup();
		Host.settle();

		Activity fabu = ChatTest.open(next(board.get(), R.id.gongxu_writeBt));
		assertEquals("发布供给", text(fabu, R.id.fabu_titleTv)); // the board shows 供 first
		// Tapping publish with an empty title is refused at once, with no network round trip.
		fabu.findViewById(R.id.fabuButton).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		type(fabu, R.id.title_edit, "打印纸");
		type(fabu, R.id.content_edit, "A4 打印纸\n每箱五包");
		picture(fabu);
		// The board goes to the background before publishing, so that its later restart takes the
		// return-to-screen path.
		board.pause().stop();
		fabu.findViewById(R.id.fabuButton).performClick();
		// The publish screen finishes only after the upload reply, including the picture, has come
		// back.
		Host.waitFor(() -> fabu.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// then the demands that may interest me, matched by the title
		Activity interest = ChatTest.open(shadowOf(fabu).getNextStartedActivity());
		// Publishing starts a match screen for the other type, matched by the title just typed.
		assertEquals("您可能感兴趣的需求", text(interest, R.id.pipaigongxu_tv));
		ListView found = (ListView) interest.findViewById(R.id.pipaigongxu_listview);
		Host.waitFor(() -> rows(found, R.id.gongxuitem_content).equals(Arrays.asList("求购打印纸")));
		assertEquals("3km", cell(found, 1, R.id.gongxuitem_juli));

		// back on the board the new post comes first
		board.restart().resume();
		ListView gong = (ListView) board.get().findViewById(R.id.gongji_listview);
		Host.waitFor(() -> rows(gong, R.id.gongxuitem_content).indexOf("打印纸") == 0);
		// A post from another user, newer than my own, that only the next pull can bring in.
		post(buyer, "0", "打印机", "1", "30"); // a pull brings a newer post in: the board hears its own fix again
		// The toast count is taken before the pull, so the check below counts only what the pull
		// produces.
		int toasts = ShadowToast.shownToastCount();
		pull(gong);
		Host.waitFor(() -> rows(gong, R.id.gongxuitem_content).indexOf("打印机") == 0);
		Host.settle();
		// Exactly one more toast shows that the pull caused a single fix and a single load, not
		// one per earlier return.
		assertEquals(toasts + 1, ShadowToast.shownToastCount()); // one fix, one load, after each return
		assertEquals(0, rows(gong, R.id.gongxuitem_content).indexOf("打印机"));
		board.get().findViewById(R.id.gongxu_backBt).performClick();
		// The board is destroyed before opening my posts, so it plays no further part.
		board.pause().stop().destroy();

		// my posts: open it, edit it from its details
		ActivityController<MyGongXuActivity> mine = Robolectric.buildActivity(MyGongXuActivity.class,
				next(main, R.id.memu_wdgx)).setup();
		ListView list = (ListView) mine.get().findViewById(R.id.mygongxu_listview);
		// Only my own post is listed; this list has no header, so its first post is at position 0.
		Host.waitFor(() -> rows(list, R.id.mygongxu_title).equals(Arrays.asList("打印纸")));
		// The content keeps its line break through upload and download.
		assertEquals("A4 打印纸\n每箱五包", cell(list, 0, R.id.mygongxu_content));
		list.performItemClick(null, 0, 0);
		Activity details = ChatTest.open(shadowOf(mine.get()).getNextStartedActivity());
		// The details pager holds one page: the single picture uploaded from the publish screen.
		assertEquals(1, ((ViewPager) details.findViewById(R.id.gongxu_viewpager)).getAdapter().getCount());
		// The popup's edit button opens the publish screen filled with this post.
		Activity edit = ChatTest.open(menu(details, R.id.popup_menu2));
		assertEquals("打印纸", text(edit, R.id.title_edit));
		type(edit, R.id.title_edit, "打印纸特价");
		edit.findViewById(R.id.fabuButton).performClick();
		Host.waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The edit screen's result is handed back to the details screen, which must then finish.
		returnResult(edit, details);
		assertTrue(details.isFinishing());
		// The details screen's result then reaches my posts, which must reload and show the new
		// title.
		returnResult(details, mine.get());
		Host.waitFor(() -> rows(list, R.id.mygongxu_title).equals(Arrays.asList("打印纸特价")));

		// and delete it
		list.performItemClick(null, 0, 0);
		Activity again = ChatTest.open(shadowOf(mine.get()).getNextStartedActivity());
		assertEquals(1, ((ViewPager) again.findViewById(R.id.gongxu_viewpager)).getAdapter().getCount());
		// The menu's delete button removes the post without starting another screen.
		menu(again, R.id.btn_pop_camera);
		Host.waitFor(() -> again.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming reloads my posts; with none left, the refresh button shows and the
		// adapter is empty.
		mine.pause().resume();
		Host.waitFor(() -> mine.get().findViewById(R.id.shuaxinButton).isShown());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void detailsShowThePublisherTakeOneLikeCommentsAndAReport() throws Exception {
		UserBean owner = ChatTest.register("郑五", "戊公司");
		UserBean me = ChatTest.register("王六", "己公司");
		// Industry "1", valid 7 days; the content becomes the title plus "的详情" in post().
		post(owner, "0", "木材批发", "1", "7");
		Activity board = ChatTest.open(ChatTest.login(me, service), R.id.memu_gongxu);
		Host.settle();
		// Searching the exact title leaves only this post on the board, whatever other tests
		// posted.
		search(board, "木材批发");
		ListView gong = (ListView) board.findViewById(R.id.gongji_listview);
		Host.waitFor(() -> rows(gong, R.id.gongxuitem_content).equals(Arrays.asList("木材批发")));
		gong.performItemClick(null, 1, 1);
		Activity details = ChatTest.open(shadowOf(board).getNextStartedActivity());
		// A type "0" post is titled as a supply on its details screen.
		assertEquals("供应", text(details, R.id.gongxuDtail_titleTv));
		assertEquals("发布人: 郑五", text(details, R.id.faburen));
		assertEquals("木材批发的详情", text(details, R.id.gongxu_content));

		// Tapping the publisher opens that user's profile, keyed by phone number.
		Intent profile = next(details, R.id.faburen);
		assertEquals(ShowPersonalData.class.getName(), profile.getComponent().getClassName());
		assertEquals(owner.getUserPhone(), profile.getStringExtra("userPhone"));

		Activity comments = ChatTest.open(next(details, R.id.commentary_layout));
		comments.findViewById(R.id.dianzan_love).performClick();
		// The likers line is the liker's name followed by two spaces.
		Host.waitFor(() -> "王六  ".equals(text(comments, R.id.all_pinglun_persons)));
		// A second like by the same user is refused by toast.
		comments.findViewById(R.id.dianzan_love).performClick();
		Host.waitFor(() -> "已点过赞".equals(ShadowToast.getTextOfLatestToast()));
		Activity record = ChatTest.open(next(comments, R.id.pinglun_editview));
		// Quotes in the text must survive the round trip to the server and back.
		type(record, R.id.content_edit, "\"A4\"价格多少？");
		record.findViewById(R.id.save_btn).performClick();
		// The comment is sent only when the record screen's result reaches the comments screen.
		returnResult(record, comments);
		Host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = (ListView) comments.findViewById(R.id.all_pinglun_listview);
		Host.waitFor(() -> rows(list, R.id.pinglun_content).equals(Arrays.asList("\"A4\"价格多少？")));
		assertEquals("[王六]", rows(list, R.id.pinglun_name).toString());
		// The count is built from the number of comments, here one.
		assertEquals("1人评论", text(comments, R.id.pinglun_num_view));

		// The menu's gallery button here opens the report screen, not a picture picker.
		Activity report = ChatTest.open(menu(details, R.id.btn_pop_gallery));
		((ListView) report.findViewById(R.id.jubao_listview)).performItemClick(null, 0, 0);
		Activity reason = ChatTest.open(next(report, R.id.jubao_next));
		type(reason, R.id.jubao_details, "虚假信息\n\"不是A4\"");
		reason.findViewById(R.id.jubao_commit).performClick();
		Host.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void matchesListPostsOfTheOtherTypeSharingWordsNearestFirst() throws Exception {
		UserBean buyer = ChatTest.register("冯七", "庚公司");
		UserBean far = ChatTest.register("陈八", "辛公司");
		UserBean near = ChatTest.register("褚九", "壬公司");
		// 0.1° of latitude north, about 11 km, against 0.01°, about 1.1 km, for the near company.
		locate(far, "25.140609");
		locate(near, "25.050609");
		post(far, "0", "松木板材现货", "1", "7");
		post(near, "0", "松木原木", "1", "7");
		// Shares no word with the wanted timber, so it must not be matched.
		post(near, "0", "钢管", "1", "7");
		post(buyer, "1", "求购松木", "1", "30");
		// The far user joins the near user's timber post; my-posts lists newest first, so index 1
		// is the older timber post and index 0 is the pipe.
		DataUtil.addgongxuData(far.getUserId(), DataUtil.getMyGongXuData(near.getUserId()).get(1).getGongxuId());

		Activity board = ChatTest.open(ChatTest.login(buyer, service), R.id.memu_gongxu);
		Host.settle();
		board.findViewById(R.id.gongxu_xurb).performClick();
		// Searching the buyer's own title leaves one demand on the tab.
		search(board, "求购松木");
		ListView xu = (ListView) board.findViewById(R.id.xuqiu_listview);
		Host.settle();
		// The pull triggers the fix that loads the searched list.
		pull(xu); // located
		Host.waitFor(() -> rows(xu, R.id.gongxuitem_content).equals(Arrays.asList("求购松木")));
		xu.performItemClick(null, 1, 1);
		Activity details = ChatTest.open(shadowOf(board).getNextStartedActivity());
		// On a demand's details screen this view is the link to the supply list.
		assertEquals("供给列表", text(details, R.id.pic_zhanwei));

		Activity matches = ChatTest.open(next(details, R.id.pic_zhanwei));
		ListView list = (ListView) matches.findViewById(R.id.gongxu_listview);
		// Only supplies sharing a word with the demand, nearest first: 1 km before 11 km.
		Host.waitFor(() -> rows(list, R.id.gongxuitem_content).equals(Arrays.asList("松木原木", "松木板材现货")));
		assertEquals("[壬公司, 辛公司]", rows(list, R.id.gongxuitem_name).toString());
		// The distance shows in the row's time view, rounded to whole km.
		assertEquals("[1km, 11km]", rows(list, R.id.gongxuitem_time).toString());

		list.performItemClick(null, 0, 0);
		Activity matched = ChatTest.open(shadowOf(matches).getNextStartedActivity());
		Host.waitFor(() -> "松木原木".equals(text(matched, R.id.gongxu_content_title)));
		assertEquals("发布人: 褚九", text(matched, R.id.faburen));
		assertEquals("供应", text(matched, R.id.gongxuDtail_titleTv));
		Activity persons = ChatTest.open(next(matched, R.id.faburen));
		GridView grid = (GridView) persons.findViewById(R.id.access_persons_gridview);
		// The participants are the publisher first, then the user who joined it.
		assertEquals("[褚九, 陈八]", rows(grid, R.id.accesser_name).toString());
	}

	@Test
	public void myCompanysPostsLetAColleagueJoinAndLeave() throws Exception {
		UserBean boss = ChatTest.register("蒋十", "癸公司");
		// Joins the boss's company so both belong to one company.
		UserBean colleague = colleague(boss, "沈十一");
		// The boss's post, which the colleague sees as the company's.
		post(boss, "1", "团购茶叶", "1", "30");
		Activity mine = ChatTest.open(ChatTest.login(colleague, service), R.id.memu_wdgx);
		// From my posts, the company tab lists the company's posts.
		Activity comp = ChatTest.open(next(mine, R.id.mygongxu_comp));
		ListView list = (ListView) comp.findViewById(R.id.compgongxu_listview);
		Host.waitFor(() -> rows(list, R.id.compgongxu_title).equals(Arrays.asList("团购茶叶")));

		// Position 1 is the first post, below the header.
		View row = list.getAdapter().getView(1, null, list);
		// Before joining, only the join button can show; the leave button is gone.
		assertEquals(View.GONE, row.findViewById(R.id.compgongxu_del).getVisibility());
		row.findViewById(R.id.compgongxu_add).performClick();
		Host.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		// After joining the row swaps to the leave button; each check builds the row afresh from
		// the adapter.
		Host.waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.compgongxu_del)
				.getVisibility() == View.VISIBLE);

		// the details list both as participants
		list.performItemClick(null, 1, 1);
		Activity details = ChatTest.open(shadowOf(comp).getNextStartedActivity());
		Activity persons = ChatTest.open(next(details, R.id.faburen));
		assertEquals("[蒋十, 沈十一]", rows((GridView) persons.findViewById(R.id.access_persons_gridview),
				R.id.accesser_name).toString());

		// Leaving swaps the row back to the join button.
		list.getAdapter().getView(1, null, list).findViewById(R.id.compgongxu_del).performClick();
		Host.waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
		Host.waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.compgongxu_add)
				.getVisibility() == View.VISIBLE);
	}

	/** Publishes a post as the publish screen sends it (no pictures). */
	private static void post(UserBean u, String type, String title, String industry, String validDays) throws Exception {
		// Builds the record the publish screen would send; every picture argument to the upload is
		// null.
		K_supply_demand_Stream s = new K_supply_demand_Stream();
		s.setEnterpriseid(u.getCompId());
		s.setIssuetype(type);
		s.setIssuetitle(title);
		// The content is derived from the title, for example "木材批发" gives "木材批发的详情".
		s.setIssuecontent(title + "的详情");
		// Days of validity as text; "0" gives a post that is already expired.
		s.setValid(validDays);
		s.setIndustryid(industry);
		s.setPromulgator(u.getUserId());
		// Publisher and staff are both the posting user.
		s.setStaffs(u.getUserId());
		// The upload returns "成功" on success; anything else fails the test right here.
		assertEquals("成功", DataUtil.upLodingGongxu(s, null, null, null, null, null, null));
	}

	/** The user's phone reports a position north of the stand-in's fix, which places their company there. */
	private static void locate(UserBean u, String latitude) throws Exception {
		// Only the side effect counts: the call carries the user and a position, and the returned
		// list is dropped.
		DataUtil.getGongXuData(u.getUserId(), "", "", "0", latitude, "102.712251", "1", "0");
	}

	/** A second user who joins the boss's company, the boss agreeing. */
	private static UserBean colleague(UserBean boss, String name) throws Exception {
		// A phone number unique to this moment: nanoTime mod 100000000, zero-padded to 8 digits,
		// for example 123456789012 gives "13756789012".
		String tel = String.format("137%08d", System.nanoTime() % 100000000L);
		// Registers with the same password ChatTest uses, hashed as MD5 in lower case like the
		// login screen.
		String id = DataUtil.userRegisterStep1(tel, new MD5().getMD5ofStr(ChatTest.PASSWORD).toLowerCase()).getId().getId();
		DataUtil.userRegisterStep2(id, name, "职员");
		// The new user asks to join the boss's company, and the boss then answers "1".
		DataUtil.applyAddCompany(boss.getUserPhone(), id);
		DataUtil.getCommitResult(boss.getCompId(), id, "1", boss.getUserId());
		// Fetched again by phone, so the bean carries the company the user just joined.
		return DataUtil.getUserBean(tel);
	}

	/** Picks a picture from the gallery for the first slot; the crop writes it where the screen reads it. */
	private static void picture(Activity fabu) throws Exception {
		// The first picture slot opens a popup that offers the gallery.
		fabu.findViewById(R.id.love_gongxu_pic1).performClick();
		popup(R.id.btn_pop_gallery).performClick();
		Intent pick = shadowOf(fabu).getNextStartedActivity();
		// The gallery answer points to a PNG written in the app's cache.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		png(picked);
		shadowOf(fabu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The gallery answer makes the screen start a crop whose EXTRA_OUTPUT is where it later
		// reads the picture.
		Intent crop = shadowOf(fabu).getNextStartedActivity();
		// The file must be at the crop's output before the crop result arrives, or the screen has
		// no picture to read.
		png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(fabu).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	private static void png(File file) throws Exception {
		// The output directory may not exist yet, so it is created first.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// An 8×8 picture is enough to upload and to show one pager page.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Opens the details' menu and taps one of its buttons; returns the screen that starts, if any. */
	private static Intent menu(Activity details, int button) {
		// The details' popup button opens the menu; the button is then found in the newest popup
		// window.
		details.findViewById(R.id.gongxu_popup).performClick();
		popup(button).performClick();
		return shadowOf(details).getNextStartedActivity();
	}

	private static View popup(int id) {
		// Popups are tracked by the application shadow, so the window is taken as the newest one
		// shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Pulls a list down from its top, as a finger does. */
	static void pull(ListView list) {
		// All events share one timestamp, so the list sees a drag with no elapsed time.
		long t = SystemClock.uptimeMillis();
		// Starts at y = 10, near the top of the list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Twenty moves of 50 px each, from y = 60 to y = 1010: a 1000 px drag downward.
		for (int y = 60; y <= 1010; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1010, 0));
	}

	private static void search(Activity board, String text) {
		((EditText) board.findViewById(R.id.sousuoEditTextView)).setText(text);
		board.findViewById(R.id.sousuoImageButton).performClick();
	}

	private static Intent next(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	private static void returnResult(Activity from, Activity to) {
		// The request is the intent that started the from screen; its result code and intent are
		// delivered to the to screen as the answer.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		// Fails with a cast or null error if the view is absent or not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of one view in each row that has it, in order (headers and footers have none). */
	private static List<String> rows(AbsListView list, int id) {
		// Each position's view is built afresh, so the texts reflect the adapter's data, not what
		// was last drawn.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			// Headers and footers lack the view and are skipped, so the list holds only the rows
			// that have it.
			if (t != null) {
				texts.add(t.getText().toString());
			}
		}
		return texts;
	}

	private static String cell(ListView list, int position, int id) {
		// The position counts headers too, so on the board position 1 is the first post.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}

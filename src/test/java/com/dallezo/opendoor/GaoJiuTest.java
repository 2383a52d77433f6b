/*
 * Exercises the job-post screens against a started server, one JUnit instance and one server start
 * per test. Posts are created directly through DataUtil.commitPost, and publishers are placed
 * through a nearby-list call. The screens are then driven through ChatTest's login and open
 * helpers. List contents are read back as plain strings (position/salary/distance, or
 * region-position count) so that ordering and paging can be compared. Editors that return a result
 * are built as activities, and their results are handed back to the calling form by hand. Popups
 * are found as the last view the window manager shadow holds.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.widget.WheelView;

/** Job posts (高就): the list near the phone's fix, a post's details, publishing, and my posts with edit, visitors and delete. */
@RunWith(RobolectricTestRunner.class)
public class GaoJiuTest {

	@After
	public void settle() {
		Host.settle();
	}

	/**
	 * Up to five digits of nanoTime, e.g. 1234567890123 gives "90123". The suffix is added to
	 * every position, so rows and searches match only this test's posts on a server that keeps
	 * earlier data.
	 */
	private final String run = String.valueOf(System.nanoTime() % 100000L);
	private XXService service;

	/**
	 * Runs before each test, so each test has a server and the bound service that ChatTest.login
	 * waits on.
	 */
	@Before
	public void start() {
		Host.startServer();
		service = Host.bindChatService();
	}

	@Test
	public void listSortsByDistanceOrSalaryAndSearchesAPosition() throws Exception {
		// the phone is at 25.040609,102.712251 in 昆明市 (the location stand-in)
		UserBean near = publisher("甲", "25.05", "102.72"); // about 1 km away
		// In these assertions the salary argument shows as a range: 3 as 3000-5000, 6 as
		// 10000-20000, 2 as 2000-3000.
		UserBean far = publisher("乙", "25.10", "102.80"); // about 11 km away
		post(near, "昆明市五华区", "Java工程师" + run, 3);
		post(far, "昆明市盘龙区", "会计" + run, 6);
		// The same position in another city, so the one-row search result below proves the city
		// filter.
		post(far, "北京市东城区", "会计" + run, 7); // another city

		Activity main = ChatTest.login(ChatTest.register("丙", "丙公司"), service);
		Activity gaojiu = ChatTest.open(main, R.id.memu_fbgj);
		ListView list = (ListView) gaojiu.findViewById(R.id.gaojiu_listview);
		// Waiting for the far row first means the near row is also loaded when the default order
		// puts it first.
		Host.waitFor(() -> rows(list).contains("会计" + run + "/10000-20000/11km"));
		assertTrue(rows(list).indexOf("Java工程师" + run + "/3000-5000/1km") < rows(list).indexOf("会计" + run + "/10000-20000/11km"));
		// The last adapter row is the load-more footer; with no next page, its tap must leave the
		// count unchanged.
		int shown = rows(list).size();
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // load more: no next page
		Host.waitFor(() -> "没有更多信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shown, rows(list).size());

		// Sorting by salary flips the order: the 10000-20000 post now comes before the 3000-5000
		// one.
		gaojiu.findViewById(R.id.gaojiu_money).performClick();
		Host.waitFor(() -> rows(list).contains("Java工程师" + run + "/3000-5000/1km"));
		assertTrue(rows(list).indexOf("会计" + run + "/10000-20000/11km") < rows(list).indexOf("Java工程师" + run + "/3000-5000/1km"));

		// the search box suggests the positions posted; a search lists that position in this city only
		AutoCompleteTextView search = (AutoCompleteTextView) gaojiu.findViewById(R.id.search_view);
		ListAdapter suggestions = search.getAdapter();
		// Suggestions are read with String.valueOf(getItem), and the suggestions adapter is polled
		// until this run's position is among them.
		Host.waitFor(() -> suggestions.getCount() > 0 && names(suggestions).contains("会计" + run));
		search.setText("会计" + run);
		gaojiu.findViewById(R.id.sousuoImageButton).performClick();
		// Exactly one row rules out both the other city's post and the other position.
		Host.waitFor(() -> rows(list).size() == 1);
		assertEquals("[会计" + run + "/10000-20000/11km]", rows(list).toString());

		// Adapter position 1 is the first job row; elsewhere, the rows() index plus one gives the
		// position.
		list.performItemClick(null, 1, 1);
		Intent details = shadowOf(gaojiu).getNextStartedActivity();
		assertEquals(ShowPostActivity.class.getName(), details.getComponent().getClassName());
	}

	@Test
	public void detailsCountTheVisitAndOpenTheCompanyTheChatAndTheReport() throws Exception {
		UserBean boss = publisher("丁", "25.05", "102.72");
		post(boss, "昆明市五华区", "前台" + run, 2);
		UserBean me = ChatTest.register("戊", "戊公司");
		Activity main = ChatTest.login(me, service);
		Activity gaojiu = ChatTest.open(main, R.id.memu_fbgj);
		ListView list = (ListView) gaojiu.findViewById(R.id.gaojiu_listview);
		Host.waitFor(() -> rows(list).contains("前台" + run + "/2000-3000/1km"));
		// rows() skips views without a name, so adding one maps its index past the single leading
		// row to the adapter position.
		int row = rows(list).indexOf("前台" + run + "/2000-3000/1km") + 1;
		list.performItemClick(null, row, row);
		Activity show = ChatTest.open(shadowOf(gaojiu).getNextStartedActivity());

		assertEquals("前台" + run, text(show, R.id.post_show_name));
		// The company shows as name plus phone because register passes company + tel as the
		// company's first field, e.g. "丁公司136…".
		assertEquals("丁公司" + boss.getUserPhone(), text(show, R.id.post_show_company_name));
		// The send button becoming enabled is the wait before reading the counter; "1人阅读" is this
		// visitor's own look.
		Host.waitFor(() -> show.findViewById(R.id.post_show_send_msg).isEnabled());
		assertEquals("1人阅读", text(show, R.id.post_show_read_number));
		assertEquals("丁", text(show, R.id.post_show_pserson_name));

		show.findViewById(R.id.post_show_company_layout).performClick();
		Intent company = shadowOf(show).getNextStartedActivity();
		assertEquals(GongsiziliaoActivity.class.getName(), company.getComponent().getClassName());
		assertEquals(boss.getCompId(), company.getStringExtra("compId"));

		show.findViewById(R.id.post_show_send_msg).performClick();
		Intent chat = shadowOf(show).getNextStartedActivity();
		assertEquals(boss.getOpenFireName(), ((UserInfoBean) chat.getSerializableExtra("userBeanto")).getOpenFireName());

		// Report flow: menu popup, its report button, reason row 1, next, then a detail text with
		// quotes, then commit.
		show.findViewById(R.id.gaojiu_popup).performClick();
		popup(show).findViewById(R.id.btn_pop_camera).performClick(); // 举报
		Activity jubao = ChatTest.open(shadowOf(show).getNextStartedActivity());
		((ListView) jubao.findViewById(R.id.jubao_listview)).performItemClick(null, 1, 1);
		jubao.findViewById(R.id.jubao_next).performClick();
		Activity detail = ChatTest.open(shadowOf(jubao).getNextStartedActivity());
		((EditText) detail.findViewById(R.id.jubao_details)).setText("\"虚假\"招聘");
		detail.findViewById(R.id.jubao_commit).performClick();
		Host.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void publishesAPostOnceTheRequiredFieldsAreFilled() throws Exception {
		UserBean me = publisher("己", "25.05", "102.72");
		Activity main = ChatTest.login(me, service);
		Activity gaojiu = ChatTest.open(main, R.id.memu_fbgj);
		Activity form = ChatTest.open(gaojiu, R.id.gaojiu_fabu_btn);
		// An empty form is refused with the first missing field, the city.
		form.findViewById(R.id.new_post_fabu).performClick();
		assertEquals("请填写招聘城市", ShadowToast.getTextOfLatestToast());

		ListView fields = (ListView) form.findViewById(R.id.new_post_listview);
		fields.performItemClick(null, 1, 1); // 招聘城市: 云南省 昆明市 五华区
		View picker = popup(form);
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(3);
		picker.findViewById(R.id.btn_confirm).performClick();
		// Text rows take a string with option -1; choice rows take null and the option's index.
		record(form, fields, 2, "出纳" + run, -1);
		record(form, fields, 3, null, 3); // 工作经验 1-3年
		record(form, fields, 4, "2", -1);
		record(form, fields, 5, null, 4); // 月薪 5000-8000
		record(form, fields, 7, "hr@example.com", -1);
		form.findViewById(R.id.new_post_fabu).performClick();
		// With every row filled but the address, the refusal moves on to the address, which sits
		// in the footer, not in a row.
		assertEquals("请填写工作地址", ShadowToast.getTextOfLatestToast());
		footer(fields).findViewById(R.id.layout_address).performClick();
		fill(form, shadowOf(form).getNextStartedActivity(), "人民路\"1号\"", -1);
		form.findViewById(R.id.new_post_fabu).performClick();
		Host.waitFor(() -> form.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// the list reloads with the new post; my posts list it too
		shadowOf(gaojiu).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
		ListView list = (ListView) gaojiu.findViewById(R.id.gaojiu_listview);
		Host.waitFor(() -> rows(list).contains("出纳" + run + "/5000-8000/1km"));
		Activity mine = ChatTest.open(main, R.id.memu_my_gaojiu);
		ListView posts = (ListView) mine.findViewById(R.id.my_post_listview);
		// " 2" is the recruit count typed into row 4.
		Host.waitFor(() -> myRows(posts).equals("[昆明市五华区-出纳" + run + " 2]"));
	}

	@Test
	public void myPostIsEditedShowsItsVisitorsAndIsDeleted() throws Exception {
		UserBean me = publisher("庚", "25.05", "102.72");
		post(me, "昆明市五华区", "司机" + run, 1);
		// Page 1 of my posts holds only this post, so index 0 is its id.
		String id = DataUtil.getMyRecruitmentList("1", me.getUserId()).getResult().get(0).getRecruitment_id();
		UserBean visitor = ChatTest.register("辛", "辛公司");
		DataUtil.getNearNumTask(id, visitor.getUserId()); // 辛 looks at the post

		Activity main = ChatTest.login(me, service);
		main.findViewById(R.id.memu_my_gaojiu).performClick();
		ActivityController<?> myPosts = Robolectric.buildActivity(FaBuGaoJiuActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		Activity mine = myPosts.get();
		ListView posts = (ListView) mine.findViewById(R.id.my_post_listview);
		// " 3" is the count commitPost always sends.
		Host.waitFor(() -> myRows(posts).equals("[昆明市五华区-司机" + run + " 3]"));
		posts.performItemClick(null, 1, 1);
		Activity modify = ChatTest.open(shadowOf(mine).getNextStartedActivity());
		ListView fields = (ListView) modify.findViewById(R.id.new_post_listview);
		View footer = footer(fields);
		TextView viewers = (TextView) footer.findViewById(R.id.gaojiu_near_num);
		// Only the visitor is counted, though the owner has opened the post as well.
		Host.waitFor(() -> "1".equals(viewers.getText().toString())); // the owner's own look is not counted

		footer.findViewById(R.id.gaojiu_near_layout).performClick();
		Activity access = ChatTest.open(shadowOf(modify).getNextStartedActivity());
		GridView grid = (GridView) access.findViewById(R.id.access_persons_gridview);
		Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals("辛", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.accesser_name))
				.getText().toString());

		// Row 4 is the recruit count; changing it from 3 to 5 shows as " 5" once the list reloads
		// on resume.
		record(modify, fields, 4, "5", -1); // 招聘人数
		modify.findViewById(R.id.modify_view).performClick();
		popup(modify).findViewById(R.id.xiugai_layout).performClick();
		Host.waitFor(() -> modify.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		myPosts.pause().resume();
		Host.waitFor(() -> myRows(posts).equals("[昆明市五华区-司机" + run + " 5]"));

		posts.performItemClick(null, 1, 1);
		Activity again = ChatTest.open(shadowOf(mine).getNextStartedActivity());
		// The post must be loaded before the delete popup is used.
		Host.settle(); // the post is loaded
		again.findViewById(R.id.modify_view).performClick();
		popup(again).findViewById(R.id.quxiao_layout).performClick();
		Host.waitFor(() -> again.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		myPosts.pause().resume();
		// An empty page gives both the toast and no rows.
		Host.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()) && myRows(posts).equals("[]"));
	}

	@Test
	public void myPostsGrowAPageAtATimeAndStayAtTheEnd() throws Exception {
		UserBean me = publisher("壬", "25.05", "102.72");
		// i runs from 0 to 10 inclusive, so there are 11 posts; the newest, 10号, heads page one
		// and 0号 ends page two.
		for (int i = 0; i <= 10; i++) {
			post(me, "昆明市五华区", "会计" + i + "号" + run, 1);
		}
		Activity mine = ChatTest.open(ChatTest.login(me, service), R.id.memu_my_gaojiu);
		ListView posts = (ListView) mine.findViewById(R.id.my_post_listview);
		Host.waitFor(() -> myRows(posts).startsWith("[昆明市五华区-会计10号"));
		// The footer view is fetched once and tapped twice: first for page two, then for a third
		// page that does not exist.
		View more = posts.getAdapter().getView(posts.getAdapter().getCount() - 1, null, posts);
		more.performClick(); // the footer loads the next page below the first
		Host.waitFor(() -> myRows(posts).endsWith("会计0号" + run + " 3]"));
		assertTrue(myRows(posts).startsWith("[昆明市五华区-会计10号"));
		more.performClick(); // there is no third page
		Host.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		// Each row string has no comma, so splitting on "," counts the rows: 11, the count
		// unchanged after the empty third page.
		assertEquals(11, myRows(posts).split(",").length);
	}

	/** A user with a company, placed where the phone reports as the nearby list's call does. */
	private UserBean publisher(String name, String lat, String lng) throws Exception {
		// The company is named after the user, e.g. "丁" gets "丁公司".
		UserBean u = ChatTest.register(name, name + "公司");
		try {
			DataUtil.getFuJinData(u.getUserId(), "", "", lat, lng, "20", "1");
		} catch (Exception e) {
			// the position is taken whatever the nearby list answers
		}
		return u;
	}

	private static void post(UserBean u, String region, String position, int salary) throws Exception {
		// Only the region, position and salary vary; the reply must be exactly msg 1.
		String reply = DataUtil.commitPost(region, position, "1-3年", "3", salary, 0, "hr@example.com", "人民路1号",
				"接待", "大专", u.getUserId(), u.getCompId());
		assertEquals("{\"msg\":\"1\"}", reply);
	}

	/** Taps a form row and fills its editor: text, or the option at index. */
	private static void record(Activity form, ListView fields, int row, String text, int option) {
		// The tapped row starts an editor activity, which fill builds, fills and commits.
		fields.performItemClick(null, row, row);
		fill(form, shadowOf(form).getNextStartedActivity(), text, option);
	}

	private static void fill(Activity form, Intent intent, String text, int option) {
		Activity editor = ChatTest.open(intent);
		if (text != null) {
			((EditText) editor.findViewById(R.id.record_content)).setText(text);
		} else {
			((ListView) editor.findViewById(R.id.new_post_record_lsitview)).performItemClick(null, option, option);
		}
		editor.findViewById(R.id.new_post_record_commit).performClick();
		// The editor's code and intent are handed back by hand, so the form stores the value.
		shadowOf(form).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** The form's footer (address, duty, requirement, viewers). */
	private static View footer(ListView fields) {
		// The search runs from the end because the footer is last; the first view holding the
		// address layout is returned.
		for (int i = fields.getAdapter().getCount() - 1; i >= 0; i--) {
			View v = fields.getAdapter().getView(i, null, fields);
			if (v.findViewById(R.id.layout_address) != null) {
				return v;
			}
		}
		throw new AssertionError("no footer");
	}

	/** The job list's rows as position/salary/distance. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Header and footer views lack the name view and are skipped.
			if (row.findViewById(R.id.gongxuitem_name) != null) {
				rows.add(text(row, R.id.gongxuitem_name) + "/" + text(row, R.id.gongxuitem_time) + "/"
						+ text(row, R.id.gongxuitem_juli));
			}
		}
		return rows;
	}

	/** My posts as "region-position count". */
	private static String myRows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.post_name) != null) {
				rows.add(text(row, R.id.post_name) + " " + text(row, R.id.recruit_num));
			}
		}
		return rows.toString();
	}

	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(String.valueOf(adapter.getItem(i)));
		}
		return names;
	}

	/** The popup window the screen shows last. */
	private static View popup(Activity a) {
		// The last view added to the window manager, so this is right only just after a popup is
		// shown; with no views, get(-1) throws.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		return views.get(views.size() - 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

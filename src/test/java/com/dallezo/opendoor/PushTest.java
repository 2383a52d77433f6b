/*
 * Checks unread-comment marks on a user's own posts. The owner makes two posts, and another user
 * comments on each through DataUtil. Logged in through ChatTest.loginToMain, the owner sees the
 * main screen's dot and a mark on both rows of the "my posts" list, read by marks. The test opens
 * the posts one at a time and resumes the main controller, checking that only the opened post
 * loses its mark and that the dot goes once both are read.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.service.XXService;

/** News on my own posts: the main screen's dots, the marked posts in the "my" screen, each cleared when opened. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The last five digits of nanoTime, added to the post titles so that each run's posts differ.
	 */
	private final String run = String.valueOf(System.nanoTime() % 100000);
	private XXService service;

	@Before
	public void setUp() {
		Host.startServer();
		service = Host.bindChatService();
	}

	@After
	public void settle() {
		Host.settle();
	}

	@Test
	public void commentsOnMyPostsDotTheMainScreenUntilEachPostIsOpened() throws Exception {
		UserBean owner = BaoDianTest.register("何一", false);
		UserBean other = BaoDianTest.register("吕二", false);
		for (String title : new String[] { "食堂" + run, "班车" + run }) {
			BaoDianTest.post(owner, title, null);
			// Takes the first post on page 1, which must be the one just made for the comment to
			// land on it.
			String id = DataUtil.getMyBaoDian(1, owner.getUserId()).getResult().get(0).getId();
			// A message of "1" means the server accepted the comment.
			assertEquals("1", DataUtil.addBDPingLun("", "0", id, other.getUserId(), "好", owner.getUserPhone()).getMsg());
		}

		ActivityController<MainActivity> back = ChatTest.loginToMain(owner, service);
		Activity main = back.get();
		View dot = main.findViewById(R.id.new_msg_baodian_view);
		Host.waitFor(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.new_msg_activity_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.new_msg_gongxu_view).getVisibility());

		// the newer post (班车) comes first; opening the other one clears its mark only
		Activity mine = ChatTest.open(main, R.id.memu_my_baodian);
		ListView list = (ListView) mine.findViewById(R.id.baodian_listview);
		Host.waitFor(() -> marks(list).equals(Arrays.asList(View.VISIBLE, View.VISIBLE)));
		// Position 2 is the second post row (the older post), since the list's header sits at 0,
		// which the later click at 1 on the first post confirms.
		list.performItemClick(null, 2, 2);
		// Removes the started post screen's intent, so that the next check concerns this screen
		// alone.
		shadowOf(mine).getNextStartedActivity();
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE), marks(list));

		// back on the main screen, which hands on what is still unread
		back.pause().resume();
		Host.settle();
		// One post is still unread, so the dot stays visible after the reload.
		assertEquals(View.VISIBLE, dot.getVisibility());
		Activity again = ChatTest.open(main, R.id.memu_my_baodian);
		ListView list2 = (ListView) again.findViewById(R.id.baodian_listview);
		Host.waitFor(() -> marks(list2).equals(Arrays.asList(View.VISIBLE, View.GONE)));
		list2.performItemClick(null, 1, 1);
		shadowOf(again).getNextStartedActivity();
		// Opening the last marked post clears the dot without reloading the main screen.
		Host.waitFor(() -> dot.getVisibility() == View.GONE);
		assertEquals(Arrays.asList(View.GONE, View.GONE), marks(list2));
	}

	/**
	 * Gives the visibility of each row's new-message mark, in the order of BaoDianTest.rows.
	 */
	private static List<Integer> marks(ListView list) {
		List<Integer> marks = new ArrayList<Integer>();
		for (View row : BaoDianTest.rows(list)) {
			marks.add(row.findViewById(R.id.baodian_item_new_msg).getVisibility());
		}
		return marks;
	}
}

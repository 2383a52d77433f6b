package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.service.XXService;

/** News on my own posts: the main screen's dots, the marked post in the "my" screen, cleared when opened. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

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
	public void aCommentOnMyPostDotsTheMainScreenUntilThePostIsOpened() throws Exception {
		UserBean owner = BaoDianTest.register("何一", false);
		UserBean other = BaoDianTest.register("吕二", false);
		BaoDianTest.post(owner, "食堂" + run, null);
		String id = DataUtil.getMyBaoDian(1, owner.getUserId()).getResult().get(0).getId();
		assertEquals("1", DataUtil.addBDPingLun("", "0", id, other.getUserId(), "今天有鱼", owner.getUserPhone()).getMsg());

		Activity main = ChatTest.login(owner, service);
		View dot = main.findViewById(R.id.new_msg_baodian_view);
		Host.waitFor(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.new_msg_activity_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.new_msg_gongxu_view).getVisibility());

		Activity mine = ChatTest.open(main, R.id.memu_my_baodian);
		ListView list = (ListView) mine.findViewById(R.id.baodian_listview);
		Host.waitFor(() -> BaoDianTest.rows(list).size() == 1);
		assertEquals(View.VISIBLE, BaoDianTest.rows(list).get(0).findViewById(R.id.baodian_item_new_msg).getVisibility());
		list.performItemClick(null, 1, 1);
		shadowOf(mine).getNextStartedActivity();
		Host.waitFor(() -> dot.getVisibility() == View.GONE);
		assertEquals(View.GONE, BaoDianTest.rows(list).get(0).findViewById(R.id.baodian_item_new_msg).getVisibility());
	}
}

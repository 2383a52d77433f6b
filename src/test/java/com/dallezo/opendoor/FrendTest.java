/*
 * Drives the partner screen against a started server: two registered users are made friends
 * through DataUtil, one logs in through ChatTest's helpers, and FrendActivity is built from the
 * intent the main screen's tap starts. The list's names, the FrendDB table and the chat intent a
 * row starts are then checked, and pull refreshes are run around a server refusal. The second test
 * builds the screen without any login and expects a toast and no adapter.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.db.FrendDB;
import com.dallezo.opendoor.service.XXService;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.SharedPreferencesTools;

/** The partner list: the customer-service partner added at login and a friend, mirrored locally; a row opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class FrendTest {

	@After
	public void settle() {
		Host.settle();
	}

	@Test
	public void partnerListOpensChat() throws Exception {
		// The server and the chat service come first, because ChatTest.login waits until this same
		// service is authenticated.
		Host.startServer();
		XXService service = Host.bindChatService();
		UserBean me = ChatTest.register("王五", "丙公司");
		UserBean friend = ChatTest.register("赵六", "丁公司");
		DataUtil.addFrendData(me.getUserId(), friend.getUserId());

		Activity main = ChatTest.login(me, service);
		main.findViewById(R.id.main_tv_xiaoxi).performClick();
		ActivityController<FrendActivity> frendScreen = Robolectric.buildActivity(FrendActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		Activity frend = frendScreen.get();
		// openPartner taps the row as soon as a row with that name appears past position 0, so the
		// list has loaded before the checks below; the intent it returns is checked further down.
		Intent chat = ChatTest.openPartner(frend, "赵六");

		// both partners are listed and mirrored in FrendDB
		ListView list = (ListView) frend.findViewById(R.id.huihua_listview);
		// names() sorts and skips rows without a name view, so this string is in sort order, not
		// screen order.
		assertEquals("[李小美, 赵六]", names(list).toString());
		FrendDB db = new FrendDB(frend);
		// The table is read directly and both lists are sorted, so the query's row order does not
		// matter.
		Cursor c = db.getReadableDatabase().rawQuery("select userId from Tab_FREND", null);
		ArrayList<String> stored = new ArrayList<String>();
		while (c.moveToNext()) {
			stored.add(c.getString(0));
		}
		c.close();
		db.closeDB();
		Collections.sort(stored);
		ArrayList<String> expected = new ArrayList<String>();
		expected.add(friend.getUserId());
		expected.add("8a23539350dc49930150dc4b46670004"); // customer service, added at first login
		Collections.sort(expected);
		assertEquals(expected, stored);

		// the tapped row opens the chat with that partner
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		UserInfoBean partner = (UserInfoBean) chat.getSerializableExtra("userBeanto");
		assertEquals(friend.getOpenFireName(), partner.getOpenFireName());
		assertEquals(friend.getUserId(), partner.getUserId());
		Activity chatScreen = ChatTest.open(chat);
		assertEquals("赵六", ((TextView) chatScreen.findViewById(R.id.chat_title)).getText().toString());

		// a pull that the server refuses ends, so the next pull loads again
		SharedPreferencesTools.putString(frend, "userId", "nobody");
		GongXuTest.pull(list);
		Host.waitFor(() -> "登录后可查看好友".equals(ShadowToast.getTextOfLatestToast()));
		SharedPreferencesTools.putString(frend, "userId", me.getUserId());
		// The third partner is linked on the server only after the list has loaded, so its name
		// can appear only if the second pull really reloads.
		UserBean third = ChatTest.register("钱七", "戊公司");
		DataUtil.addFrendData(me.getUserId(), third.getUserId());
		GongXuTest.pull(list);
		Host.waitFor(() -> names(list).contains("钱七"));
		// once the list is closed it no longer listens for partner changes
		frendScreen.pause().stop().destroy();
		// No receivers for this action after destroy means the screen unregistered what it
		// registered.
		assertEquals(0, shadowOf(main.getApplication()).getReceiversForIntent(new Intent("chat.update.ui")).size());
	}

	/** The partners' names in the list, sorted. */
	private static ArrayList<String> names(ListView list) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.huihuaitem_name);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void partnerListNeedsALoginWithACompany() {
		// Built with no intent and no login, so the screen has no user or company to load.
		Activity frend = Robolectric.buildActivity(FrendActivity.class).setup().get();
		assertEquals("请您先登录或注册公司后查看伙伴", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) frend.findViewById(R.id.huihua_listview)).getAdapter());
	}
}

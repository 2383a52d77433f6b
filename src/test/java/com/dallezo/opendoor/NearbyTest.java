package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.MD5;

/** People nearby from the main screen: companies placed by their staff, nearest first, paged, filtered, opened. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	private static final double LAT = 45.75, LNG = 126.63; // where the phone is: away from the other tests' users

	@After
	public void settle() {
		Host.settle();
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	/** A user of a new company (industry given) who reported a position (lat first) from their phone. */
	private static UserBean placed(int i, String industry, double lat, double lng) throws Exception {
		String tel = String.format("135%08d", System.nanoTime() % 100000000L);
		String userId = DataUtil.userRegisterStep1(tel, new MD5().getMD5ofStr(ChatTest.PASSWORD).toLowerCase()).getId().getId();
		DataUtil.userRegisterStep2(userId, "近邻员工" + i, "店长");
		DataUtil.companyRegister("近邻" + i + "号" + tel, userId, "哈尔滨", "近邻" + i + "号", tel, industry, "", "", "", null,
				"第" + i + "家", null, null, null);
		DataUtil.getFuJinData(userId, "", "", String.valueOf(lat), String.valueOf(lng), "20", "0");
		return DataUtil.getUserBean(tel);
	}

	private static int groups(ExpandableListView list) {
		return list.getExpandableListAdapter().getGroupCount();
	}

	/** A company row as shown: its title and distance. */
	private static String group(ExpandableListView list, int group) {
		View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		return ((TextView) row.findViewById(R.id.group_title)).getText() + " "
				+ ((TextView) row.findViewById(R.id.group_juli)).getText();
	}

	private static String title(ExpandableListView list, int group) {
		return group(list, group).split(" ")[0];
	}

	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, fromY + (toY - fromY) * step / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, toY, 0));
	}

	@Test
	public void listsNearbyCompaniesNearestFirstAndOpensThem() throws Exception {
		Host.startServer();
		System.setProperty("location.latitude", String.valueOf(LAT));
		System.setProperty("location.longitude", String.valueOf(LNG));
		UserBean me = ChatTest.register("陈三", "壬公司");
		UserBean[] near = new UserBean[20];
		for (int i = 0; i < near.length; i++) { // about 1.1 km apart, northwards
			near[i] = placed(i, i == 0 || i == 5 ? "9" : "1", LAT + (i + 1) * 0.01, LNG);
		}

		Activity main = ChatTest.login(me, Host.bindChatService());
		main.findViewById(R.id.memu_qy).performClick();
		ActivityController<FuJinActivity> screen = Robolectric.buildActivity(FuJinActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().windowFocusChanged(true);
		Activity fujin = screen.get();
		ExpandableListView list = (ExpandableListView) fujin.findViewById(R.id.pull_refresh_expandable_list);
		// the first fix loads a page of 20: my own company (placed where I am) first, then by distance
		Host.waitFor(() -> groups(list) == 20);
		assertEquals(me.getCompName() + " 100m", group(list, 0));
		assertEquals("近邻0号 1km", group(list, 1));
		assertEquals("近邻1号 2km", group(list, 2));
		assertEquals("近邻18号", title(list, 19));

		// a company's logo opens its page; a person opens the chat, their avatar the profile
		list.getExpandableListAdapter().getGroupView(1, false, null, list).findViewById(R.id.group_image).performClick();
		Intent company = shadowOf(fujin).getNextStartedActivity();
		assertEquals(GongsiziliaoActivity.class.getName(), company.getComponent().getClassName());
		assertEquals(near[0].getCompId(), company.getStringExtra("compId"));
		// which shares it: its name, description and link
		Activity page = ChatTest.open(company);
		Host.waitFor(() -> "哈尔滨".equals(((TextView) page.findViewById(R.id.address_text)).getText().toString()));
		page.findViewById(R.id.sharebtn).performClick();
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(near[0].getCompAllName(), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("第0家 http://appshare.example/ShareCompany.aspx?id=" + near[0].getCompId(),
				share.getStringExtra(Intent.EXTRA_TEXT));
		list.performItemClick(null, 2, 2); // header row, then group 0, group 1
		list.performItemClick(null, 3, 3); // group 1's first person
		Intent chat = shadowOf(fujin).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(near[0].getOpenFireName(), ((UserInfoBean) chat.getSerializableExtra("userBeanto")).getOpenFireName());
		assertEquals("近邻0号", chat.getStringExtra("tocompName"));
		list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(R.id.child_image).performClick();
		assertEquals(near[0].getUserPhone(), shadowOf(fujin).getNextStartedActivity().getStringExtra("userPhone"));
		screen.pause().resume(); // back from those screens

		// pull up: the next page is appended, once
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the load-more footer
		Host.waitFor(() -> groups(list) > 20);
		Host.settle();
		assertEquals("近邻19号", title(list, 20));
		int shown = 0;
		for (int i = 0; i < groups(list); i++) {
			shown += title(list, i).equals("近邻19号") ? 1 : 0;
		}
		assertEquals(1, shown);
		// pull down: the first page again
		drag(list, 10, 600);
		Host.waitFor(() -> groups(list) == 20);
		// a pull whose fix has not come when the screen is left loads once it is back
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Host.waitFor(() -> groups(list) > 20);
		drag(list, 10, 600);
		screen.pause().resume();
		Host.waitFor(() -> groups(list) == 20);

		// an industry from hangye.js: only its companies
		fujin.findViewById(R.id.hangyeTextView).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, 8, 8); // 餐饮/酒店
		Host.waitFor(() -> groups(list) >= 2 && title(list, 0).equals("近邻0号"));
		assertEquals("近邻5号", title(list, 1));
		for (int i = 0; i < groups(list); i++) {
			assertFalse(title(list, i).equals("近邻1号"));
		}
		// and a name searched within it
		((EditText) fujin.findViewById(R.id.sousuoEditTextView)).setText("近邻5号");
		fujin.findViewById(R.id.sousuoImageButton).performClick();
		Host.waitFor(() -> groups(list) == 1 && title(list, 0).equals("近邻5号"));
	}
}

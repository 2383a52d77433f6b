/*
 * Part of the backend server stand-in (see StubServer): the points ledger, one entry per award,
 * by user and type. Types as the points screen lists them: 1 约吧, 2 爆点, 3 高就, 4 供需,
 * 5 daily sign-in, 6 company data, 7 personal data, 8 invitation, 9 sharing. Sums are here too, and the
 * page (sm.htm) that tells how each kind is earned.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Points {

	static final int LOVE = 1, BAODIAN = 2, GAOJIU = 3, GONGXU = 4, SIGN_IN = 5, COMPANY = 6, PERSONAL = 7,
			INVITE = 8, SHARE = 9;

	static class Entry {
		String staffId;
		int type;
		int points;
		String day = today();
	}

	static final List<Entry> ledger = new ArrayList<Entry>();

	/** Credits a user with points of one type (publishing in an area, signing in, inviting, sharing...). */
	static void award(String staffId, int type, int points) {
		if (staffId == null || !StubServer.staffs.containsKey(staffId)) {
			return;
		}
		Entry e = new Entry();
		e.staffId = staffId;
		e.type = type;
		e.points = points;
		ledger.add(e);
	}

	/** The points of a user: of one type (0 all types), on one day (null every day). */
	static int sum(String staffId, int type, String day) {
		int sum = 0;
		for (Entry e : ledger) {
			if (e.staffId.equals(staffId) && (type == 0 || e.type == type) && (day == null || e.day.equals(day))) {
				sum += e.points;
			}
		}
		return sum;
	}

	/** The app's page on how points are earned (sm.htm), as this ledger awards them. */
	static String rules() {
		return "<html><head><meta charset=\"utf-8\"><title>玩法说明</title></head><body><h3>积分玩法说明</h3><ul>"
				+ "<li>每日签到：" + Nearby.SIGN_IN_POINTS + " 分，每天一次</li>"
				+ "<li>完善个人资料：" + Profile.PERSONAL_POINTS + " 分，一次</li>"
				+ "<li>完善公司资料（公司代表）：" + Profile.COMPANY_POINTS + " 分，一次</li>"
				+ "<li>邀请的好友注册成功：每人 " + Nearby.INVITE_POINTS + " 分</li>"
				+ "<li>分享：每次 " + Nearby.SHARE_POINTS + " 分</li>"
				+ "<li>发布约吧活动：每条 " + Love.POINTS + " 分</li>"
				+ "<li>发布爆点：每条 " + BaoDian.POINTS + " 分</li>"
				+ "<li>发布高就职位：每条 " + GaoJiu.POINTS + " 分</li>"
				+ "<li>发布供需：每条 " + GongXu.POINTS + " 分</li>"
				+ "</ul></body></html>";
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}

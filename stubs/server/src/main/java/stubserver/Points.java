/*
 * Part of the backend server stand-in (see StubServer): the points ledger, one entry per award,
 * by user and type. Types as the points screen lists them: 1 约吧, 2 爆点, 3 高就, 4 供需,
 * 5 daily sign-in, 6 company data, 7 personal data, 8 invitation, 9 sharing. Sums and the once-only
 * awards for completed personal and company data are here too.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Points {

	static final int LOVE = 1, BAODIAN = 2, GAOJIU = 3, GONGXU = 4, SIGN_IN = 5, COMPANY = 6, PERSONAL = 7,
			INVITE = 8, SHARE = 9;
	/** Points for completing the personal or the company data, once each. */
	static final int DATA_POINTS = 10;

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

	/**
	 * Completing the personal data (every field and the avatar) earns its points once, and so does completing
	 * the company data for the company's registrant: checked whenever the user's points are read.
	 */
	static void dataCompleted(StubServer.Staff s) {
		if (sum(s.id, PERSONAL, null) == 0 && filled(s.name, s.post, s.sex, s.birthday, s.signature, s.pic, s.mail)) {
			award(s.id, PERSONAL, DATA_POINTS);
		}
		StubServer.Company c = StubServer.companies.get(s.enterpriseId);
		if (s.represent && c != null && sum(s.id, COMPANY, null) == 0
				&& filled(c.name, c.shortName, c.address, c.tel, c.industryid, c.mail, c.description, c.logo)) {
			award(s.id, COMPANY, DATA_POINTS);
		}
	}

	private static boolean filled(String... fields) {
		for (String f : fields) {
			if (f == null || f.trim().length() == 0) {
				return false;
			}
		}
		return true;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}

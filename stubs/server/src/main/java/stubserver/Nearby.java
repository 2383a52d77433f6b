/*
 * Part of the backend server stand-in (see StubServer): the endpoints for people nearby, points and daily sign-in, invitations, sharing,
 * on data held in memory. StubServer.route hands it every call that it does not answer itself. Nearby lists the
 * companies placed by their staff's last reported position (StubServer.trackPosition), nearest first; the points
 * endpoints read the ledger in Points; an invitation succeeds when its phone registers (registered, called from
 * StubServer's registration).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;

import stubserver.StubServer.Company;
import stubserver.StubServer.Staff;

class Nearby {

	/** Points for the day's sign-in, for an invitation whose phone registers, and for a share sent. */
	static final int SIGN_IN_POINTS = 1, INVITE_POINTS = 5, SHARE_POINTS = 2;

	/** 邀请：current_status 1 inviting, 2 registered */
	static class Invite {
		String inviterId;
		String tel;
		String name;
		int status = 1;
	}

	static final List<Invite> invites = new ArrayList<Invite>();

	/** Answers one call (in is the JSON body, or form the multipart one); null when it is not this area's. */
	static Object route(String call, JsonObject in, StubServer.Multipart form, String base) throws Exception {
		if (call.equals("INear.do?m=GetNear")) {
			return near(in, base);
		}
		if (!call.startsWith("opendoorpointsctrl.do?m=")) {
			return null;
		}
		Staff me = StubServer.staffs.get(StubServer.str(in, "userId"));
		if (me == null) {
			return StubServer.map("msg", "0");
		}
		if (call.equals("opendoorpointsctrl.do?m=isSignIn")) {
			return StubServer.map("msg", "1", "reslut", Points.sum(me.id, Points.SIGN_IN, Points.today()) > 0);

		} else if (call.equals("opendoorpointsctrl.do?m=signIn")) {
			// 每天一次；当天再签到答 "4"
			if (Points.sum(me.id, Points.SIGN_IN, Points.today()) > 0) {
				return StubServer.map("msg", "4");
			}
			Points.award(me.id, Points.SIGN_IN, SIGN_IN_POINTS);
			return StubServer.map("msg", "1");

		} else if (call.equals("opendoorpointsctrl.do?m=getMyPoints")) {
			int mine = Points.sum(me.id, 0, null);
			int above = 0;
			for (Staff s : StubServer.staffs.values()) {
				if (Points.sum(s.id, 0, null) > mine) {
					above++;
				}
			}
			return StubServer.map("msg", "1", "sort", above + 1, "result", typePoints(0, mine));

		} else if (call.equals("opendoorpointsctrl.do?m=getTodayPoints")) {
			return StubServer.map("msg", "1", "reslut", typePoints(0, Points.sum(me.id, 0, Points.today())));

		} else if (call.equals("opendoorpointsctrl.do?m=getAllTypePoints")) {
			Map<String, Object> types = StubServer.map();
			for (int type = 1; type <= 9; type++) {
				types.put("type" + type, typePoints(type, Points.sum(me.id, type, null)));
			}
			return StubServer.map("msg", "1", "reslut", types);

		} else if (call.equals("opendoorpointsctrl.do?m=sharePoints")) {
			Points.award(me.id, Points.SHARE, SHARE_POINTS);
			return StubServer.map("msg", "1");

		} else if (call.equals("opendoorpointsctrl.do?m=addInviteVerify")) {
			String tel = StubServer.str(in, "invitedCellphone").trim();
			String name = StubServer.str(in, "invited_name").trim();
			if (tel.length() == 0 || name.length() == 0) {
				return StubServer.map("msg", "0");
			}
			if (StubServer.byTel(tel) != null) {
				return StubServer.map("msg", "3"); // already registered
			}
			for (Invite old : invites) {
				if (old.inviterId.equals(me.id) && old.tel.equals(tel)) {
					return StubServer.map("msg", "4"); // invited already
				}
			}
			Invite v = new Invite();
			v.inviterId = me.id;
			v.tel = tel;
			v.name = name;
			invites.add(v);
			StubServer.log("SMS to " + tel + ": " + name + "，" + StubServer.str(in, "userName") + " 邀请你加入开门");
			return StubServer.map("msg", "1");

		} else if (call.equals("opendoorpointsctrl.do?m=getInviteVerifyList")) {
			List<Object> result = new ArrayList<Object>();
			for (int i = invites.size() - 1; i >= 0; i--) {
				Invite v = invites.get(i);
				if (v.inviterId.equals(me.id)) {
					result.add(StubServer.map("invited_name", v.name, "invited_cellphone", v.tel, "current_status",
							v.status));
				}
			}
			return StubServer.map("msg", "1", "result", result);
		}
		return null;
	}

	/** A new account: the invitations to its phone have succeeded, and each inviter earns the points. */
	static void registered(Staff s) {
		for (Invite v : invites) {
			if (v.tel.equals(s.tel) && v.status != 2) {
				v.status = 2;
				Points.award(v.inviterId, Points.INVITE, INVITE_POINTS);
			}
		}
	}

	/** TypePointsBean */
	static Map<String, Object> typePoints(int type, int sum) {
		return StubServer.map("points_type", type, "sum_points", sum);
	}

	/**
	 * INear GetNear: the placed companies, of the industry and matching the name (the company's or one of its
	 * staff's) when given, nearest to x/y first, a page of them with their staff; compJuli in km.
	 */
	static Object near(JsonObject in, String base) {
		final double lat = StubServer.num(StubServer.str(in, "x"), Double.NaN);
		final double lng = StubServer.num(StubServer.str(in, "y"), Double.NaN);
		final boolean here = !Double.isNaN(lat) && !Double.isNaN(lng);
		String industry = StubServer.str(in, "industryid").trim();
		String name = StubServer.str(in, "enterprisename").trim();
		int size = (int) StubServer.num(StubServer.str(in, "pageSize"), 20);
		int page = (int) StubServer.num(StubServer.str(in, "pageNum"), 0);

		List<Company> found = new ArrayList<Company>();
		for (Company c : StubServer.companies.values()) {
			if (c.lat == null || (industry.length() > 0 && !industry.equals(c.industryid))) {
				continue;
			}
			boolean named = name.length() == 0 || c.name.contains(name) || c.shortName.contains(name);
			for (Staff s : staff(c)) {
				named |= s.name.contains(name);
			}
			if (named) {
				found.add(c);
			}
		}
		if (here) {
			Collections.sort(found, new Comparator<Company>() {
				public int compare(Company a, Company b) {
					return Double.compare(StubServer.km(lat, lng, a.lat, a.lng), StubServer.km(lat, lng, b.lat, b.lng));
				}
			});
		}

		List<Object> reply = new ArrayList<Object>();
		for (int i = page * size; i >= 0 && i < found.size() && i < (page + 1) * size; i++) {
			Company c = found.get(i);
			Map<String, Object> comply = StubServer.map("compId", c.id, "compAllName", c.name, "compName", c.shortName,
					"compdizhi", c.address, "compPhone", c.tel, "compEmail", c.mail, "compLogo", StubServer.url(base, c.logo),
					"compMiaoshu", c.description, "hangyeId", c.industryid,
					"compJuli", here ? String.format(Locale.US, "%.2f", StubServer.km(lat, lng, c.lat, c.lng)) : "");
			List<Object> users = new ArrayList<Object>();
			for (Staff s : staff(c)) {
				users.add(StubServer.map("userId", s.id, "compId", c.id, "userPhone", s.tel, "userName", s.name,
						"userZhiwu", s.post, "userSex", s.sex, "userData", s.birthday, "userPic", StubServer.url(base, s.pic),
						"userContent", s.signature, "openFireName", s.fireName, "istel", s.istel, "mail", s.mail,
						"gongxuId", ""));
			}
			reply.add(StubServer.map("complyBean", comply, "userInfoBeans", users));
		}
		return reply;
	}

	static List<Staff> staff(Company c) {
		List<Staff> list = new ArrayList<Staff>();
		for (Staff s : StubServer.staffs.values()) {
			if (s.enterpriseId.equals(c.id)) {
				list.add(s);
			}
		}
		return list;
	}
}

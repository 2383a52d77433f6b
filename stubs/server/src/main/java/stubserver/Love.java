/*
 * Part of the backend server stand-in (see StubServer): the endpoints for activities (约吧), on data
 * held in memory. StubServer.route hands it every call that it does not answer itself.
 *
 * An activity is posted without coordinates: it is placed at its publisher's last reported position
 * (taken when that becomes known, if it was not at posting time). Role 1 is a one-to-one post of one
 * type, role 2 a "may join" post of several types. A request (verify) is an application (type 1:
 * accepter the publisher, proposer the applicant) or an invitation (type 2: accepter the inviter,
 * whose activity it is, proposer the invitee); agreed, the proposer becomes a participant and a
 * partner of the accepter. Points.LOVE is credited for each activity published.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

import stubserver.StubServer.Multipart;
import stubserver.StubServer.Staff;

class Love {

	static final int POINTS = 5;

	static class Activity {
		String id = StubServer.newId();
		int role;
		int status = 1; // 1 going on, 2 finished
		String publisherId, publisherGender = "", type = "", region = "", address = "";
		long start, end;
		int gender, payType;
		String count = "", avgPay = "", introduce = "";
		Double lat, lng;
		Map<String, String> pics = new LinkedHashMap<String, String>(); // picId -> upload name
		Set<String> praises = new LinkedHashSet<String>(); // user ids, in order
		long createTime = System.currentTimeMillis();
	}

	static class Verify {
		String accepterId, proposerId, activityId;
		int type; // 1 application, 2 invitation
		int isAgree; // 0 pending, 2 agreed, 3 rejected
	}

	static class Comment {
		String activityId, userId, revuserId, anon, body;
		long createTime = System.currentTimeMillis();
	}

	static final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
	static final List<Verify> verifies = new ArrayList<Verify>();
	static final List<Comment> comments = new ArrayList<Comment>();

	/** Answers one call (in is the JSON body, or form the multipart one); null when it is not this area's. */
	static Object route(String call, JsonObject in, Multipart form, String base) throws Exception {
		if (form != null) {
			if (call.equals("opendooractivityctrl.do?m=addActivity")) {
				return publish(form);
			} else if (call.equals("opendooractivityctrl.do?m=updateActivity")) {
				return update(form);
			}
			return null;
		}
		if (call.equals("opendooractivityctrl.do?m=getActivityList")) {
			return list(in, base);
		} else if (call.equals("opendooractivityctrl.do?m=getActivityDetails")) {
			Activity a = activities.get(str(in, "activity_id"));
			if (a == null) {
				return map("msg", "3");
			}
			Map<String, Object> bean = loveBean(a, in, base);
			List<Object> data = new ArrayList<Object>();
			for (String id : participants(a)) {
				data.add(staff(StubServer.staffs.get(id), base));
			}
			bean.put("publisher", bean.remove("staff"));
			bean.put("data", data);
			return map("msg", "1", "result", bean);

		} else if (call.equals("opendooractivityctrl.do?m=deleteActivity")) {
			Activity a = activities.remove(str(in, "activity_id"));
			if (a == null) {
				return map("msg", "0");
			}
			for (int i = verifies.size() - 1; i >= 0; i--) {
				if (verifies.get(i).activityId.equals(a.id)) {
					verifies.remove(i);
				}
			}
			for (int i = comments.size() - 1; i >= 0; i--) {
				if (comments.get(i).activityId.equals(a.id)) {
					comments.remove(i);
				}
			}
			return map("msg", "1");

		} else if (call.equals("opendooractivityctrl.do?m=finishActivity")) {
			Activity a = activities.get(str(in, "activity_id"));
			if (a == null) {
				return map("msg", "0");
			}
			a.status = (int) StubServer.num(str(in, "status"), 2);
			return map("msg", "1");

		} else if (call.equals("opendooractivityctrl.do?m=getMyActivity")) {
			List<Object> organize = new ArrayList<Object>();
			List<Object> wait = new ArrayList<Object>();
			for (Activity a : newestFirst()) {
				if (a.publisherId.equals(str(in, "publisher_id"))) {
					(a.role == 1 ? organize : wait).add(model(a, null, null));
				}
			}
			return map("msg", "1", "result", map("organize", organize, "wait", wait));

		} else if (call.equals("opendooractivityctrl.do?m=getMatchedActivity")) {
			return matches(in, base);

		} else if (call.equals("opendooractivityctrl.do?m=getHobby")) {
			Staff s = StubServer.staffs.get(str(in, "user_id"));
			if (s == null) {
				return map("msg", "0");
			}
			StubServer.Company c = StubServer.companies.get(s.enterpriseId);
			Set<String> hobby = new LinkedHashSet<String>();
			for (Activity a : activities.values()) {
				if (a.publisherId.equals(s.id)) {
					for (String t : a.type.split(",")) {
						if (t.trim().length() > 0) {
							hobby.add(t.trim());
						}
					}
				}
			}
			Map<String, Object> bean = staff(s, base);
			bean.put("istel", s.istel);
			bean.put("mail", s.mail);
			bean.put("post", s.post);
			bean.put("enterpriseshortname", c != null ? c.shortName : "");
			bean.put("enterprisename", c != null ? c.name : "");
			bean.put("hobby", new ArrayList<String>(hobby));
			return map("msg", "1", "result", bean);

		} else if (call.equals("opendooractivityverifyctrl.do?m=addActivityVerify")) {
			return request(str(in, "accepter_id"), str(in, "proposer_id"), str(in, "activity_id"),
					(int) StubServer.num(str(in, "type"), 0));

		} else if (call.equals("opendooractivityverifyctrl.do?m=handleActivityVerify")) {
			return answer(str(in, "accepter_id"), str(in, "proposer_id"), str(in, "activity_id"),
					(int) StubServer.num(str(in, "isAgree"), 0));

		} else if (call.equals("opendooractivityverifyctrl.do?m=getApplyList")) {
			// 某活动待处理的报名：每行 staff 为报名人
			Activity a = activities.get(str(in, "activity_id"));
			List<Object> result = new ArrayList<Object>();
			for (Verify v : verifies) {
				if (a != null && v.activityId.equals(a.id) && v.accepterId.equals(str(in, "accepter_id"))
						&& v.type == 1 && v.isAgree == 0 && StubServer.staffs.containsKey(v.proposerId)) {
					result.add(map("staff", staff(StubServer.staffs.get(v.proposerId), base), "activity",
							model(a, null, null)));
				}
			}
			return map("msg", result.isEmpty() ? "3" : "1", "result", result);

		} else if (call.equals("opendooractivityverifyctrl.do?m=getAttendList")) {
			return mine(in, base, 0, 2); // accepted into
		} else if (call.equals("opendooractivityverifyctrl.do?m=getInviteList")) {
			return mine(in, base, 2, 0); // invited to, not yet answered
		} else if (call.equals("opendooractivityverifyctrl.do?m=getMyApplyList")) {
			return mine(in, base, 1, 0); // applied to, not yet answered

		} else if (call.equals("opendooractivitycommentctrl.do?m=getActivityComments")) {
			List<Object> all = new ArrayList<Object>();
			for (int i = comments.size() - 1; i >= 0; i--) {
				Comment c = comments.get(i);
				if (c.activityId.equals(str(in, "activity_id"))) {
					all.add(comment(c, base));
				}
			}
			List<Object> page = page(all, in);
			return map("msg", page.isEmpty() ? "3" : "1", "count", all.size(), "result", page);

		} else if (call.equals("opendooractivitycommentctrl.do?m=addActivityComment")) {
			return comment(str(in, "activity_id"), str(in, "user_id"), str(in, "revuser_id"), str(in, "anon"),
					str(in, "comment_body"));

		} else if (call.equals("opendooractivityctrl.do?m=getPraises")) {
			Activity a = activities.get(str(in, "activityId"));
			return a == null ? map("msg", "3") : praises(a, "1");

		} else if (call.equals("opendooractivityctrl.do?m=addPraise")) {
			return like(str(in, "activityId"), str(in, "praiserId"));
		}
		return null;
	}

	/** 发布活动 */
	static Object publish(Multipart form) {
		Activity a = new Activity();
		a.publisherId = form.text("publisher_id");
		if (!StubServer.staffs.containsKey(a.publisherId) || !fill(a, form)) {
			return map("msg", "0");
		}
		for (String part : new String[] { "pic1", "pic2", "pic3" }) {
			if (form.files.containsKey(part)) {
				a.pics.put(StubServer.newId(), StubServer.store(form.files.get(part)));
			}
		}
		activities.put(a.id, a);
		Points.award(a.publisherId, Points.LOVE, POINTS);
		return map("msg", "1");
	}

	/** 修改活动：以图片id为名的文件替换该图片，picN 新增（最多三张） */
	static Object update(Multipart form) {
		Activity a = activities.get(form.text("id"));
		if (a == null || !a.publisherId.equals(form.text("publisher_id"))) {
			return map("msg", "0");
		}
		if (!fill(new Activity(), form)) {
			return map("msg", "0");
		}
		fill(a, form);
		StubServer.pictures(a.pics, form);
		return map("msg", "1");
	}

	/** The form's fields into a; false when the role, a type or the region is missing. */
	static boolean fill(Activity a, Multipart form) {
		a.role = (int) StubServer.num(form.text("role"), 0);
		a.publisherGender = form.text("publisher_gender");
		a.type = form.text("activity_type");
		a.region = form.text("region").trim();
		a.address = form.text("address");
		a.start = (long) StubServer.num(form.text("start_time"), 0);
		a.end = (long) StubServer.num(form.text("end_time"), 0);
		a.payType = (int) StubServer.num(form.text("pay_type"), 0);
		a.count = form.text("count");
		a.gender = (int) StubServer.num(form.text("gender"), 0);
		a.avgPay = form.text("avg_pay");
		a.introduce = form.text("introduce");
		return (a.role == 1 || a.role == 2) && types(a).size() > 0 && a.region.length() > 0;
	}

	/** 活动列表：发布人性别（1 男、2 女，其他不限）、城市、类型；只有约人（role 1），新的在前，分页 */
	static Object list(JsonObject in, String base) {
		String gender = str(in, "gender");
		List<String> wanted = split(str(in, "type"));
		List<Object> rows = new ArrayList<Object>();
		for (Activity a : newestFirst()) {
			if (a.role == 1 && (!(gender.equals("1") || gender.equals("2")) || gender.equals(a.publisherGender))
					&& sameRegion(a.region, str(in, "region")) && !Collections.disjoint(types(a), wanted)) {
				rows.add(loveBean(a, in, base));
			}
		}
		List<Object> page = page(rows, in);
		return map("msg", page.isEmpty() ? "3" : "1", "result", page);
	}

	/** 匹配：他人进行中的“可能参加”（role 2），同城、类型相交、时段包含我的活动时间，近的在前 */
	static Object matches(JsonObject in, String base) {
		long time = (long) StubServer.num(str(in, "end_time"), 0);
		List<String> wanted = split(str(in, "type"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Activity a : newestFirst()) {
			if (a.role == 2 && a.status == 1 && !a.publisherId.equals(str(in, "publisher_id"))
					&& sameRegion(a.region, str(in, "region")) && !Collections.disjoint(types(a), wanted)
					&& (a.start == 0 || a.start <= time) && (a.end == 0 || time <= a.end)) {
				rows.add(loveBean(a, in, base));
			}
		}
		Collections.sort(rows, new java.util.Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Double.compare(distance(x), distance(y));
			}
		});
		List<Object> page = page(new ArrayList<Object>(rows), in);
		return map("msg", page.isEmpty() ? "3" : "1", "result", page);
	}

	private static double distance(Map<String, Object> bean) {
		double d = (Double) ((Map<?, ?>) bean.get("activity")).get("distance");
		return d < 0 ? Double.MAX_VALUE : d;
	}

	/** The activities with a request of this type (0 any) and state whose proposer is the caller. */
	static Object mine(JsonObject in, String base, int type, int isAgree) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = verifies.size() - 1; i >= 0; i--) {
			Verify v = verifies.get(i);
			Activity a = activities.get(v.activityId);
			if (a != null && v.proposerId.equals(str(in, "proposer_id")) && (type == 0 || v.type == type)
					&& v.isAgree == isAgree) {
				rows.add(loveBean(a, in, base));
			}
		}
		return map("msg", rows.isEmpty() ? "3" : "1", "result", rows);
	}

	/** 报名（type 1）或邀请（type 2）：同一请求或已是参与者时答 3 */
	static Object request(String accepterId, String proposerId, String activityId, int type) {
		Activity a = activities.get(activityId);
		if (a == null || !StubServer.staffs.containsKey(accepterId) || !StubServer.staffs.containsKey(proposerId)
				|| !a.publisherId.equals(accepterId) || proposerId.equals(accepterId) || a.status != 1
				|| (type != 1 && type != 2)) {
			return map("msg", "0");
		}
		for (Verify v : verifies) {
			if (v.activityId.equals(a.id) && v.proposerId.equals(proposerId)
					&& (v.isAgree == 2 || (v.type == type && v.isAgree == 0))) {
				return map("msg", "3");
			}
		}
		Verify v = new Verify();
		v.accepterId = accepterId;
		v.proposerId = proposerId;
		v.activityId = a.id;
		v.type = type;
		verifies.add(v);
		if (type == 1) {
			Push.notify(a.publisherId, proposerId, Push.ACTIVITY, a.id);
		}
		return map("msg", "1");
	}

	/** 同意（2）或拒绝（3）一个请求；已处理过的答 3。同意后成为参与者，并互为伙伴 */
	static Object answer(String accepterId, String proposerId, String activityId, int isAgree) {
		if (isAgree != 2 && isAgree != 3) {
			return map("msg", "0");
		}
		Verify found = null;
		for (Verify v : verifies) {
			if (v.activityId.equals(activityId) && v.accepterId.equals(accepterId) && v.proposerId.equals(proposerId)
					&& (found == null || v.isAgree == 0)) {
				found = v;
			}
		}
		if (found == null) {
			return map("msg", "0");
		}
		if (found.isAgree != 0) {
			return map("msg", "3");
		}
		found.isAgree = isAgree;
		if (isAgree == 2) {
			StubServer.set(StubServer.friends, accepterId).add(proposerId);
			StubServer.set(StubServer.friends, proposerId).add(accepterId);
		}
		return map("msg", "1");
	}

	/** 评论（revuserId 为被回复的人） */
	static Object comment(String activityId, String userId, String revuserId, String anon, String body) {
		if (!activities.containsKey(activityId) || !StubServer.staffs.containsKey(userId) || body.trim().length() == 0) {
			return map("msg", "0");
		}
		Comment c = new Comment();
		c.activityId = activityId;
		c.userId = userId;
		c.revuserId = StubServer.staffs.containsKey(revuserId) ? revuserId : "";
		c.anon = anon.equals("1") ? "1" : "0";
		c.body = body;
		comments.add(c);
		Push.notify(activities.get(activityId).publisherId, userId, Push.ACTIVITY, activityId);
		return map("msg", "1");
	}

	/** 点赞，每人一次（再点答 4） */
	static Object like(String activityId, String userId) {
		Activity a = activities.get(activityId);
		if (a == null || !StubServer.staffs.containsKey(userId)) {
			return map("msg", "0");
		}
		if (!a.praises.add(userId)) {
			return map("msg", "4");
		}
		Push.notify(a.publisherId, userId, Push.ACTIVITY, a.id);
		return praises(a, "1");
	}

	static Map<String, Object> praises(Activity a, String msg) {
		List<Object> result = new ArrayList<Object>();
		for (String id : a.praises) {
			Staff s = StubServer.staffs.get(id);
			result.add(map("userName", s != null ? s.name : ""));
		}
		return map("msg", msg, "praiseCount", a.praises.size(), "result", result);
	}

	/** Agreed proposers of an activity, in the order they asked. */
	static List<String> participants(Activity a) {
		List<String> ids = new ArrayList<String>();
		for (Verify v : verifies) {
			if (v.activityId.equals(a.id) && v.isAgree == 2 && StubServer.staffs.containsKey(v.proposerId)) {
				ids.add(v.proposerId);
			}
		}
		return ids;
	}

	/** LoveBean: staff (the publisher), activity, pics */
	static Map<String, Object> loveBean(Activity a, JsonObject in, String base) {
		List<Object> pics = new ArrayList<Object>();
		for (Map.Entry<String, String> e : a.pics.entrySet()) {
			pics.add(map("picId", e.getKey(), "picUrl", StubServer.url(base, e.getValue())));
		}
		Double lat = null, lng = null;
		if (in.has("lat") && str(in, "lat").length() > 0) {
			lat = StubServer.num(str(in, "lat"), Double.NaN);
			lng = StubServer.num(str(in, "lng"), Double.NaN);
		}
		return map("staff", staff(StubServer.staffs.get(a.publisherId), base), "activity", model(a, lat, lng), "pics",
				pics);
	}

	/** ActivityModelBean; distance in km from the caller's position (-1 when a position is unknown) */
	static Map<String, Object> model(Activity a, Double lat, Double lng) {
		Staff p = StubServer.staffs.get(a.publisherId);
		if (a.lat == null && p != null && p.lat != null) {
			a.lat = p.lat;
			a.lng = p.lng;
		}
		double km = lat == null || lat.isNaN() || lng.isNaN() ? -1 : StubServer.km(lat, lng, a.lat, a.lng);
		Map<String, Object> m = map("id", a.id, "role", a.role, "status", a.status, "publisher_id", a.publisherId,
				"publisher_gender", a.publisherGender, "activity_type", a.type, "region", a.region, "address",
				a.address, "place", a.address, "start_time", a.start, "end_time", a.end, "gender", a.gender);
		m.put("count", a.count);
		m.put("pay_type", a.payType);
		m.put("avg_pay", a.avgPay);
		m.put("introduce", a.introduce);
		m.put("distance", km);
		m.put("lat", a.lat != null ? a.lat : 0);
		m.put("lng", a.lng != null ? a.lng : 0);
		return m;
	}

	/** K_staffBean */
	static Map<String, Object> staff(Staff s, String base) {
		if (s == null) {
			return map("id", "", "name", "", "tel", "");
		}
		String pic = StubServer.url(base, s.pic);
		return map("id", s.id, "name", s.name, "tel", s.tel, "staffimg", pic, "avatar", pic, "openfirename",
				s.fireName, "age", age(s.birthday), "signature", s.signature, "gender", s.sex, "sex", s.sex);
	}

	static Map<String, Object> comment(Comment c, String base) {
		Staff author = StubServer.staffs.get(c.userId);
		Staff marked = StubServer.staffs.get(c.revuserId);
		boolean anon = c.anon.equals("1");
		Map<String, Object> m = map("anon", c.anon, "commentBody", c.body, "createTime", c.createTime, "observerId",
				c.userId, "observerName", anon || author == null ? "" : author.name, "observerIcon",
				anon || author == null ? "" : StubServer.url(base, author.pic), "observerCellphone",
				anon || author == null ? "" : author.tel);
		m.put("markeUserId", marked != null ? marked.id : "");
		m.put("markeUserName", marked != null ? marked.name : "");
		m.put("markeUserIcon", marked != null ? StubServer.url(base, marked.pic) : "");
		return m;
	}

	/** Whole years since a yyyy-MM-dd birthday; "" when there is none. */
	static String age(String birthday) {
		try {
			Calendar born = Calendar.getInstance();
			born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
			Calendar now = Calendar.getInstance();
			int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
			if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
				years--;
			}
			return String.valueOf(years);
		} catch (Exception e) {
			return "";
		}
	}

	static List<Activity> newestFirst() {
		List<Activity> list = new ArrayList<Activity>(activities.values());
		Collections.reverse(list);
		return list;
	}

	static List<String> types(Activity a) {
		return split(a.type);
	}

	static List<String> split(String list) {
		List<String> parts = new ArrayList<String>();
		for (String t : list.split(",")) {
			if (t.trim().length() > 0) {
				parts.add(t.trim());
			}
		}
		return parts;
	}

	/** A city and a city-with-district match when one begins with the other; an empty one matches any. */
	static boolean sameRegion(String a, String b) {
		return a.length() == 0 || b.length() == 0 || a.startsWith(b) || b.startsWith(a);
	}

	static List<Object> page(List<Object> rows, JsonObject in) {
		int start = (int) StubServer.num(str(in, "start"), 0);
		int limit = (int) StubServer.num(str(in, "limit"), 10);
		return new ArrayList<Object>(rows.subList(Math.min(Math.max(start, 0), rows.size()),
				Math.min(Math.max(start, 0) + Math.max(limit, 0), rows.size())));
	}

	static String str(JsonObject in, String key) {
		return StubServer.str(in, key);
	}

	static Map<String, Object> map(Object... keysAndValues) {
		return StubServer.map(keysAndValues);
	}
}

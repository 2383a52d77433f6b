/*
 * Part of the backend server stand-in (see StubServer): the endpoints for supply/demand posts (供需),
 * on data held in memory: publishing and editing (multipart, with up to three pictures), the board by
 * type, industry, searched text and distance, a post's details, likes, comments, participants,
 * matches of the other type, my posts and my company's posts. StubServer.route hands it every call
 * that it does not answer itself.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

import stubserver.StubServer.Company;
import stubserver.StubServer.Staff;

class GongXu {

	/** Points a user earns for publishing a post. */
	static final int POINTS = 2;
	static final long DAY = 24L * 60 * 60 * 1000;

	/** 供需 */
	static class Post {
		String id = StubServer.newId();
		String enterpriseId;
		String issuetype; // "0" supply, "1" demand
		String title = "";
		String content = ""; // line breaks as "$"
		int valid = 7; // days
		String industryid = "";
		String promulgator;
		long created = System.currentTimeMillis();
		long deadline;
		Map<String, String> pics = new LinkedHashMap<String, String>(); // picId -> upload name
		List<String> participants = new ArrayList<String>(); // staff ids, the publisher first
		Set<String> likes = new LinkedHashSet<String>(); // staff ids, in order
		List<Comment> comments = new ArrayList<Comment>();
	}

	static class Comment {
		String userId;
		String revuserId;
		String anon;
		String body;
		long createTime = System.currentTimeMillis();
	}

	static final Map<String, Post> posts = new LinkedHashMap<String, Post>();

	/** Answers one call (in is the JSON body, or form the multipart one); null when it is not this area's. */
	static Object route(String call, JsonObject in, StubServer.Multipart form, String base) throws Exception {
		if (call.equals("ISupplyDemandSecond.do?m=addUpdateSupplyDemand")) {
			return form == null ? StubServer.map("msg", "0") : save(form);
		}
		if (in == null) {
			return null;
		}
		if (call.equals("ISupplyDemandSecond.do?m=getSupplyDemand")) {
			return board(in, base);
		} else if (call.equals("ISupplyDemandSecond.do?m=GetSupplyDemandByEid")) {
			List<Object> result = new ArrayList<Object>();
			for (Post p : newestFirst()) {
				if (p.enterpriseId.equals(StubServer.str(in, "comId"))) {
					result.add(row(p, null, null, base));
				}
			}
			return StubServer.map("message", "1", "result", result);
		} else if (call.equals("ISupplyDemandSecond.do?m=getSupplyDemandBYstaffid")) {
			List<Object> result = new ArrayList<Object>();
			for (Post p : newestFirst()) {
				if (p.promulgator.equals(StubServer.str(in, "staffid"))) {
					result.add(row(p, null, null, base));
				}
			}
			return StubServer.map("message", "1", "result", result);
		} else if (call.equals("ISupplyDemandSecond.do?m=getSD")) {
			return details(posts.get(StubServer.str(in, "supplyDemandId")), base);
		} else if (call.equals("ISupplyDemandSecond.do?m=matchingSD")) {
			return matches(in, base);
		} else if (call.equals("ISupplyDemandSecond.do?m=addPraise")) {
			return like(posts.get(StubServer.str(in, "s_d_id")), StubServer.staffs.get(StubServer.str(in, "praiserId")));
		} else if (call.equals("ISupplyDemandSecond.do?m=getPraises")) {
			Post p = posts.get(StubServer.str(in, "s_d_id"));
			return p == null ? StubServer.map("msg", "3", "praiseCount", 0, "result", new ArrayList<Object>()) : likers(p);
		} else if (call.equals("opendoorsdcommentcontroller.do?m=getSDComments")) {
			return comments(posts.get(StubServer.str(in, "s_d_id")), (int) StubServer.num(StubServer.str(in, "start"), 0),
					(int) StubServer.num(StubServer.str(in, "limit"), 10), base);
		} else if (call.equals("opendoorsdcommentcontroller.do?m=addSDComment")) {
			return comment(posts.get(StubServer.str(in, "s_d_id")), StubServer.staffs.get(StubServer.str(in, "user_id")),
					StubServer.str(in, "revuser_id"), StubServer.str(in, "anon"), StubServer.str(in, "comment_body"));
		} else if (call.equals("ISupplyDemandSecond.do?m=addSupplyDemand")) {
			return join(posts.get(StubServer.str(in, "s_d_id")), StubServer.staffs.get(StubServer.str(in, "staffid")), true);
		} else if (call.equals("ISupplyDemandSecond.do?m=exitSupplyDemand")) {
			return join(posts.get(StubServer.str(in, "s_d_id")), StubServer.staffs.get(StubServer.str(in, "staffid")), false);
		} else if (call.equals("ISupplyDemand.do?m=DeleteSupplyDemandByid")) {
			return StubServer.map("msg", posts.remove(StubServer.str(in, "sdid")) != null ? "1" : "0");
		}
		return null;
	}

	/**
	 * 发布或修改：without id a new post of the publisher's company (points for it); with id the post is
	 * updated by a staff member of its company. File parts pic1..pic3 add pictures (three at most), a
	 * part named with a picture's id replaces it, and pictures not mentioned are kept.
	 */
	static Object save(StubServer.Multipart form) {
		Staff s = StubServer.staffs.get(form.text("promulgator"));
		String type = form.text("issuetype");
		if (s == null || form.text("issuetitle").trim().length() == 0 || !(type.equals("0") || type.equals("1"))) {
			return StubServer.map("msg", "0");
		}
		Post p;
		if (form.text("id").length() > 0) {
			p = posts.get(form.text("id"));
			if (p == null || !p.enterpriseId.equals(s.enterpriseId)) {
				return StubServer.map("msg", "0");
			}
		} else {
			Company c = StubServer.companies.get(form.text("enterpriseid"));
			if (c == null || !c.id.equals(s.enterpriseId)) {
				return StubServer.map("msg", "0");
			}
			p = new Post();
			p.enterpriseId = c.id;
			p.promulgator = s.id;
			p.industryid = form.text("industryid").length() > 0 ? form.text("industryid") : c.industryid;
			p.participants.add(s.id);
			posts.put(p.id, p);
			Points.award(s.id, Points.GONGXU, POINTS);
		}
		p.issuetype = type;
		p.title = form.text("issuetitle").trim();
		p.content = form.text("issuecontent");
		p.valid = (int) StubServer.num(form.text("valid"), 7);
		p.deadline = System.currentTimeMillis() + p.valid * DAY;
		StubServer.pictures(p.pics, form);
		return StubServer.map("msg", "1");
	}

	/** 供需列表：one type, live posts, by industry and searched text, newest first, a page at a time */
	static Object board(JsonObject in, String base) {
		String industry = StubServer.str(in, "industryid");
		String text = StubServer.str(in, "content").trim();
		Double lat = coordinate(StubServer.str(in, "x")), lng = coordinate(StubServer.str(in, "y"));
		List<Post> found = new ArrayList<Post>();
		for (Post p : newestFirst()) {
			if (p.issuetype.equals(StubServer.str(in, "issuetype")) && p.deadline > System.currentTimeMillis()
					&& (industry.length() == 0 || industry.equals(p.industryid))
					&& (text.length() == 0 || p.title.contains(text) || p.content.contains(text))) {
				found.add(p);
			}
		}
		int size = (int) StubServer.num(StubServer.str(in, "pageSize"), 10);
		int from = (int) StubServer.num(StubServer.str(in, "pageNum"), 0) * size;
		List<Object> result = new ArrayList<Object>();
		for (int i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) {
			result.add(row(found.get(i), lat, lng, base));
		}
		return StubServer.map("message", "1", "result", result);
	}

	/** 匹配：live posts of the other type whose title or body has a word of this one's title, nearest first */
	static Object matches(JsonObject in, String base) {
		Post post = posts.get(StubServer.str(in, "supplyDemandId"));
		if (post == null) {
			return StubServer.map("msg", "0", "result", new ArrayList<Object>());
		}
		final Double lat = coordinate(StubServer.str(in, "x")), lng = coordinate(StubServer.str(in, "y"));
		Set<String> words = words(post.title);
		List<Post> found = new ArrayList<Post>();
		for (Post p : newestFirst()) {
			if (!p.issuetype.equals(post.issuetype) && p.deadline > System.currentTimeMillis()
					&& !Collections.disjoint(words, words(p.title + " " + p.content))) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<Post>() {
			public int compare(Post a, Post b) {
				return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
			}
		});
		List<Object> result = new ArrayList<Object>();
		for (Post p : found) {
			Company c = company(p);
			result.add(StubServer.map("supplyDemandId", p.id, "enterprisId", c.id, "enterpriseName", c.name,
					"enterpriseShortName", c.shortName, "issuetitle", p.title, "issueContent", p.content,
					"logo", StubServer.url(base, c.logo), "date", time(p.created), "distance", km(p, lat, lng)));
		}
		return StubServer.map("msg", result.isEmpty() ? "3" : "1", "result", result);
	}

	/** Words of a text: each run of letters or digits, and each pair of neighbouring Chinese characters. */
	static Set<String> words(String text) {
		Set<String> words = new LinkedHashSet<String>();
		for (String run : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
			StringBuilder latin = new StringBuilder();
			for (int i = 0; i < run.length(); i++) {
				char ch = run.charAt(i);
				if (Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN) {
					if (latin.length() > 1) {
						words.add(latin.toString());
					}
					latin.setLength(0);
					if (i + 1 < run.length() && Character.UnicodeScript.of(run.charAt(i + 1)) == Character.UnicodeScript.HAN) {
						words.add(run.substring(i, i + 2));
					}
				} else {
					latin.append(ch);
				}
			}
			if (latin.length() > 1) {
				words.add(latin.toString());
			}
		}
		return words;
	}

	/** 供需详情（匹配项）：the post, its company, its publisher and its participants */
	static Object details(Post p, String base) {
		if (p == null) {
			return StubServer.map("msg", "3", "result", StubServer.map("enterprise", StubServer.map(), "staff", StubServer.map(),
					"participants", new ArrayList<Object>(), "supplyDemand", StubServer.map("issuetype", "", "issuetitle", "",
							"issuecontent", "", "data", "", "deadline", "")));
		}
		Company c = company(p);
		List<Object> participants = new ArrayList<Object>();
		for (String id : p.participants) {
			Staff s = StubServer.staffs.get(id);
			if (s != null) {
				participants.add(staffBean(s, base));
			}
		}
		Staff publisher = StubServer.staffs.get(p.promulgator);
		return StubServer.map("msg", "1", "result", StubServer.map(
				"enterprise", StubServer.map("enterprisename", c.name, "enterpriseshortname", c.shortName,
						"logo", StubServer.url(base, c.logo), "address", c.address, "tel", c.tel, "industryid", c.industryid),
				"staff", publisher != null ? staffBean(publisher, base) : StubServer.map(),
				"participants", participants,
				"supplyDemand", StubServer.map("issuetype", p.issuetype, "issuetitle", p.title, "issuecontent", p.content,
						"data", time(p.created), "deadline", day(p.deadline), "pics", pics(p, base))));
	}

	/** 点赞：once per user ("4" the second time); the likers in order */
	static Object like(Post p, Staff s) {
		if (p == null || s == null) {
			return StubServer.map("msg", "0");
		}
		if (!p.likes.add(s.id)) {
			return StubServer.map("msg", "4");
		}
		Push.notify(p.promulgator, s.id, Push.GONGXU, p.id);
		return likers(p);
	}

	static Object likers(Post p) {
		List<Object> result = new ArrayList<Object>();
		for (String id : p.likes) {
			Staff s = StubServer.staffs.get(id);
			result.add(StubServer.map("userName", s != null ? s.name : ""));
		}
		return StubServer.map("msg", "1", "praiseCount", p.likes.size(), "result", result);
	}

	/** 评论：a user comments on a post, named or anonymous, perhaps to someone (revuser) */
	static Object comment(Post p, Staff s, String revuserId, String anon, String body) {
		if (p == null || s == null || body.trim().length() == 0) {
			return StubServer.map("msg", "0");
		}
		Comment c = new Comment();
		c.userId = s.id;
		c.revuserId = StubServer.staffs.containsKey(revuserId) ? revuserId : "";
		c.anon = anon.equals("1") ? "1" : "0";
		c.body = body;
		p.comments.add(c);
		Push.notify(p.promulgator, s.id, Push.GONGXU, p.id);
		return StubServer.map("msg", "1");
	}

	/** A post's comments, newest first, from an offset */
	static Object comments(Post p, int start, int limit, String base) {
		List<Object> result = new ArrayList<Object>();
		if (p == null) {
			return StubServer.map("msg", "3", "count", 0, "result", result);
		}
		for (int i = p.comments.size() - 1 - Math.max(start, 0); i >= 0 && result.size() < limit; i--) {
			Comment c = p.comments.get(i);
			Staff s = StubServer.staffs.get(c.userId);
			Staff to = StubServer.staffs.get(c.revuserId);
			boolean named = c.anon.equals("0") && s != null;
			result.add(StubServer.map("anon", c.anon, "commentBody", c.body, "createTime", c.createTime,
					"observerId", named ? s.id : "", "observerName", named ? s.name : "",
					"observerIcon", named ? StubServer.url(base, s.pic) : "", "observerCellphone", named ? s.tel : "",
					"markeUserId", to != null ? to.id : "", "markeUserName", to != null ? to.name : "",
					"markeUserIcon", to != null ? StubServer.url(base, to.pic) : ""));
		}
		return StubServer.map("msg", "1", "count", p.comments.size(), "result", result);
	}

	/** 加入或退出：a user joins a post's participants or leaves them (the publisher stays) */
	static Object join(Post p, Staff s, boolean in) {
		if (p == null || s == null || p.promulgator.equals(s.id) || p.participants.contains(s.id) == in) {
			return StubServer.map("msg", "0");
		}
		if (in) {
			p.participants.add(s.id);
			Push.notify(p.promulgator, s.id, Push.GONGXU, p.id);
		} else {
			p.participants.remove(s.id);
		}
		return StubServer.map("msg", "1");
	}

	/** A post as the lists give it (GongXuBean2's fields); the distance from lat/lng when known */
	static Map<String, Object> row(Post p, Double lat, Double lng, String base) {
		Company c = company(p);
		Staff publisher = StubServer.staffs.get(p.promulgator);
		List<Object> users = new ArrayList<Object>();
		for (String id : p.participants) {
			Staff s = StubServer.staffs.get(id);
			if (s != null) {
				users.add(StubServer.map("userId", s.id, "userName", s.name, "userPhone", s.tel,
						"userPic", StubServer.url(base, s.pic), "userSex", s.sex, "userZhiwu", s.post, "userData", s.birthday,
						"userContent", s.signature, "openFireName", s.fireName, "compId", s.enterpriseId, "gongxuId", p.id,
						"istel", s.istel, "mail", s.mail));
			}
		}
		Map<String, Object> m = StubServer.map("gongxuId", p.id, "leixing", p.issuetype, "title", p.title,
				"cotent", p.content, "time", time(p.created), "date", validity(p.valid), "deadline", day(p.deadline),
				"fbr", publisher != null ? publisher.name : "", "tel", publisher != null ? publisher.tel : "",
				"promulgator", p.promulgator, "pics", pics(p, base), "gongxuUserBeans", users);
		m.put("compId", c.id);
		m.put("compName", c.shortName);
		m.put("compAllName", c.name);
		m.put("compLogo", StubServer.url(base, c.logo));
		m.put("compdizhi", c.address);
		m.put("compPhone", c.tel);
		m.put("compEmail", c.mail);
		m.put("compMiaoshu", c.description);
		m.put("compJuli", km(p, lat, lng));
		m.put("hangyeName", "");
		return m;
	}

	static Map<String, Object> staffBean(Staff s, String base) {
		return StubServer.map("id", s.id, "name", s.name, "tel", s.tel, "staffimg", StubServer.url(base, s.pic),
				"openfirename", s.fireName, "signature", s.signature, "sex", s.sex, "birthday", s.birthday,
				"post", s.post, "mail", s.mail, "istel", s.istel, "enterpriseid", s.enterpriseId);
	}

	static List<Object> pics(Post p, String base) {
		List<Object> pics = new ArrayList<Object>();
		for (Map.Entry<String, String> e : p.pics.entrySet()) {
			pics.add(StubServer.map("picId", e.getKey(), "picUrl", StubServer.url(base, e.getValue())));
		}
		return pics;
	}

	static List<Post> newestFirst() {
		List<Post> list = new ArrayList<Post>(posts.values());
		Collections.reverse(list);
		return list;
	}

	static Company company(Post p) {
		Company c = StubServer.companies.get(p.enterpriseId);
		return c != null ? c : new Company();
	}

	/** km from lat/lng to the post's company, unknown last */
	static double distance(Post p, Double lat, Double lng) {
		Company c = company(p);
		double km = StubServer.km(lat, lng, c.lat, c.lng);
		return km < 0 ? Double.MAX_VALUE : km;
	}

	/** The distance as the app reads it (km, a decimal), "" when unknown */
	static String km(Post p, Double lat, Double lng) {
		double km = distance(p, lat, lng);
		return km == Double.MAX_VALUE ? "" : String.format(Locale.ROOT, "%.2f", km);
	}

	static Double coordinate(String text) {
		double value = StubServer.num(text, Double.NaN);
		return Double.isNaN(value) ? null : value;
	}

	/** The validity as FabuActivity's choice list names it */
	static String validity(int days) {
		return days == 30 ? "一个月" : days == 90 ? "三个月" : days == 180 ? "六个月" : "一周";
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}
}

/*
 * Part of the backend server stand-in (see StubServer): the endpoints for crumple-zone posts (爆点) —
 * the board, my posts, publishing and editing with up to three pictures, details (each read counted),
 * likes, comments and replies, deleting — the banner of company logos near a point, and reports,
 * on data held in memory. StubServer.route hands it every call that it does not answer itself.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

class BaoDian {

	/** Posts on the board and in my posts: 10 a page. */
	static final int PAGE = 10;
	/** Points for publishing a post. */
	static final int POINTS = 2;
	/** Banner: at most this many logos, of companies within this distance. */
	static final int BANNER = 5;
	static final double BANNER_KM = 50;

	/** 爆点 */
	static class Post {
		String id = StubServer.newId();
		long seq = ++sequence; // order of publishing, for posts made in the same millisecond
		String staffId;
		String title;
		String content;
		String anon;
		long createTime = System.currentTimeMillis();
		int views;
		Map<String, String> pics = new LinkedHashMap<String, String>(); // picId -> upload name
		Set<String> praisers = new LinkedHashSet<String>(); // staff ids, in the order they liked
		List<Comment> comments = new ArrayList<Comment>();
	}

	/** 评论：staffId the commenter (observer*), revuserId the user replied to (marke*) or "" */
	static class Comment {
		String staffId;
		String revuserId;
		String anon;
		String body;
		long createTime = System.currentTimeMillis();
	}

	static long sequence;
	static final Map<String, Post> posts = new LinkedHashMap<String, Post>();

	/** Reports held, one key per informer, object type and object: a second report is refused. */
	static final Set<String> reports = new LinkedHashSet<String>();

	/** Answers one call (in is the JSON body, or form the multipart one); null when it is not this area's. */
	static Object route(String call, JsonObject in, StubServer.Multipart form, String base) throws Exception {
		if (form != null) {
			if (call.equals("opendoorczctrl.do?m=addCrumpleZone")) {
				return publish(form);
			} else if (call.equals("opendoorczctrl.do?m=updateCrumpleZone")) {
				return update(form);
			}
			return null;
		}
		if (call.equals("opendooradcompanyinfoctrl.do?m=getAdNearList")) {
			return banner(StubServer.num(StubServer.str(in, "lat"), Double.NaN),
					StubServer.num(StubServer.str(in, "lng"), Double.NaN), base);

		} else if (call.equals("opendoorczctrl.do?m=getAllCrumpleZoneSecond")) {
			// sort 1 最新: newest first; sort 2 最热: most read first
			List<Post> list = new ArrayList<Post>(posts.values());
			Collections.sort(list, NEWEST);
			if (StubServer.str(in, "sort").equals("2")) {
				Collections.sort(list, MOST_READ);
			}
			int start = (int) StubServer.num(StubServer.str(in, "start"), 0);
			int limit = (int) StubServer.num(StubServer.str(in, "limit"), PAGE);
			return page(list, start, limit, base);

		} else if (call.equals("opendoorczctrl.do?m=getMyCrumpleZone")) {
			List<Post> list = new ArrayList<Post>();
			for (Post p : posts.values()) {
				if (p.staffId.equals(StubServer.str(in, "userId"))) {
					list.add(p);
				}
			}
			Collections.sort(list, NEWEST);
			int pageNo = (int) StubServer.num(StubServer.str(in, "pageNo"), 1);
			return page(list, (pageNo - 1) * PAGE, PAGE, base);

		} else if (call.equals("opendoorczctrl.do?m=getCrumpleZone")) {
			Post p = posts.get(StubServer.str(in, "crumpleZoneId"));
			if (p == null) {
				return StubServer.map("msg", "3");
			}
			p.views++;
			// an anonymous post keeps its author to the server
			StubServer.Staff author = StubServer.staffs.get(p.staffId);
			boolean named = p.anon.equals("0") && author != null;
			return StubServer.map("msg", "1", "result", StubServer.map("crumpleZoneData", bean(p, base),
					"tel", named ? author.tel : "", "userName", named ? author.name : ""));

		} else if (call.equals("opendoorczctrl.do?m=deleteMyCrumpleZone")) {
			return StubServer.map("msg", posts.remove(StubServer.str(in, "crumpleZoneId")) != null ? "1" : "0");

		} else if (call.equals("opendoorczctrl.do?m=getPraises")) {
			Post p = posts.get(StubServer.str(in, "crumpleZoneId"));
			return p == null ? StubServer.map("msg", "3") : praisers(p, "1");

		} else if (call.equals("opendoorczctrl.do?m=addPraiseSecond")) {
			Post p = posts.get(StubServer.str(in, "crumpleZoneId"));
			StubServer.Staff praiser = StubServer.staffs.get(StubServer.str(in, "praiserId"));
			if (p == null || praiser == null) {
				return StubServer.map("msg", "0");
			}
			return praisers(p, praise(p, praiser) ? "1" : "4");

		} else if (call.equals("opendoorczcommentcontroller.do?m=getCZComments")) {
			return comments(StubServer.str(in, "crumplezone_id"), (int) StubServer.num(StubServer.str(in, "start"), 0),
					(int) StubServer.num(StubServer.str(in, "limit"), PAGE), base);

		} else if (call.equals("opendoorczcommentcontroller.do?m=addCZComment")) {
			// masterCellphone (the author's phone) is not needed: the post knows its author
			Post p = posts.get(StubServer.str(in, "crumplezone_id"));
			StubServer.Staff commenter = StubServer.staffs.get(StubServer.str(in, "user_id"));
			String body = StubServer.str(in, "comment_body").trim();
			if (p == null || commenter == null || body.length() == 0) {
				return StubServer.map("msg", "0");
			}
			comment(p, commenter, StubServer.staffs.get(StubServer.str(in, "revuser_id")),
					StubServer.str(in, "anon").equals("1") ? "1" : "0", body);
			return StubServer.map("msg", "1");

		} else if (call.equals("opendoorreportctrl.do?m=addReport")) {
			// 举报：report_obj_type 1 爆点, 2 约吧, 3 高就, 4 供需; report_type the reason's index
			String informer = StubServer.str(in, "informer_id");
			String objId = StubServer.str(in, "report_obj_id");
			if (!StubServer.staffs.containsKey(informer) || objId.length() == 0
					|| StubServer.str(in, "report_content").trim().length() == 0) {
				return StubServer.map("msg", "0");
			}
			if (!reports.add(informer + "/" + StubServer.str(in, "report_obj_type") + "/" + objId)) {
				return StubServer.map("msg", "4");
			}
			StubServer.log("report " + in);
			return StubServer.map("msg", "1");
		}
		return null;
	}

	static final Comparator<Post> NEWEST = new Comparator<Post>() {
		public int compare(Post a, Post b) {
			return Long.compare(b.seq, a.seq);
		}
	};

	static final Comparator<Post> MOST_READ = new Comparator<Post>() {
		public int compare(Post a, Post b) {
			return b.views - a.views;
		}
	};

	/** 发布：title and content required, a title under 100 characters; pic1..pic3 in that order */
	static Object publish(StubServer.Multipart form) {
		StubServer.Staff s = StubServer.staffs.get(form.text("userId"));
		if (s == null || !fill(null, form)) {
			return StubServer.map("msg", "0");
		}
		Post p = new Post();
		p.staffId = s.id;
		fill(p, form);
		for (String part : new String[] { "pic1", "pic2", "pic3" }) {
			if (form.files.containsKey(part)) {
				p.pics.put(StubServer.newId(), StubServer.store(form.files.get(part)));
			}
		}
		posts.put(p.id, p);
		Points.award(s.id, Points.BAODIAN, POINTS);
		return StubServer.map("msg", "1");
	}

	/** 修改：by its author; a file named by a picture's id replaces that picture, pic1..pic3 add up to three */
	static Object update(StubServer.Multipart form) {
		Post p = posts.get(form.text("id"));
		if (p == null || !p.staffId.equals(form.text("userId")) || !fill(null, form)) {
			return StubServer.map("msg", "0");
		}
		fill(p, form);
		StubServer.pictures(p.pics, form);
		return StubServer.map("msg", "1");
	}

	/** Checks the form's text (p null), or takes it into the post; false when the form lacks what a post needs. */
	static boolean fill(Post p, StubServer.Multipart form) {
		String title = form.text("title").trim();
		String content = form.text("content").trim();
		if (p == null) {
			return title.length() > 0 && title.length() < 100 && content.length() > 0;
		}
		p.title = title;
		p.content = content;
		p.anon = form.text("anon").equals("1") ? "1" : "0";
		return true;
	}

	/** A like, once per user; false when the user had liked the post already. */
	static boolean praise(Post p, StubServer.Staff praiser) {
		if (!p.praisers.add(praiser.id)) {
			return false;
		}
		Push.notify(p.staffId, praiser.id, Push.BAODIAN, p.id);
		return true;
	}

	/** A comment on a post, anonymous or not, replying to a user or not (reply null). */
	static void comment(Post p, StubServer.Staff commenter, StubServer.Staff reply, String anon, String body) {
		Comment c = new Comment();
		c.staffId = commenter.id;
		c.revuserId = reply != null ? reply.id : "";
		c.anon = anon;
		c.body = body;
		p.comments.add(c);
		Push.notify(p.staffId, commenter.id, Push.BAODIAN, p.id);
	}

	/** LoveDianZanRen: the likers' names in the order they liked */
	static Object praisers(Post p, String msg) {
		List<Object> result = new ArrayList<Object>();
		for (String id : p.praisers) {
			StubServer.Staff s = StubServer.staffs.get(id);
			if (s != null) {
				result.add(StubServer.map("userName", s.name));
			}
		}
		return StubServer.map("msg", msg, "result", result, "praiseCount", result.size());
	}

	/** LovePingLunBean: a page of a post's comments, newest first */
	static Object comments(String postId, int start, int limit, String base) {
		Post p = posts.get(postId);
		if (p == null) {
			return StubServer.map("msg", "3");
		}
		List<Object> result = new ArrayList<Object>();
		for (int i = p.comments.size() - 1 - start; i >= 0 && result.size() < limit; i--) {
			Comment c = p.comments.get(i);
			StubServer.Staff by = StubServer.staffs.get(c.staffId);
			StubServer.Staff to = StubServer.staffs.get(c.revuserId);
			boolean named = c.anon.equals("0") && by != null;
			Map<String, Object> m = StubServer.map("anon", c.anon, "commentBody", c.body, "createTime", c.createTime,
					"observerId", named ? by.id : "", "observerName", named ? by.name : "",
					"observerIcon", named ? StubServer.url(base, by.pic) : "", "observerCellphone", named ? by.tel : "");
			m.put("markeUserId", to != null ? to.id : "");
			m.put("markeUserName", to != null ? to.name : "");
			m.put("markeUserIcon", to != null ? StubServer.url(base, to.pic) : "");
			result.add(m);
		}
		if (result.isEmpty()) {
			return StubServer.map("msg", "3");
		}
		return StubServer.map("msg", "1", "count", p.comments.size(), "result", result);
	}

	/** BaoDianResults: one page of the list, msg "3" when it is empty */
	static Object page(List<Post> list, int start, int limit, String base) {
		List<Object> result = new ArrayList<Object>();
		for (int i = Math.max(0, start); i < list.size() && result.size() < limit; i++) {
			result.add(bean(list.get(i), base));
		}
		if (result.isEmpty()) {
			return StubServer.map("msg", "3");
		}
		return StubServer.map("msg", "1", "result", result);
	}

	/** BaoDianBean: no author, so an anonymous post stays so in every list */
	static Map<String, Object> bean(Post p, String base) {
		List<Object> pics = new ArrayList<Object>();
		for (Map.Entry<String, String> e : p.pics.entrySet()) {
			pics.add(StubServer.map("picId", e.getKey(), "picUrl", StubServer.url(base, e.getValue())));
		}
		return StubServer.map("id", p.id, "title", p.title, "content", p.content, "anon", p.anon,
				"createTime", p.createTime, "views", p.views, "pics", pics);
	}

	/**
	 * 广告：no ad service here, so the banner shows the logos of the companies nearest the point
	 * (those whose position is known, within BANNER_KM), nearest first.
	 */
	static Object banner(double lat, double lng, String base) {
		final Map<StubServer.Company, Double> near = new LinkedHashMap<StubServer.Company, Double>();
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			for (StubServer.Company c : StubServer.companies.values()) {
				double km = StubServer.km(lat, lng, c.lat, c.lng);
				if (c.logo.length() > 0 && km >= 0 && km <= BANNER_KM) {
					near.put(c, km);
				}
			}
		}
		List<StubServer.Company> list = new ArrayList<StubServer.Company>(near.keySet());
		Collections.reverse(list); // the newest company first among those as near
		Collections.sort(list, new Comparator<StubServer.Company>() {
			public int compare(StubServer.Company a, StubServer.Company b) {
				return Double.compare(near.get(a), near.get(b));
			}
		});
		List<Object> result = new ArrayList<Object>();
		for (StubServer.Company c : list.subList(0, Math.min(BANNER, list.size()))) {
			result.add(StubServer.url(base, c.logo));
		}
		return StubServer.map("msg", result.isEmpty() ? "3" : "1", "result", result);
	}
}

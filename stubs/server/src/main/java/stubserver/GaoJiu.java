/*
 * Part of the backend server stand-in (see StubServer): the endpoints for job posts (高就),
 * on data held in memory. StubServer.route hands it every call that it does not answer itself.
 * A post stands where its company stands (Company.lat/lng, else where its publisher last was);
 * the list filters by position and city, sorts by distance or salary and pages; each visit by
 * another user is counted and the visitor kept.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

class GaoJiu {

	/** Points for a job post published. */
	static final int POINTS = 5;

	/** 招聘信息 */
	static class Post {
		String id = StubServer.newId();
		String companyId;
		String issuerId;
		long issuerTime = System.currentTimeMillis();
		String region, position, experiences, count, email, address, duty, require;
		int salary; // index into the app's StringUtil.mRecordPay, ascending
		int workType; // index into StringUtil.mRecordJobNature
		int views;
		LinkedHashSet<String> visitors = new LinkedHashSet<String>(); // staff ids, the latest last
		double km; // distance from the last list's point, -1 when unknown
	}

	static final Map<String, Post> posts = new LinkedHashMap<String, Post>();

	static final int MY_PAGE_SIZE = 10;

	/** Answers one call (in is the JSON body, or form the multipart one); null when it is not this area's. */
	static Object route(String call, JsonObject in, StubServer.Multipart form, String base) throws Exception {
		if (!call.startsWith("opendoorrecruitmentctrl.do?m=") || in == null) {
			return null;
		}
		String m = call.substring("opendoorrecruitmentctrl.do?m=".length());
		if (m.equals("getAllPosition")) {
			// 搜索框的提示：已发布的职位名称，不重复
			LinkedHashSet<String> names = new LinkedHashSet<String>();
			for (Post p : posts.values()) {
				names.add(p.position);
			}
			return StubServer.map("msg", "1", "result", new ArrayList<String>(names));

		} else if (m.equals("getmatchedRecruitment")) {
			return matched(in, base);

		} else if (m.equals("getRecruitmentDetails")) {
			Post p = posts.get(StubServer.str(in, "recruitment_id"));
			if (p == null) {
				return StubServer.map("msg", "3");
			}
			StubServer.Staff s = StubServer.staffs.get(p.issuerId);
			return StubServer.map("msg", "1", "views", p.views, "staff", StubServer.map("name", s.name, "post", s.post,
					"tel", s.tel, "staffimg", StubServer.url(base, s.pic)), "recruitment", recruitment(p, -1));

		} else if (m.equals("updatePV")) {
			// 一次浏览：发布者自己看不算；登录的访客记下来
			Post p = posts.get(StubServer.str(in, "recruitmentId"));
			if (p == null) {
				return StubServer.map("msg", "0");
			}
			String visitor = StubServer.str(in, "visitorId");
			if (!visitor.equals(p.issuerId)) {
				p.views++;
				if (StubServer.staffs.containsKey(visitor)) {
					p.visitors.remove(visitor);
					p.visitors.add(visitor);
				}
			}
			return StubServer.map("msg", "1", "pageview", p.views, "pvId", p.id);

		} else if (m.equals("getVisitors")) {
			Post p = posts.get(StubServer.str(in, "recruitmentId"));
			if (p == null || p.visitors.isEmpty()) {
				return StubServer.map("msg", "3");
			}
			List<Object> result = new ArrayList<Object>();
			for (String id : p.visitors) {
				StubServer.Staff s = StubServer.staffs.get(id);
				result.add(0, StubServer.map("name", s.name, "tel", s.tel, "staffimg", StubServer.url(base, s.pic)));
			}
			return StubServer.map("msg", "1", "result", result);

		} else if (m.equals("addRecruitment")) {
			StubServer.Staff s = StubServer.staffs.get(StubServer.str(in, "issuer_id"));
			if (s == null || s.enterpriseId.length() == 0 || !s.enterpriseId.equals(StubServer.str(in, "company_id"))) {
				return StubServer.map("msg", "0");
			}
			Post p = new Post();
			p.issuerId = s.id;
			p.companyId = s.enterpriseId;
			if (!fill(p, in)) {
				return StubServer.map("msg", "0");
			}
			posts.put(p.id, p);
			Points.award(s.id, Points.GAOJIU, POINTS);
			return StubServer.map("msg", "1");

		} else if (m.equals("updateRecruitment")) {
			Post p = posts.get(StubServer.str(in, "id"));
			if (p == null || !p.issuerId.equals(StubServer.str(in, "issuer_id"))) {
				return StubServer.map("msg", "0");
			}
			return StubServer.map("msg", fill(p, in) ? "1" : "0");

		} else if (m.equals("deleteRecruitment")) {
			return StubServer.map("msg", posts.remove(StubServer.str(in, "recruitment_id")) != null ? "1" : "0");

		} else if (m.equals("getMyRecruitmentList")) {
			// 我的高就：最新的在前，每页 MY_PAGE_SIZE 条，页码从 1 起；没有这一页时 "3"
			String issuer = StubServer.str(in, "issuer_id");
			List<Post> mine = new ArrayList<Post>();
			for (Post p : posts.values()) {
				if (p.issuerId.equals(issuer)) {
					mine.add(0, p);
				}
			}
			int start = ((int) StubServer.num(StubServer.str(in, "pageNo"), 1) - 1) * MY_PAGE_SIZE;
			List<Object> result = new ArrayList<Object>();
			for (int i = Math.max(start, 0); i < mine.size() && i < start + MY_PAGE_SIZE; i++) {
				Post p = mine.get(i);
				result.add(StubServer.map("recruitment_id", p.id, "region", p.region, "position", p.position,
						"count", p.count));
			}
			if (result.isEmpty()) {
				return StubServer.map("msg", "3");
			}
			return StubServer.map("msg", "1", "result", result);
		}
		return null;
	}

	/** The form's fields (addRecruitment, updateRecruitment); false, changing nothing, when a required one is missing. */
	private static boolean fill(Post p, JsonObject in) {
		String region = StubServer.str(in, "region").trim();
		String position = StubServer.str(in, "job_position").trim();
		int salary = (int) StubServer.num(StubServer.str(in, "monthly_salary"), -1);
		int workType = (int) StubServer.num(StubServer.str(in, "work_type"), -1);
		if (region.length() == 0 || position.length() == 0 || salary < 0 || workType < 0) {
			return false;
		}
		p.region = region;
		p.position = position;
		p.salary = salary;
		p.workType = workType;
		p.experiences = StubServer.str(in, "job_experiences");
		p.count = StubServer.str(in, "count");
		p.email = StubServer.str(in, "receive_email");
		p.address = StubServer.str(in, "word_address");
		p.duty = StubServer.str(in, "job_duty");
		p.require = StubServer.str(in, "job_require");
		return true;
	}

	/**
	 * The job list: posts whose position contains the text and whose region lies in the city (a post's
	 * region is city+district, or the city alone once edited), sorted 1 by distance from lat/lng (unknown
	 * last), 2 by salary (highest first), then the page start..start+limit. An empty page is "3".
	 */
	private static Object matched(JsonObject in, String base) {
		String text = StubServer.str(in, "position").trim().toLowerCase();
		String city = StubServer.str(in, "region").trim();
		Double lat = number(StubServer.str(in, "lat"));
		Double lng = number(StubServer.str(in, "lng"));
		List<Post> found = new ArrayList<Post>();
		for (Post p : posts.values()) {
			if (p.position.toLowerCase().contains(text)
					&& (city.length() == 0 || p.region.startsWith(city) || city.startsWith(p.region))) {
				Double[] at = position(p);
				p.km = StubServer.km(lat, lng, at[0], at[1]);
				found.add(0, p); // the newest first where the order ties
			}
		}
		final boolean bySalary = (int) StubServer.num(StubServer.str(in, "sort"), 1) == 2;
		Collections.sort(found, new Comparator<Post>() {
			public int compare(Post a, Post b) {
				if (bySalary && a.salary != b.salary) {
					return b.salary - a.salary;
				}
				if ((a.km < 0) != (b.km < 0)) {
					return a.km < 0 ? 1 : -1;
				}
				return Double.compare(a.km, b.km);
			}
		});
		int start = (int) StubServer.num(StubServer.str(in, "start"), 0);
		int limit = (int) StubServer.num(StubServer.str(in, "limit"), 10);
		List<Object> result = new ArrayList<Object>();
		for (int i = Math.max(start, 0); i < found.size() && i < start + limit; i++) {
			Post p = found.get(i);
			StubServer.Company c = StubServer.companies.get(p.companyId);
			Map<String, Object> enterprise = StubServer.map("id", p.companyId, "enterprisename", c != null ? c.name : "",
					"logo", c != null ? StubServer.url(base, c.logo) : "", "enterprisedescription",
					c != null ? c.description : "", "enterpriseshortname", c != null ? c.shortName : "");
			result.add(StubServer.map("enterprise", enterprise, "recruitment", recruitment(p, p.km)));
		}
		if (result.isEmpty()) {
			return StubServer.map("msg", "3");
		}
		return StubServer.map("msg", "1", "result", result);
	}

	/** NewPostBean's fields; distance in whole km (the bean's field is a long), left out when unknown. */
	private static Map<String, Object> recruitment(Post p, double km) {
		Map<String, Object> r = StubServer.map("id", p.id, "company_id", p.companyId, "issuer_id", p.issuerId,
				"issuer_time", p.issuerTime, "job_position", p.position, "job_experiences", p.experiences,
				"count", p.count, "monthly_salary", p.salary, "work_type", p.workType, "receive_email", p.email,
				"region", p.region, "word_address", p.address, "job_duty", p.duty, "job_require", p.require);
		if (km >= 0) {
			r.put("distance", Math.round(km));
		}
		return r;
	}

	/** Where a post stands: its company's position, else its publisher's last one. */
	private static Double[] position(Post p) {
		StubServer.Company c = StubServer.companies.get(p.companyId);
		if (c != null && c.lat != null) {
			return new Double[] { c.lat, c.lng };
		}
		StubServer.Staff s = StubServer.staffs.get(p.issuerId);
		return s != null ? new Double[] { s.lat, s.lng } : new Double[2];
	}

	private static Double number(String text) {
		double d = StubServer.num(text, Double.NaN);
		return Double.isNaN(d) ? null : d;
	}
}

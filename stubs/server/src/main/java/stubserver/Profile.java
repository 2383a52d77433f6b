/*
 * Part of the backend server stand-in (see StubServer): the endpoints for profiles, pictures, the company page and settings,
 * on data held in memory: likes, the blacklist, a user's album (up to the pictures posted) and background picture, the
 * personal data form, personal registration (Istaff RegisterAndUpdate), page views and visitors of a company page,
 * the published app version, feedback and deregistering. Completing one's personal or company data earns points once.
 * StubServer.route hands it every call that it does not answer itself.
 */
package stubserver;

import static stubserver.StubServer.blacks;
import static stubserver.StubServer.byTel;
import static stubserver.StubServer.companies;
import static stubserver.StubServer.friends;
import static stubserver.StubServer.map;
import static stubserver.StubServer.newId;
import static stubserver.StubServer.set;
import static stubserver.StubServer.staffs;
import static stubserver.StubServer.store;
import static stubserver.StubServer.str;
import static stubserver.StubServer.url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import stubserver.StubServer.Company;
import stubserver.StubServer.Multipart;
import stubserver.StubServer.Staff;

/**
 * Answers profile, album, background, like, blacklist, page-view, app-version, feedback and
 * deregistration calls from static in-memory maps. The route method dispatches on the exact call
 * string. Multipart bodies reach only the three upload calls, JSON bodies reach the rest, and any
 * other call gives null. Profile edits through updatePersonal and registerAndUpdate end in
 * personalPoints, which credits Points once per user when all seven fields are non-blank;
 * companyPoints does the same once per company, paid to its representative.
 */
public class Profile {

	/** Points for completing one's personal data, and a company's data (credited to its representative). */
	static final int PERSONAL_POINTS = 20, COMPANY_POINTS = 30;

	/** 一张图片（相册或背景） */
	static class Pic {
		String id = newId();
		String upload;
		long createTime = System.currentTimeMillis();
	}

	/** 公司主页的浏览记录：次数和来访人（最近的在前） */
	static class PageViews {
		String id = newId();
		int count;
		List<String> visitors = new ArrayList<String>();
	}

	static final Map<String, Set<String>> praises = new HashMap<String, Set<String>>();
	static final Map<String, List<Pic>> albums = new HashMap<String, List<Pic>>();
	static final Map<String, Pic> backgrounds = new HashMap<String, Pic>();
	static final Map<String, PageViews> pageViews = new HashMap<String, PageViews>(); // by company id
	static final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	static final Set<String> personalDone = new HashSet<String>();
	static final Set<String> companyDone = new HashSet<String>();
	/** Published app versions by app name: version_name, version_code, package upload. */
	static final Map<String, String[]> versions = new HashMap<String, String[]>();
	static {
		versions.put("kmyy", new String[] { "1.0", "1", "" });
	}

	/** Publishes a version of the app (what an operator does on the real backend). */
	public static void publishVersion(String app, String name, int code) {
		synchronized (versions) {
			// The package stored is only the bytes of the text "apk " followed by the name, so a
			// download from fileurl yields that short text rather than an installable package.
			versions.put(app, new String[] { name, String.valueOf(code), store(("apk " + name).getBytes()) });
		}
	}

	/** Answers one call (in is the JSON body, or form the multipart one); null when it is not this area's. */
	static Object route(String call, JsonObject in, Multipart form, String base) throws Exception {
		if (form != null) {
			if (call.equals("Istaff.do?m=updatePersonal")) {
				return updatePersonal(form);
			} else if (call.equals("Istaff.do?m=addUpdatePhoto")) {
				return addUpdatePhoto(form);
			} else if (call.equals("Istaff.do?m=addUpdateBackground")) {
				Staff s = staffs.get(form.text("userId"));
				if (s == null || form.files.isEmpty()) {
					return map("msg", "0");
				}
				// 新背景名为 logoPic，替换时以原背景的 id 为名：都只留一张
				Pic p = new Pic();
				// Only the first file part is stored, and its part name is never read, so a part
				// under any name replaces the single background.
				p.upload = store(form.files.values().iterator().next());
				backgrounds.put(s.id, p);
				return map("msg", "1");
			}
			return null;
		}

		if (call.equals("Istaff.do?m=getPraise")) {
			return map("msg", "1", "praiseCount", set(praises, str(in, "user_id")).size());

		} else if (call.equals("Istaff.do?m=addPraise")) {
			String user = str(in, "user_id");
			String praiser = str(in, "praiser_id");
			if (!staffs.containsKey(user) || !staffs.containsKey(praiser)) {
				return map("msg", "0");
			}
			Set<String> who = set(praises, user);
			return map("msg", who.add(praiser) ? "1" : "4", "praiseCount", who.size());

		} else if (call.equals("Ik_blacklist.do?m=addBlack")) {
			String me = str(in, "myid");
			String black = str(in, "blackid");
			if (!staffs.containsKey(me) || !staffs.containsKey(black)) {
				return map("message", "0");
			}
			set(blacks, me).add(black);
			set(friends, me).remove(black);
			return map("message", "1");

		} else if (call.equals("Ik_blacklist.do?m=deleteBlack")) {
			return map("message", set(blacks, str(in, "myid")).remove(str(in, "blackid")) ? "1" : "0");

		} else if (call.equals("Istaff.do?m=getAlbums")) {
			List<Pic> album = albums.get(str(in, "userId"));
			return map("msg", "1", "reslut", pics(album == null ? new ArrayList<Pic>() : album, base));

		} else if (call.equals("Istaff.do?m=getBackground")) {
			List<Pic> bg = new ArrayList<Pic>();
			if (backgrounds.containsKey(str(in, "userId"))) {
				bg.add(backgrounds.get(str(in, "userId")));
			}
			return map("msg", "1", "reslut", pics(bg, base));

		} else if (call.equals("Istaff.do?m=RegisterAndUpdate")) {
			return registerAndUpdate(in);

		} else if (call.equals("Istaff.do?m=DeleteStaffByid")) {
			Staff s = staffs.get(str(in, "staffid"));
			if (s == null || (s.represent && companies.containsKey(s.enterpriseId))) {
				return map("message", "0"); // 公司负责人不能注销
			}
			staffs.remove(s.id);
			friends.remove(s.id);
			blacks.remove(s.id);
			for (Set<String> ids : friends.values()) {
				ids.remove(s.id);
			}
			for (Set<String> ids : blacks.values()) {
				ids.remove(s.id);
			}
			return map("message", "1");

		} else if (call.equals("opendoorpvctrl.do?m=addAndUpdatePV")) {
			Company c = companies.get(str(in, "enterpriseId"));
			Staff visitor = staffs.get(str(in, "userId"));
			if (c == null || visitor == null) {
				return map("msg", "0");
			}
			PageViews pv = pageViews.get(c.id);
			if (pv == null) {
				pv = new PageViews();
				pageViews.put(c.id, pv);
			}
			pv.count++;
			pv.visitors.remove(visitor.id);
			pv.visitors.add(0, visitor.id);
			return map("msg", "1", "pageview", pv.count, "pvId", pv.id);

		} else if (call.equals("opendoorpvctrl.do?m=getVisitors")) {
			List<Object> result = new ArrayList<Object>();
			for (PageViews pv : pageViews.values()) {
				if (pv.id.equals(str(in, "pvId"))) {
					for (String id : pv.visitors) {
						Staff s = staffs.get(id);
						if (s != null) {
							result.add(map("name", s.name, "tel", s.tel, "staffimg", url(base, s.pic)));
						}
					}
				}
			}
			return result.isEmpty() ? map("msg", "3") : map("msg", "1", "result", result);

		} else if (call.equals("Iappversion.do?m=GetAppVersion")) {
			String[] v;
			synchronized (versions) {
				v = versions.get(str(in, "versionname"));
			}
			if (v == null) {
				return map("message", "3");
			}
			return map("version_name", v[0], "version_code", v[1], "fileurl", url(base, v[2]));

		} else if (call.equals("Ifeedback.do?m=saveadd")) {
			if (!staffs.containsKey(str(in, "staffid")) || str(in, "opinion").trim().length() == 0) {
				return map("message", "0");
			}
			feedback.add(map("staffid", str(in, "staffid"), "opinion", str(in, "opinion"), "tel", str(in, "tel"),
					"time", System.currentTimeMillis()));
			StubServer.log("feedback from " + str(in, "tel") + ": " + str(in, "opinion"));
			return map("message", "1");
		}
		return null;
	}

	/** 修改个人资料：文字字段，头像文件 avatar */
	static Object updatePersonal(Multipart form) {
		Staff s = staffs.get(form.text("userId"));
		if (s == null || form.text("name").trim().length() == 0) {
			return map("msg", "2");
		}
		s.name = form.text("name").trim();
		s.istel = form.text("istel");
		s.signature = form.text("signature");
		s.post = form.text("post");
		s.mail = form.text("mail");
		s.sex = form.text("sex");
		s.birthday = form.text("birthday");
		if (form.files.containsKey("avatar")) {
			s.pic = store(form.files.get("avatar"));
		}
		personalPoints(s);
		return map("msg", "1");
	}

	/** 个人相册：pic1..pic3 新增，以已有图片 id 为名的替换该图片 */
	static Object addUpdatePhoto(Multipart form) {
		Staff s = staffs.get(form.text("userId"));
		if (s == null || form.files.isEmpty()) {
			return map("msg", "0");
		}
		List<Pic> album = albums.get(s.id);
		if (album == null) {
			album = new ArrayList<Pic>();
			albums.put(s.id, album);
		}
		for (Map.Entry<String, byte[]> e : form.files.entrySet()) {
			Pic replaced = null;
			for (Pic p : album) {
				if (p.id.equals(e.getKey())) {
					replaced = p;
				}
			}
			if (replaced != null) {
				replaced.upload = store(e.getValue());
				replaced.createTime = System.currentTimeMillis();
			} else if (e.getKey().matches("pic[123]")) {
				Pic p = new Pic();
				p.upload = store(e.getValue());
				album.add(p);
			}
		}
		return map("msg", "1");
	}

	/** 个人注册（K_staff_Stream）：无 id 时凭短信验证码建号，有 id 时补全资料（含头像 bytes） */
	static Object registerAndUpdate(JsonObject in) {
		Staff s;
		if (str(in, "id").length() == 0) {
			String tel = str(in, "tel");
			if (tel.length() == 0 || byTel(tel) != null || str(in, "password").length() == 0) {
				return map("message", "3");
			}
			if (!str(in, "code").equals(StubServer.lastCode(tel))) {
				return map("message", "2");
			}
			s = new Staff();
			s.tel = tel;
			s.password = str(in, "password");
			if (companies.containsKey(str(in, "enterpriseid"))) {
				s.enterpriseId = str(in, "enterpriseid");
			}
			staffs.put(s.id, s);
			Xmpp.addUser(s.fireName, s.firePass);
		} else {
			s = staffs.get(str(in, "id"));
			if (s == null) {
				return map("message", "0");
			}
		}
		if (in.has("name")) s.name = str(in, "name");
		if (in.has("birthday")) s.birthday = str(in, "birthday");
		if (in.has("post")) s.post = str(in, "post");
		if (in.has("sex")) s.sex = str(in, "sex");
		if (in.has("signature")) s.signature = str(in, "signature");
		if (in.has("istel")) s.istel = str(in, "istel");
		if (in.has("bytes")) {
			byte[] bytes = new Gson().fromJson(in.get("bytes"), byte[].class);
			if (bytes.length > 0) {
				s.pic = store(bytes);
			}
		}
		personalPoints(s);
		return map("message", "1", "id", s.id);
	}

	/** Personal data complete (name, post, sex, birthday, signature, mail, avatar): points once. */
	static void personalPoints(Staff s) {
		for (String field : new String[] { s.name, s.post, s.sex, s.birthday, s.signature, s.mail, s.pic }) {
			if (field == null || field.trim().length() == 0) {
				return;
			}
		}
		if (personalDone.add(s.id)) {
			Points.award(s.id, Points.PERSONAL, PERSONAL_POINTS);
		}
	}

	/** Company data complete (every field of the company form, and the logo): its representative gets points once. */
	static void companyPoints(Company c) {
		for (String field : new String[] { c.name, c.shortName, c.address, c.tel, c.industryid, c.wechatNO, c.webSite,
				c.mail, c.description, c.logo }) {
			if (field == null || field.trim().length() == 0) {
				return;
			}
		}
		for (Staff s : staffs.values()) {
			if (s.represent && s.enterpriseId.equals(c.id) && companyDone.add(c.id)) {
				Points.award(s.id, Points.COMPANY, COMPANY_POINTS);
			}
		}
	}

	static List<Object> pics(List<Pic> list, String base) {
		List<Object> result = new ArrayList<Object>();
		for (Pic p : list) {
			result.add(map("picUrl", url(base, p.upload), "picId", p.id, "createTime", p.createTime));
		}
		return result;
	}
}

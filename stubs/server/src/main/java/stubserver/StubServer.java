/*
 * Stand-in for the app's backend server. The real one can't be had, so this small program
 * answers the endpoints that util/DataUtil calls (http://127.0.0.1:8088/Xxx.do?m=method), doing
 * the work on data held in memory: accounts, companies, join requests, partners. JSON bodies are
 * read as HttpUtil sends them (the request body), multipart bodies for the company forms; the
 * replies carry the keys that JsonUtil's beans and the screens read. Uploaded pictures are kept
 * in memory and served back at /upload/NAME. It also starts the chat server (see Xmpp).
 *
 * Start: java stubserver.StubServer (ports from -Dstub.http.port, default 8088, and
 * -Dstub.xmpp.port, default 5222), or StubServer.startOnce() from a test.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** JVM-wide flag: tests may load this class in more than one class loader. */
	private static final String STARTED = "stubserver.started";
	/** Last code sent to a phone, kept JVM-wide for the same reason. */
	private static final String CODE = "stubserver.code.";

	/** The customer-service account (ConstantUtils.CUSTOMER_SERVICE_*), added as partner at first login. */
	static final String CUSTOMER_SERVICE_ID = "8a23539350dc49930150dc4b46670004";
	static final String CUSTOMER_SERVICE_FIRE_NAME = "8a23539350dc4aad0150dc4b46590001";
	static final String CUSTOMER_SERVICE_FIRE_PASS = "kefu";

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Gson GSON = new Gson();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Object LOCK = new Object();

	static final Map<String, Staff> staffs = new LinkedHashMap<String, Staff>();
	static final Map<String, Company> companies = new LinkedHashMap<String, Company>();
	static final List<Verify> verifies = new ArrayList<Verify>();
	static final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	static final Map<String, Set<String>> blacks = new HashMap<String, Set<String>>();
	static final Map<String, String> pushIds = new HashMap<String, String>();
	static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	/** 员工（用户） */
	static class Staff {
		String id = newId();
		String tel;
		String password; // lowercase MD5 hex, as the app sends it
		String name = "";
		String post = "";
		String sex = "";
		String birthday = "";
		String signature = "";
		String pic = ""; // upload name
		String istel = "0";
		String mail = "";
		String enterpriseId = "";
		boolean represent;
		String fireName = newId();
		String firePass = newId().substring(0, 12);
		Double lat, lng; // last position reported
	}

	/** 公司 */
	static class Company {
		String id = newId();
		String name = "";
		String shortName = "";
		String address = "";
		String tel = "";
		String industryid = "";
		String wechatNO = "";
		String webSite = "";
		String mail = "";
		String description = "";
		String logo = ""; // upload name
		Map<String, String> pics = new LinkedHashMap<String, String>(); // picId -> upload name
		String registerdate = "";
		Double lat, lng; // last position one of its staff reported
	}

	/** 员工验证（加入公司的申请） */
	static class Verify {
		String id = newId();
		String proposerId;
		String accepterId;
		int isAgree; // 0 pending, 1 agreed, 2 rejected
		long createTime = System.currentTimeMillis();
	}

	public static void main(String[] args) {
		startOnce();
	}

	/** Starts the HTTP server and the chat server once per JVM; later calls do nothing. */
	public static synchronized void startOnce() {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		int httpPort = Integer.parseInt(System.getProperty("stub.http.port", "8088"));
		int xmppPort = Integer.parseInt(System.getProperty("stub.xmpp.port", "5222"));
		try {
			Xmpp.start(xmppPort);
			seed();
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
			server.createContext("/", new Handler());
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		} catch (Exception e) {
			throw new RuntimeException("stub server did not start", e);
		}
		System.setProperty(STARTED, "true");
		log("HTTP on 127.0.0.1:" + httpPort + ", XMPP on 127.0.0.1:" + xmppPort + " (domain " + Xmpp.DOMAIN + ")");
	}

	/** The last verification code sent to this phone, or null. */
	public static String lastCode(String phone) {
		return System.getProperty(CODE + phone);
	}

	private static void seed() {
		Staff kefu = new Staff();
		kefu.id = CUSTOMER_SERVICE_ID;
		kefu.tel = "13800000000";
		kefu.name = "李小美";
		kefu.post = "客服";
		kefu.fireName = CUSTOMER_SERVICE_FIRE_NAME;
		kefu.firePass = CUSTOMER_SERVICE_FIRE_PASS;
		staffs.put(kefu.id, kefu);
		Xmpp.addUser(kefu.fireName, kefu.firePass);
	}

	static class Handler implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				if (path.startsWith("/upload/")) {
					serveUpload(ex, path.substring("/upload/".length()));
					return;
				}
				if (path.equals("/sm.htm")) {
					send(ex, 200, "text/html;charset=UTF-8", Points.rules().getBytes(UTF8));
					return;
				}
				String m = param(ex.getRequestURI().getRawQuery(), "m");
				byte[] body = readAll(ex.getRequestBody());
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				String host = ex.getRequestHeaders().getFirst("Host");
				String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
				Object reply;
				synchronized (LOCK) {
					reply = route(path.substring(1) + "?m=" + m, body, type, base);
				}
				if (reply == null) {
					log(path + "?m=" + m + " -> unknown");
					send(ex, 404, "text/plain", "unknown".getBytes(UTF8));
				} else {
					String json = GSON.toJson(reply);
					log(path + "?m=" + m + " -> " + shorten(json));
					send(ex, 200, "application/json;charset=UTF-8", json.getBytes(UTF8));
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", "error".getBytes(UTF8));
			}
		}
	}

	/** Answers one call; null when the endpoint is unknown. */
	static Object route(String call, byte[] body, String type, String base) throws Exception {
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart form = new Multipart(body, type);
			log(call + " " + form.texts + " files " + form.files.keySet());
			if (call.equals("INear.do?m=enterpriseRegister")) {
				return enterpriseRegister(form);
			} else if (call.equals("INear.do?m=updateEnterprise")) {
				return updateEnterprise(form);
			}
			return areas(call, null, form, base);
		}
		String text = new String(body, UTF8);
		log(call + " " + shorten(text));
		JsonObject in = text.trim().length() == 0 ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
		trackPosition(in);

		if (call.equals("Istaff.do?m=Login")) {
			Staff s = byTel(str(in, "username"));
			if (s == null) {
				return map("message", "3");
			}
			return map("message", str(in, "password").equals(s.password) ? "1" : "2");

		} else if (call.equals("Istaff.do?m=CodeByPhone")) {
			// 注册（QYLoginActivity2）和找回密码（ZhuCeFirstActivity）都用它，所以对任何号码都发码；
			// 已注册的号码在 personRegisterStep1 被拒绝
			String tel = str(in, "tel");
			return map("message", "1", "code", sendCode(tel), "tel", tel);

		} else if (call.equals("Istaff.do?m=Code")) {
			String tel = str(in, "tel");
			if (byTel(tel) != null) {
				return map("message", "3");
			}
			return map("message", "1", "code", sendCode(tel), "tel", tel);

		} else if (call.equals("Istaff.do?m=personRegisterStep1")) {
			String tel = str(in, "tel");
			if (tel.length() == 0 || byTel(tel) != null) {
				return map("msg", "3");
			}
			Staff s = new Staff();
			s.tel = tel;
			s.password = str(in, "password");
			staffs.put(s.id, s);
			Xmpp.addUser(s.fireName, s.firePass);
			Nearby.registered(s);
			return map("msg", "1", "staff", map("id", s.id));

		} else if (call.equals("Istaff.do?m=personRegisterStep2")) {
			Staff s = staffs.get(str(in, "userid"));
			if (s == null) {
				return map("msg", "0");
			}
			s.name = str(in, "name");
			s.post = str(in, "post");
			return map("msg", "1");

		} else if (call.equals("Istaff.do?m=personRegisterStep4")) {
			Company c = companies.get(str(in, "enterpriseId"));
			if (c == null) {
				return map("msg", "3");
			}
			List<Object> result = new ArrayList<Object>();
			for (Staff s : staffs.values()) {
				if (s.enterpriseId.equals(c.id)) {
					result.add(map("userName", s.name, "post", s.post, "tel", s.tel));
				}
			}
			return map("msg", "1", "result", result);

		} else if (call.equals("Istaff.do?m=personRegisterStep4_1")) {
			Staff proposer = staffs.get(str(in, "userId"));
			String agree = str(in, "isAgreement");
			Company c = companies.get(str(in, "enterpriseId"));
			if (proposer == null || !(agree.equals("1") || agree.equals("2")) || (agree.equals("1") && c == null)) {
				return map("msg", "0");
			}
			boolean found = false;
			for (Verify v : verifies) {
				if (v.proposerId.equals(proposer.id) && v.accepterId.equals(str(in, "accepter_id")) && v.isAgree == 0) {
					v.isAgree = Integer.parseInt(agree);
					found = true;
				}
			}
			if (!found) {
				return map("msg", "0");
			}
			if (agree.equals("1")) {
				proposer.enterpriseId = c.id;
				proposer.represent = false;
			}
			return map("msg", "1");

		} else if (call.equals("Istaff.do?m=updatePassword")) {
			Staff s = byTel(str(in, "username"));
			if (s == null) {
				return map("message", "3");
			}
			if (!str(in, "oldpass").equals(s.password)) {
				return map("message", "2");
			}
			s.password = str(in, "newpass");
			return map("message", "1");

		} else if (call.equals("Istaff.do?m=updatePasswordByPhone")) {
			Staff s = byTel(str(in, "tel"));
			if (s == null) {
				return map("message", "3");
			}
			s.password = str(in, "newpass");
			return map("message", "1");

		} else if (call.equals("Istaff.do?m=AddImage")) {
			// 聊天图片：K_staff_AddImage 的 bytes（PNG）
			byte[] bytes = in.has("bytes") ? GSON.fromJson(in.get("bytes"), byte[].class) : null;
			if (bytes == null || bytes.length == 0) {
				return map("message", "0");
			}
			String url = base + "/upload/" + store(bytes);
			return map("yuantuUrl", url, "tupianUrl", url, "suoUrl", url);

		} else if (call.equals("INear.do?m=GetStaff")) {
			Staff s = byTel(str(in, "username"));
			if (s == null) {
				return map("message", "3");
			}
			return userBean(s, base);

		} else if (call.equals("INear.do?m=getAllEnterprise")) {
			List<Object> result = new ArrayList<Object>();
			for (Company c : companies.values()) {
				result.add(map("enterpriseName", c.name, "enterpriseId", c.id));
			}
			return map("msg", "1", "result", result);

		} else if (call.equals("INear.do?m=getEnterprise")) {
			Company c = companies.get(str(in, "enterpriseId"));
			if (c == null) {
				return map("msg", "3");
			}
			List<Object> picList = new ArrayList<Object>();
			for (Map.Entry<String, String> e : c.pics.entrySet()) {
				picList.add(map("picUrl", url(base, e.getValue()), "picId", e.getKey()));
			}
			return map("msg", "1", "result", map("industryid", c.industryid, "enterprisename", c.name,
					"enterpriseshortname", c.shortName, "address", c.address, "tel", c.tel, "wechatNO", c.wechatNO,
					"webSite", c.webSite, "mail", c.mail, "enterprisedescription", c.description,
					"logo", url(base, c.logo), "registerdate", c.registerdate, "picList", picList));

		} else if (call.equals("INear.do?m=checkEnterpriseName")) {
			return map("msg", byName(str(in, "enterpriseName")) == null ? "1" : "3");

		} else if (call.equals("opendoorpushctrl.do?m=addPushModel")) {
			pushIds.put(str(in, "cellphone"), str(in, "registration_id"));
			return map("msg", "1");

		} else if (call.equals("opendoorpushctrl.do?m=pushApplyMsg")) {
			Staff accepter = byTel(str(in, "cellphone"));
			Staff proposer = staffs.get(str(in, "userId"));
			if (accepter == null || proposer == null) {
				return map("msg", "0");
			}
			Verify v = null;
			for (Verify old : verifies) {
				if (old.proposerId.equals(proposer.id) && old.accepterId.equals(accepter.id) && old.isAgree == 0) {
					v = old;
				}
			}
			if (v == null) {
				v = new Verify();
				v.proposerId = proposer.id;
				v.accepterId = accepter.id;
				verifies.add(v);
			}
			v.createTime = System.currentTimeMillis();
			log("push to " + accepter.tel + " (registration id " + pushIds.get(accepter.tel) + "): "
					+ proposer.name + " 申请加入公司");
			return map("msg", "1");

		} else if (call.equals("opendoorstaffverifyctrl.do?m=getApplyList")) {
			String accepterId = str(in, "accepter_id");
			List<Object> result = new ArrayList<Object>();
			for (int i = verifies.size() - 1; i >= 0; i--) {
				Verify v = verifies.get(i);
				Staff p = staffs.get(v.proposerId);
				if (v.accepterId.equals(accepterId) && p != null) {
					result.add(map("id", v.id, "isAgree", v.isAgree, "proposer_id", p.id, "accepter_id", v.accepterId,
							"tel", p.tel, "avatar", url(base, p.pic), "proposer_name", p.name,
							"proposer_post", p.post, "create_time", v.createTime));
				}
			}
			if (result.isEmpty()) {
				return map("msg", "3");
			}
			return map("msg", "1", "result", result);

		} else if (call.equals("Ik_blacklist.do?m=GetmyBalcks")) {
			return map("message", "1", "listfb", frendBeans(blacks.get(str(in, "myid")), base));

		} else if (call.equals("Ik_friends.do?m=GetmyFriends")) {
			if (!staffs.containsKey(str(in, "myid"))) {
				return map("message", "3");
			}
			return map("message", "1", "listfb", frendBeans(friends.get(str(in, "myid")), base));

		} else if (call.equals("Ik_friends.do?m=addFriends")) {
			String myid = str(in, "myid");
			String friendid = str(in, "friendid");
			if (!staffs.containsKey(myid) || !staffs.containsKey(friendid)) {
				return map("message", "0");
			}
			set(friends, myid).add(friendid);
			return map("message", "1");

		} else if (call.equals("Ik_friends.do?m=deleteFriends")) {
			boolean removed = set(friends, str(in, "myid")).remove(str(in, "friendid"));
			return map("message", removed ? "1" : "0");

		} else if (call.equals("Ik_friends.do?m=Ismyfriends")) {
			return map("message", set(friends, str(in, "myid")).contains(str(in, "friendid")) ? "1" : "0");
		}
		return areas(call, in, null, base);
	}

	/** Each area's endpoints live in a class of their own; in is the JSON body, or form the multipart one. */
	static Object areas(String call, JsonObject in, Multipart form, String base) throws Exception {
		Object reply = Profile.route(call, in, form, base);
		if (reply == null) reply = Nearby.route(call, in, form, base);
		if (reply == null) reply = GongXu.route(call, in, form, base);
		if (reply == null) reply = Love.route(call, in, form, base);
		if (reply == null) reply = GaoJiu.route(call, in, form, base);
		if (reply == null) reply = BaoDian.route(call, in, form, base);
		if (reply == null && in != null) reply = Push.route(call, in, form, base);
		return reply;
	}

	/**
	 * A call that carries the user's id and the phone's position (x/y or lat/lng, latitude first)
	 * places the user there, and the user's company with them: companies carry no coordinates when
	 * registered, and no geocoding is done.
	 */
	static void trackPosition(JsonObject in) {
		String lat = in.has("x") ? str(in, "x") : str(in, "lat");
		String lng = in.has("y") ? str(in, "y") : str(in, "lng");
		for (String key : new String[] { "staffid", "staffId", "userId", "userid", "proposer_id", "myid" }) {
			if (in.has(key)) {
				place(staffs.get(str(in, key)), lat, lng);
				return;
			}
		}
	}

	static void place(Staff s, String lat, String lng) {
		try {
			if (s != null) {
				s.lat = Double.valueOf(lat);
				s.lng = Double.valueOf(lng);
				Company c = companies.get(s.enterpriseId);
				if (c != null) {
					c.lat = s.lat;
					c.lng = s.lng;
				}
			}
		} catch (NumberFormatException e) {
			// no position in this call
		}
	}

	/** Great-circle distance in kilometres; -1 when a position is unknown. */
	static double km(Double lat1, Double lng1, Double lat2, Double lng2) {
		if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
			return -1;
		}
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A number the app sent as text; the default when it is empty or not a number. */
	static double num(String text, double otherwise) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** 公司注册：建公司，注册人成为它的负责人 */
	static Object enterpriseRegister(Multipart form) {
		Staff s = staffs.get(form.text("userId"));
		String name = form.text("enterprisename").trim();
		if (s == null || name.length() == 0) {
			return map("msg", "0");
		}
		if (byName(name) != null) {
			return map("msg", "4");
		}
		Company c = new Company();
		c.name = name;
		c.registerdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		fillCompany(c, form);
		companies.put(c.id, c);
		s.enterpriseId = c.id;
		s.represent = true;
		Profile.companyPoints(c);
		return map("msg", "1");
	}

	/** 修改公司：文字字段、logo；以图片id为名的文件替换该图片，pic1..pic3 新增图片 */
	static Object updateEnterprise(Multipart form) {
		Company c = companies.get(form.text("enterpriseId"));
		if (c == null) {
			return map("msg", "2");
		}
		if (form.texts.containsKey("enterprisename") && form.text("enterprisename").trim().length() > 0) {
			c.name = form.text("enterprisename").trim();
		}
		fillCompany(c, form);
		for (Map.Entry<String, byte[]> e : form.files.entrySet()) {
			if (c.pics.containsKey(e.getKey())) {
				c.pics.put(e.getKey(), store(e.getValue()));
			}
		}
		Profile.companyPoints(c);
		return map("msg", "1");
	}

	private static void fillCompany(Company c, Multipart form) {
		if (form.texts.containsKey("enterpriseshortname")) c.shortName = form.text("enterpriseshortname");
		if (form.texts.containsKey("address")) c.address = form.text("address");
		if (form.texts.containsKey("tel")) c.tel = form.text("tel");
		if (form.texts.containsKey("industryid")) c.industryid = form.text("industryid");
		if (form.texts.containsKey("wechatNO")) c.wechatNO = form.text("wechatNO");
		if (form.texts.containsKey("webSite")) c.webSite = form.text("webSite");
		if (form.texts.containsKey("mail")) c.mail = form.text("mail");
		if (form.texts.containsKey("enterprisedescription")) c.description = form.text("enterprisedescription");
		if (form.files.containsKey("logoPic")) c.logo = store(form.files.get("logoPic"));
		for (String part : new String[] { "pic1", "pic2", "pic3" }) {
			if (form.files.containsKey(part)) {
				c.pics.put(newId(), store(form.files.get(part)));
			}
		}
	}

	/** A post's pictures (picId -> upload): a file named by a picture's id replaces it, pic1..pic3 add up to three. */
	static void pictures(Map<String, String> pics, Multipart form) {
		for (Map.Entry<String, byte[]> e : form.files.entrySet()) {
			if (pics.containsKey(e.getKey())) {
				pics.put(e.getKey(), store(e.getValue()));
			} else if (e.getKey().matches("pic[123]") && pics.size() < 3) {
				pics.put(newId(), store(e.getValue()));
			}
		}
	}

	/** INear GetStaff: the user joined with their company (UserBean's fields, no "message") */
	static Map<String, Object> userBean(Staff s, String base) {
		Company c = companies.get(s.enterpriseId);
		Map<String, Object> m = map("userId", s.id, "userPhone", s.tel, "userName", s.name, "userZhiwu", s.post,
				"userSex", s.sex, "userData", s.birthday, "userPic", url(base, s.pic), "userContent", s.signature,
				"istel", s.istel, "email", s.mail, "openFireName", s.fireName, "openFirePass", s.firePass,
				"isRepresent", s.represent && c != null);
		m.put("compId", c != null ? c.id : "");
		m.put("compAllName", c != null ? c.name : "");
		m.put("compName", c != null ? c.shortName : "");
		m.put("hangyeId", c != null ? c.industryid : "");
		m.put("compdizhi", c != null ? c.address : "");
		m.put("compPhone", c != null ? c.tel : "");
		m.put("compEmail", c != null ? c.mail : "");
		m.put("compLogo", c != null ? url(base, c.logo) : "");
		m.put("compMiaoshu", c != null ? c.description : "");
		m.put("compZhizhao", "");
		m.put("compZuzhiMa", "");
		m.put("compJuli", "");
		m.put("compJuBao", "");
		return m;
	}

	/** FrendBean list (Ik_friends GetmyFriends, Ik_blacklist GetmyBalcks) */
	static List<Object> frendBeans(Set<String> ids, String base) {
		List<Object> list = new ArrayList<Object>();
		if (ids == null) {
			return list;
		}
		for (String id : ids) {
			Staff s = staffs.get(id);
			if (s == null) {
				continue;
			}
			Company c = companies.get(s.enterpriseId);
			String compName = c == null ? "" : (c.shortName.length() > 0 ? c.shortName : c.name);
			list.add(map("userId", s.id, "userName", s.name, "userContent", s.signature, "userPhone", s.tel,
					"userPic", url(base, s.pic), "compName", compName, "compId", c != null ? c.id : "",
					"openFireName", s.fireName, "userData", s.birthday, "userSex", s.sex, "userZhiwu", s.post,
					"gongxuId", ""));
		}
		return list;
	}

	static Staff byTel(String tel) {
		for (Staff s : staffs.values()) {
			if (s.tel.equals(tel)) {
				return s;
			}
		}
		return null;
	}

	static Company byName(String name) {
		for (Company c : companies.values()) {
			if (c.name.equals(name.trim())) {
				return c;
			}
		}
		return null;
	}

	/** A random six-digit code, written to the log and kept for lastCode(). */
	static String sendCode(String tel) {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		System.setProperty(CODE + tel, code);
		log("SMS to " + tel + ": 验证码 " + code);
		return code;
	}

	/** Keeps an uploaded picture; returns its name under /upload/. */
	static String store(byte[] bytes) {
		String ext = ".bin";
		if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
			ext = ".png";
		} else if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
			ext = ".jpg";
		}
		String name = newId() + ext;
		uploads.put(name, bytes);
		return name;
	}

	static String url(String base, String upload) {
		return upload == null || upload.length() == 0 ? "" : base + "/upload/" + upload;
	}

	static void serveUpload(HttpExchange ex, String name) throws IOException {
		byte[] bytes;
		synchronized (LOCK) {
			bytes = uploads.get(name);
		}
		if (bytes == null) {
			send(ex, 404, "text/plain", "not found".getBytes(UTF8));
		} else {
			send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
					: "application/octet-stream", bytes);
		}
	}

	/** multipart/form-data: text parts and file parts */
	static class Multipart {
		final Map<String, String> texts = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Multipart(byte[] body, String type) {
			String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
			if (boundary.indexOf(';') >= 0) {
				boundary = boundary.substring(0, boundary.indexOf(';'));
			}
			boundary = boundary.replace("\"", "").trim();
			byte[] delimiter = ("--" + boundary).getBytes(UTF8);
			int pos = indexOf(body, delimiter, 0);
			while (pos >= 0) {
				int start = pos + delimiter.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break; // closing delimiter
				}
				start += 2; // CRLF
				int next = indexOf(body, delimiter, start);
				if (next < 0) {
					break;
				}
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
				String headers = new String(body, start, headerEnd - start, UTF8);
				int contentStart = headerEnd + 4;
				int contentEnd = next - 2; // CRLF before the delimiter
				byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
				System.arraycopy(body, contentStart, content, 0, content.length);
				String name = attribute(headers, "name");
				if (attribute(headers, "filename") != null) {
					files.put(name, content);
				} else {
					texts.put(name, new String(content, UTF8));
				}
				pos = next;
			}
		}

		String text(String name) {
			String value = texts.get(name);
			return value == null ? "" : value;
		}

		private static String attribute(String headers, String key) {
			String marker = " " + key + "=\"";
			int i = headers.indexOf(marker);
			if (i < 0) {
				marker = ";" + key + "=\"";
				i = headers.indexOf(marker);
			}
			if (i < 0) {
				return null;
			}
			int start = i + marker.length();
			return headers.substring(start, headers.indexOf('"', start));
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer: for (int i = from; i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	static Set<String> set(Map<String, Set<String>> sets, String key) {
		Set<String> s = sets.get(key);
		if (s == null) {
			s = new LinkedHashSet<String>();
			sets.put(key, s);
		}
		return s;
	}

	static String str(JsonObject in, String key) {
		JsonElement e = in.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static String param(String query, String key) throws IOException {
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(key)) {
					return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				}
			}
		}
		return "";
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static String shorten(String s) {
		return s.length() > 300 ? s.substring(0, 300) + "...(" + s.length() + " chars)" : s;
	}

	static void log(String line) {
		System.out.println("[stub-server] " + line);
	}
}

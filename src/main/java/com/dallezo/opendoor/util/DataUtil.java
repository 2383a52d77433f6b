/*
 * Static gateway between the app screens and the backend server. Each method builds a URL from the
 * shared base address, a controller path and an `m=` action, then posts a request through
 * HttpUtil. The request is a hand-built JSON string, a multipart form of UTF-8 text parts with
 * optional file parts, or a stream bean carrying PNG bytes. The reply goes back as the raw body,
 * as a status string reduced from it, or through a JsonUtil parser into a bean. Apart from the
 * constant base address there is no shared state, and no method depends on another having been
 * called first.
 */
package com.dallezo.opendoor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.dallezo.opendoor.bean.AccessBean;
import com.dallezo.opendoor.bean.AccesserBean;
import com.dallezo.opendoor.bean.AddPingLunBean;
import com.dallezo.opendoor.bean.AllPostBean;
import com.dallezo.opendoor.bean.AllTypePointsBean;
import com.dallezo.opendoor.bean.AllWorkBean;
import com.dallezo.opendoor.bean.ApkBean;
import com.dallezo.opendoor.bean.ApplyPersonsBean;
import com.dallezo.opendoor.bean.BaoDianResults;
import com.dallezo.opendoor.bean.BaoDianXQBean;
import com.dallezo.opendoor.bean.CodeBean;
import com.dallezo.opendoor.bean.CompInfoBean;
import com.dallezo.opendoor.bean.CompNameBean;
import com.dallezo.opendoor.bean.CompanyPersonBean;
import com.dallezo.opendoor.bean.ComplyBean;
import com.dallezo.opendoor.bean.EnterpriseBean;
import com.dallezo.opendoor.bean.FrendResultBean;
import com.dallezo.opendoor.bean.FriendRecordResultBean;
import com.dallezo.opendoor.bean.FuJinBean;
import com.dallezo.opendoor.bean.GongXuBean;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.bean.HobbyResultBean;
import com.dallezo.opendoor.bean.IsDaoBean;
import com.dallezo.opendoor.bean.JpushInfoBean;
import com.dallezo.opendoor.bean.LoginResultBean;
import com.dallezo.opendoor.bean.LoveDetailsBean;
import com.dallezo.opendoor.bean.LoveDianZanRen;
import com.dallezo.opendoor.bean.LoveListBean;
import com.dallezo.opendoor.bean.LovePiPeiBean;
import com.dallezo.opendoor.bean.LovePingLunBean;
import com.dallezo.opendoor.bean.MessageBean;
import com.dallezo.opendoor.bean.ModifyPostBeans;
import com.dallezo.opendoor.bean.MyLoveBean;
import com.dallezo.opendoor.bean.MyPostBeans;
import com.dallezo.opendoor.bean.PPGXResults;
import com.dallezo.opendoor.bean.PPGXXQFristBean;
import com.dallezo.opendoor.bean.QYLoginBean;
import com.dallezo.opendoor.bean.QianDaoBean;
import com.dallezo.opendoor.bean.RegisterBean1;
import com.dallezo.opendoor.bean.TupianResult;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.bean.UserBgBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.tools.L;
import com.itsv.kmyy.enterprise.vo.K_enterprise_Stream;
import com.itsv.kmyy.staff.vo.K_staff_AddImage;
import com.itsv.kmyy.staff.vo.K_staff_Stream;
import com.itsv.kmyy.supply.vo.K_supply_demand_Stream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * 与中处理器文件通信工具类
 */
public class DataUtil {
	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * Base address shared by every request here, read from UrlUtil.OUT_URL once when the class
	 * initializes. Each URL is this prefix followed directly by a controller path, for example ip
	 * + "Istaff.do?m=Login", so the prefix must already end where a controller name can follow.
	 */
	private static final String ip = UrlUtil.OUT_URL;

	/**
	 * 登录接口
	 * 
	 * @param username
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static LoginResultBean getloginData(String username, String password) throws Exception {

		String url = ip + "Istaff.do?m=Login";
		System.out.println("---------------" + url);
		// The body is assembled by hand as {"username":"…","password":"…"}. Both values sit
		// between literal quote characters with no JSONObject.quote escaping, unlike the free-text
		// fields further down, so they are expected to be plain tokens.
		String encoderJson = "{\"username\":" + "\"" + username + "\"" + "," + "\"password\":" + "\"" + password + "\"" + "}";
		System.out.println("login---------" + username);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("帐号密码结果 = " + content);
		// No catch block anywhere in this method. A failure inside HttpUtil or in
		// JsonUtil.getLoginResult reaches the caller through the declared Exception.
		return JsonUtil.getLoginResult(content);

	}
	
	public static LoginResultBean loginNew(String username, String password) throws Exception {
		
		// Same body and parser as getloginData. Only the action name (loginNew instead of Login)
		// and the HttpUtil variant (getContentForPost1 instead of getContentForPost) differ.
		String url = ip + "Istaff.do?m=loginNew";
		System.out.println("---------------" + url);
		String encoderJson = "{\"username\":" + "\"" + username + "\"" + "," + "\"password\":" + "\"" + password + "\"" + "}";
		System.out.println("login---------" + username);
		
		String content = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "登录结果 = " + content);
		return JsonUtil.getLoginResult(content);
		
	}
	
	public static MessageBean getChatMsgBean(String message) throws Exception {
		// Makes no network call. It only hands an already received chat payload string to
		// JsonUtil.getMsgBean and returns the bean that parser builds.
		return JsonUtil.getMsgBean( message);
	}

	/**
	 * 企业登录
	 * 
	 * @param mail
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static QYLoginBean getQYloginData(String mail, String password) throws Exception {

		String url = ip + "INear.do?m=LoginPhone";
		System.out.println("---------------" + url);
		// The account key on the wire is phone, not mail. Whatever the caller passes as mail is
		// sent under "phone", and the reply is parsed into a QYLoginBean by JsonUtil.getqyBean.
		String encoderJson = "{\"phone\":" + "\"" + mail + "\"" + "," + "\"password\":" + "\"" + password + "\"" + "}";
		System.out.println("----------------phone" + mail);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);
		return JsonUtil.getqyBean(content);
	}

	public static String upPassData(String username, String oldpass, String newpass) throws Exception {
		String url = ip + "Istaff.do?m=updatePassword";
		System.out.println("---------------" + url);
		// Three fields, username, oldpass and newpass, are all inserted verbatim between quotes.
		// The separators here are written as "\"," inside the string instead of a separate ","
		// literal, and give the same JSON.
		String encoderJson = "{\"username\":" + "\"" + username + "\"," + "\"oldpass\":" + "\"" + oldpass + "\"," + "\"newpass\":" + "\"" + newpass + "\"}";
		System.out.println("----------------username" + username);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);
		String res = "";
		// Success is a plain substring test on the whole response, not a parse. Any '1' character
		// anywhere in the body gives 成功 and everything else gives 失败, so the caller only ever
		// receives one of these two strings.
		if (content.contains("1")) {
			res = "成功";
		} else {
			res = "失败";
		}
		return res;
	}

	public static String zhuxiaoData(String staffid) throws Exception {
		String url = ip + "Istaff.do?m=DeleteStaffByid";
		System.out.println("---------------" + url);
		String encoderJson = "{\"staffid\":" + "\"" + staffid + "\"}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		// Returns the server body exactly as received. Deciding whether the account removal worked
		// is left to the caller.
		return content;
	}
	
	public static QianDaoBean qianDaoTask(String userId) throws Exception {
		
		// qianDaoTask, showShareTask, getTodayPoints and getMyIntegral each post the same
		// single-field {"userId":"…"} body to different opendoorpointsctrl actions. All four parse
		// the reply with JsonUtil.getQianDao, so they share the QianDaoBean shape.
		String url = ip + "opendoorpointsctrl.do?m=signIn";
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"" + "}";
		Log.e("TAG", "签到参数 = " + encoderJson);
		
		String content = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "签到结果 = " + content);
		
		return JsonUtil.getQianDao(content);
	}
	
	public static QianDaoBean showShareTask(String userId) throws Exception {
		
		// Same request shape as qianDaoTask, but the sharePoints action credits points for a share
		// instead of a sign-in. The reply is parsed the same way.
		String url = ip + "opendoorpointsctrl.do?m=sharePoints";
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"" + "}";
		Log.e("TAG", "分享加分接口参数 = " + encoderJson);
		
		String content = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "分享加分接口结果 = " + content);
		
		return JsonUtil.getQianDao(content);
	}

	public static QianDaoBean getTodayPoints(String userId) throws Exception {
		
		// Read-only counterpart of the two crediting calls above. It asks getTodayPoints for the
		// running total and reuses the QianDaoBean parser.
		String url = ip + "opendoorpointsctrl.do?m=getTodayPoints";
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"" + "}";
		Log.e("TAG", "获取今日即时积分参数 = " + encoderJson);
		
		String content = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "获取今日即时积分结果 = " + content);
		
		return JsonUtil.getQianDao(content);
	}
	
	public static FriendRecordResultBean getInviteVerifyList(String userId) throws Exception {
		
		// Lists invitations already sent by this user. The reply goes to
		// JsonUtil.getInviteVerifyList, the only caller of that parser in this class.
		String url = ip + "opendoorpointsctrl.do?m=getInviteVerifyList";
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"" + "}";
		Log.e("TAG", "已邀请好友参数 = " + encoderJson);
		
		String content = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "已邀请好友结果 = " + content);
		
		return JsonUtil.getInviteVerifyList(content);
	}
	
	public static String addInviteVerify(String userId, String invitedCellphone, String userName, String invited_name) throws Exception {
		
		String url = ip + "opendoorpointsctrl.do?m=addInviteVerify";
		// userName and invited_name go through JSONObject.quote, which adds their surrounding
		// quotes and escapes quotes, backslashes and control characters. A name such as A"B is
		// sent as "A\"B". userId and invitedCellphone are inserted raw.
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"," +
				"\"invitedCellphone\":" + "\"" + invitedCellphone + "\"," +
				"\"userName\":" + JSONObject.quote(userName) + "," +
				"\"invited_name\":" + JSONObject.quote(invited_name) + "}";
		Log.e("TAG", "邀请好友注册app接参数 = " + encoderJson);
		
		String content = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "邀请好友注册app接结果 = " + content);
		// The raw body is returned without any success mapping, unlike the points calls above that
		// parse into a bean.
		return content;
	}
	
	public static IsDaoBean isqianDaoTask(String userId) throws Exception {
		
		// Asks whether today's sign-in has already happened. The answer is parsed by
		// JsonUtil.getIsQianDao into an IsDaoBean, a different bean from the one qianDaoTask
		// returns.
		String url = ip + "opendoorpointsctrl.do?m=isSignIn";
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"" + "}";
		Log.e("TAG", "是否签到参数 = " + encoderJson);
		
		String content = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "是否签到结果 = " + content);
		
		return JsonUtil.getIsQianDao(content);
	}
	
	public static AllTypePointsBean getAllTypePoints(String userId) throws Exception {
		
		// Same single userId body as the other points calls, but this one logs nothing before or
		// after the request. The reply is parsed into an AllTypePointsBean.
		String url = ip + "opendoorpointsctrl.do?m=getAllTypePoints";
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"" + "}";
		
		String content = HttpUtil.getContentForPost1(url, encoderJson);
		
		return JsonUtil.getAllTypePoints(content);
	}
	
	public static QianDaoBean getMyIntegral(String userId) throws Exception {
		
		// Posts to the getMyPoints action. The reply is parsed with the same getQianDao parser
		// used by the sign-in and share calls.
		String url = ip + "opendoorpointsctrl.do?m=getMyPoints";
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"" + "}";
		
		String content = HttpUtil.getContentForPost1(url, encoderJson);
		
		Log.e("TAG", "获取我的积分接口结果 = " + content);
		return JsonUtil.getQianDao(content);
	}
	
	public static UserBean getUserBean(String username) throws Exception {

		// Looks up a staff record by username through the INear controller with getContentForPost.
		// The reply becomes a UserBean via JsonUtil.getUserBean.
		String url = ip + "INear.do?m=GetStaff";
		System.out.println("---------------" + url);
		String encoderJson = "{\"username\":" + "\"" + username + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		Log.e("TAG", "个人信息 = " + content);
		return JsonUtil.getUserBean(content);
	}

	public static JpushInfoBean getJpushInfo(String userId) throws Exception {

		// Fetches the push-message state for a user from opendoorpushctrl. The reply is parsed by
		// JsonUtil.getJPushBean; deleteMsgTask further down removes entries from the same
		// controller.
		String url = ip + "opendoorpushctrl.do?m=getPushMsgByUserId";
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"" + "}";
		Log.e("TAG", "获取推送红点信息 = " + encoderJson);

		String content = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "获取推送红点结果 = " + content);
		return JsonUtil.getJPushBean(content);
	}

	/**
	 * 附近
	 * 
	 * @param staffid
	 * @param industryid
	 * @param enterprisename
	 * @param x
	 * @param y
	 * @param pageSize
	 * @param pageNum
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<FuJinBean> getFuJinData(String staffid, String industryid, String enterprisename, String x, String y,
			String pageSize, String pageNum) throws Exception {

		String url = ip + "INear.do?m=GetNear";
		System.out.println("---------------" + url);
		// enterprisename is the only escaped field, through JSONObject.quote. staffid, industryid,
		// the x/y coordinates and the paging values are all JSON strings, so pageNum 1 is sent as
		// "pageNum":"1", not as a number.
		String encoderJson = "{\"staffid\":" + "\"" + staffid + "\"" + "," + "\"industryid\":" + "\"" + industryid + "\"" + "," + "\"enterprisename\":"
				+ JSONObject.quote(enterprisename) + "," + "\"x\":" + "\"" + x + "\"" + "," + "\"y\":" + "\"" + y + "\"" + "," + "\"pageSize\":" + "\"" + pageSize
				+ "\"" + "," + "\"pageNum\":" + "\"" + pageNum + "\"" + "}";

		// Logs through the project's L helper instead of Log.e or System.out, which the
		// neighbouring methods use.
		L.i("附近--encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("------附近信息---------" + content);

		// The whole list conversion happens inside JsonUtil.getFuJinData. This method returns
		// whatever list that parser builds, with no extra filtering.
		return JsonUtil.getFuJinData(content);

	}

	/**
	 * 所有的供需
	 * 
	 * @param staffid
	 * @param industryid
	 * @param content
	 * @param issuetype
	 * @param x
	 * @param y
	 * @param pageSize
	 * @param pageNum
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<GongXuBean2> getGongXuData(String staffid, String industryid, String content, String issuetype, String x, String y,
			String pageSize, String pageNum) throws Exception {

		String url = ip + "ISupplyDemandSecond.do?m=getSupplyDemand";
		System.out.println("---------------" + url);
		// The search text is the only field escaped with JSONObject.quote. issuetype, coordinates
		// and paging go out as quoted strings, in the same style as getFuJinData.
		String encoderJson = "{\"staffid\":" + "\"" + staffid + "\"" + "," + "\"industryid\":" + "\"" + industryid + "\"" + "," + "\"content\":"
				+ JSONObject.quote(content) + "," + "\"issuetype\":" + "\"" + issuetype + "\"" + "," + "\"x\":" + "\"" + x + "\"" + "," + "\"y\":" + "\"" + y + "\""
				+ "," + "\"pageSize\":" + "\"" + pageSize + "\"" + "," + "\"pageNum\":" + "\"" + pageNum + "\"" + "}";
		System.out.println("-获取供需参数 = " + encoderJson);

		// The reply is held in content2 because the name content is already taken by the
		// search-text parameter.
		String content2 = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "获取供需结果 = " + content2);

		GongXuBean mBean = JsonUtil.getGongxuData(content2);

		// A null message, or one that is not exactly "1", yields a new empty list instead of the
		// parsed result. Callers can therefore iterate without a null check. This is an exact
		// equals, not the substring test used by the status methods.
		if (mBean.getMessage() != null && mBean.getMessage().equals("1")) {

			return mBean.getResult();
		} else {
			return new ArrayList<GongXuBean2>();
		}

	}

	/**
	 * 发布新约吧
	 * 
	 * @param role
	 * @param publisher_id
	 * @param activity_type
	 * @param publisher_gender
	 * @param region
	 * @param address
	 * @param start_time
	 * @param end_time
	 * @param pay_type
	 * @param count
	 * @param gender
	 * @param avg_pay
	 * @param introduce
	 * @param dataList
	 * @return
	 * @throws Exception
	 */
	public static String commitLove(int role, String publisher_id, String activity_type, String publisher_gender, String region, String address,
			String start_time, String end_time, int pay_type, String count, int gender, String avg_pay, String introduce, ArrayList<File> dataList)
			throws Exception {

		// A multipart form is used instead of JSON because up to three image files travel with the
		// text. Every text part is a StringBody encoded as UTF-8, so non-ASCII text arrives in
		// that encoding.
		MultipartEntity reqEntity = new MultipartEntity();

		Charset charset = Charset.forName("UTF-8");
		reqEntity.addPart("role", new StringBody(String.valueOf(role), charset));
		reqEntity.addPart("publisher_id", new StringBody(publisher_id, charset));
		reqEntity.addPart("activity_type", new StringBody(activity_type, charset));
		reqEntity.addPart("publisher_gender", new StringBody(publisher_gender, charset));
		reqEntity.addPart("region", new StringBody(region, charset));
		reqEntity.addPart("address", new StringBody(address, charset));
		reqEntity.addPart("start_time", new StringBody(start_time, charset));
		reqEntity.addPart("end_time", new StringBody(end_time, charset));
		// pay_type 0 counts as unset, and the part is left out of the form entirely. Any other
		// int, negatives included, is sent as its decimal string, for example 2 becomes "2".
		if (pay_type != 0) {

			reqEntity.addPart("pay_type", new StringBody(String.valueOf(pay_type), charset));
		}
		// count is only added when it is neither null nor empty, since TextUtils.isEmpty covers
		// both cases. The other text fields are added unconditionally.
		if (!TextUtils.isEmpty(count)) {

			reqEntity.addPart("count", new StringBody(count, charset));
		}
		reqEntity.addPart("gender", new StringBody(String.valueOf(gender), charset));
		reqEntity.addPart("avg_pay", new StringBody(avg_pay, charset));
		reqEntity.addPart("introduce", new StringBody(introduce, charset));

		// Only lists of exactly one, two or three files attach anything, to pic1..pic3 in list
		// order. A null, empty or longer list attaches no files. A null element only drops its own
		// slot, so [f, null, g] sends pic1 and pic3.
		if (dataList != null && dataList.size() > 0) {

			if (dataList.size() == 1) {

				if (dataList.get(0) != null) {
					reqEntity.addPart("pic1", new FileBody(dataList.get(0)));
				}

			} else if (dataList.size() == 2) {

				if (dataList.get(0) != null) {
					reqEntity.addPart("pic1", new FileBody(dataList.get(0)));
				}
				if (dataList.get(1) != null) {
					reqEntity.addPart("pic2", new FileBody(dataList.get(1)));
				}

			} else if (dataList.size() == 3) {

				if (dataList.get(0) != null) {
					reqEntity.addPart("pic1", new FileBody(dataList.get(0)));
				}
				if (dataList.get(1) != null) {
					reqEntity.addPart("pic2", new FileBody(dataList.get(1)));
				}
				if (dataList.get(2) != null) {
					reqEntity.addPart("pic3", new FileBody(dataList.get(2)));
				}

			}

		}

		String url = ip + "opendooractivityctrl.do?m=addActivity";
		Log.e("TAG", "发布新活参数  = end_time = " + end_time);
		// getContentForPost2 is the HttpUtil variant that takes the multipart entity. The raw
		// server body is logged twice and returned without interpretation.
		String content2 = HttpUtil.getContentForPost2(url, reqEntity);
		System.out.println("发布新活动结果 = " + content2);
		Log.e("TAG", "发布新活动结果 = " + content2);
		return content2;

	}

	/**
	 * 更新活动
	 * 
	 * @param role
	 * @param id
	 * @param publisher_id
	 * @param activity_type
	 * @param publisher_gender
	 * @param region
	 * @param address
	 * @param place
	 * @param start_time
	 * @param end_time
	 * @param pay_type
	 * @param count
	 * @param gender
	 * @param avg_pay
	 * @param introduce
	 * @param dataList
	 * @param picId1
	 * @param picId2
	 * @param picId3
	 * @return
	 * @throws Exception
	 */
	public static String modifyLove(int role, String id, String publisher_id, String activity_type, String publisher_gender, String region,
			String address, String place, String start_time, String end_time, int pay_type, String count, int gender, String avg_pay, String introduce,
			ArrayList<File> dataList, String picId1, String picId2, String picId3) throws Exception {

		// Same form as commitLove, with id and place added. Here count is always sent, while
		// avg_pay becomes the optional field, added only when non-empty.
		MultipartEntity reqEntity = new MultipartEntity();

		Charset charset = Charset.forName("UTF-8");
		reqEntity.addPart("role", new StringBody(String.valueOf(role), charset));
		reqEntity.addPart("id", new StringBody(id, charset));
		reqEntity.addPart("publisher_id", new StringBody(publisher_id, charset));
		reqEntity.addPart("activity_type", new StringBody(activity_type, charset));
		reqEntity.addPart("publisher_gender", new StringBody(publisher_gender, charset));
		reqEntity.addPart("region", new StringBody(region, charset));
		reqEntity.addPart("address", new StringBody(address, charset));
		reqEntity.addPart("place", new StringBody(place, charset));
		reqEntity.addPart("start_time", new StringBody(start_time, charset));
		reqEntity.addPart("end_time", new StringBody(end_time, charset));
		if (pay_type != 0) {

			reqEntity.addPart("pay_type", new StringBody(String.valueOf(pay_type), charset));
		}
		reqEntity.addPart("count", new StringBody(count, charset));
		reqEntity.addPart("gender", new StringBody(String.valueOf(gender), charset));
		if (!TextUtils.isEmpty(avg_pay)) {
			reqEntity.addPart("avg_pay", new StringBody(avg_pay, charset));
		}
		reqEntity.addPart("introduce", new StringBody(introduce, charset));

		// The size ladder works as in commitLove, but each file's part name can be replaced. When
		// picIdN is non-empty, that string itself becomes the part name; otherwise the default
		// pic1..pic3 is used. Example: one file with picId1 "p9" sends a part named p9 instead of
		// pic1.
		if (dataList != null && dataList.size() > 0) {

			if (dataList.size() == 1) {

				if (dataList.get(0) != null) {
					if (!TextUtils.isEmpty(picId1)) {
						reqEntity.addPart(picId1, new FileBody(dataList.get(0)));
					} else {
						reqEntity.addPart("pic1", new FileBody(dataList.get(0)));
					}
				}

			} else if (dataList.size() == 2) {

				if (dataList.get(0) != null) {
					if (!TextUtils.isEmpty(picId1)) {
						reqEntity.addPart(picId1, new FileBody(dataList.get(0)));
					} else {
						reqEntity.addPart("pic1", new FileBody(dataList.get(0)));
					}
				}
				if (dataList.get(1) != null) {
					if (!TextUtils.isEmpty(picId2)) {
						reqEntity.addPart(picId2, new FileBody(dataList.get(1)));
					} else {
						reqEntity.addPart("pic2", new FileBody(dataList.get(1)));
					}
				}

			} else if (dataList.size() == 3) {

				if (dataList.get(0) != null) {
					if (!TextUtils.isEmpty(picId1)) {
						reqEntity.addPart(picId1, new FileBody(dataList.get(0)));
					} else {
						reqEntity.addPart("pic1", new FileBody(dataList.get(0)));
					}
				}
				if (dataList.get(1) != null) {
					if (!TextUtils.isEmpty(picId2)) {
						reqEntity.addPart(picId2, new FileBody(dataList.get(1)));
					} else {
						reqEntity.addPart("pic2", new FileBody(dataList.get(1)));
					}
				}
				if (dataList.get(2) != null) {

					if (!TextUtils.isEmpty(picId3)) {
						reqEntity.addPart(picId3, new FileBody(dataList.get(2)));
					} else {
						reqEntity.addPart("pic3", new FileBody(dataList.get(2)));
					}
				}

			}

		}

		String url = ip + "opendooractivityctrl.do?m=updateActivity";
		Log.e("TAG", "更新活动参数  = end_time = " + end_time);
		String content2 = HttpUtil.getContentForPost2(url, reqEntity);
		// This stdout line still reads 发布新活动 although the action is updateActivity. The Log.e line
		// after it carries the update wording.
		System.out.println("发布新活动结果 = " + content2);
		Log.e("TAG", "更新活动结果 = " + content2);
		return content2;

	}

	/**
	 * 根据ID获取供需详情
	 * 
	 * @param supplyDemandId
	 * @param enterprisId
	 * @return
	 * @throws Exception
	 * 
	 */
	public static PPGXXQFristBean getGXXQData(String supplyDemandId, String enterprisId) throws Exception {

		String url = ip + "ISupplyDemandSecond.do?m=getSD";
		System.out.println("---------------" + url);
		// Two ids are sent as quoted strings, in the order supplyDemandId then enterprisId, the
		// key spelled as written. The reply is parsed into a PPGXXQFristBean.
		String encoderJson = "{\"supplyDemandId\":" + "\"" + supplyDemandId + "\"" + ",\"enterprisId\":\"" + enterprisId + "\"}";

		Log.e("TAG", "供需详情参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "供需详情结果 = " + content2);
		return JsonUtil.getGXXQData(content2);

	}

	/**
	 * 获取自己发布的招聘信息
	 * 
	 * @param pageNo
	 * @param issuer_id
	 * @return
	 * @throws Exception
	 */
	public static MyPostBeans getMyRecruitmentList(String pageNo, String issuer_id) throws Exception {

		String url = ip + "opendoorrecruitmentctrl.do?m=getMyRecruitmentList";
		System.out.println("---------------" + url);
		// pageNo is sent as a quoted string here, unlike getMyBaoDian, which sends its page number
		// as a bare JSON number.
		String encoderJson = "{\"pageNo\":\"" + pageNo + "\",\"issuer_id\":\"" + issuer_id + "\"}";

		Log.e("TAG", "获取自己发布的招聘信息参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取自己发布的招聘信息结果 = " + content2);

		return JsonUtil.getPostBeans(content2);
	}

	/**
	 * 获取招聘的详情
	 * 
	 * @param recruitment_id
	 * @return
	 * @throws Exception
	 */
	public static ModifyPostBeans getGaoJiuDetails(String recruitment_id) throws Exception {

		String url = ip + "opendoorrecruitmentctrl.do?m=getRecruitmentDetails";
		System.out.println("---------------" + url);
		String encoderJson = "{\"recruitment_id\":\"" + recruitment_id + "\"}";

		Log.e("TAG", "招聘信息详情参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "招聘信息详情结果 = " + content2);

		// The parsed bean is kept in a local so it can be logged before returning.
		ModifyPostBeans mResult = JsonUtil.getGaoJiuBean(content2);

		// The log reads the job position through getRecruitment(). If the parser returns null, or
		// a bean without a recruitment, this line throws NullPointerException before anything is
		// returned.
		Log.e("TAG", "职位 = " + mResult.getRecruitment().getJob_position());

		return mResult;
	}

	/**
	 * 获取所有职位
	 * 
	 * @return
	 * @throws Exception
	 */
	public static AllPostBean getAllPost() throws Exception {

		String url = ip + "opendoorrecruitmentctrl.do?m=getAllPosition";

		// The getAllPosition action takes no parameters, so an empty string is posted as the body.
		String encoderJson = "";

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "所有职位结果 = " + content2);

		return JsonUtil.getAllPostBean(content2);
	}

	/**
	 * 统计浏览人数的接口
	 * 
	 * @param recruitmentId
	 * @param visitorId
	 * @return
	 * @throws Exception
	 */
	public static AccessBean getNearNumTask(String recruitmentId, String visitorId) throws Exception {

		String url = ip + "opendoorrecruitmentctrl.do?m=updatePV";
		// Posts both ids to the updatePV action, so this call records a view as well as returning
		// the count. The reply is parsed into the same AccessBean shape that getAccessNum uses.
		String encoderJson = "{\"recruitmentId\":\"" + recruitmentId + "\",\"visitorId\":\"" + visitorId + "\"}";

		Log.e("TAG", "获取浏览人数参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取浏览人数结果 = " + content2);

		return JsonUtil.getAccessBean(content2);
	}

	/**
	 * 删除自己发布的招聘信息
	 * 
	 * @param recruitment_id
	 * @return
	 * @throws Exception
	 */
	public static String deletePost(String recruitment_id) throws Exception {

		String url = ip + "opendoorrecruitmentctrl.do?m=deleteRecruitment";
		System.out.println("---------------" + url);
		String encoderJson = "{\"recruitment_id\":\"" + recruitment_id + "\"}";

		Log.e("TAG", "删除发布的职位参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "删除发布的职位结果 = " + content2);

		// Returns the raw body. Unlike deleteBaoDian, no '1'/'0' mapping is applied here.
		return content2;
	}

	/**
	 * 获取所有已发布的招聘信息
	 * 
	 * @param position
	 * @param region
	 * @param lat
	 * @param lng
	 * @param start
	 * @param limit
	 * @param sort
	 * @return
	 * @throws Exception
	 */
	public static AllWorkBean getAllNewPost(String position, String region, String lat, String lng, int start, int limit, int sort) throws Exception {

		String url = ip + "opendoorrecruitmentctrl.do?m=getmatchedRecruitment";
		// position is escaped through JSONObject.quote, and region, lat and lng are quoted
		// strings. start, limit and sort are appended as bare JSON numbers, so start 0, limit 10,
		// sort 1 ends the body with "start":0,"limit":10,"sort":1}.
		String encoderJson = "{\"position\":" + JSONObject.quote(position) + ",\"region\":\"" + region + "\",\"lat\":\"" + lat + "\",\"lng\":\"" + lng + "\",\"start\":"
				+ start + ",\"limit\":" + limit + ",\"sort\":" + sort + "}";

		Log.e("TAG", " 所有已发布的招聘信息参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", " 所有已发布的招聘信息结果 = " + content2);

		return JsonUtil.getAllWorkBean(content2);
	}

	/**
	 * 获取所有约吧
	 * 
	 * @param gender
	 * @param region
	 * @param lat
	 * @param lng
	 * @param start
	 * @param limit
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static LoveListBean getAllLove(String gender, String region, String lat, String lng, int start, int limit, String type) throws Exception {

		String url = ip + "opendooractivityctrl.do?m=getActivityList";
		// gender, region, coordinates and type are quoted strings, while start and limit are bare
		// numbers. The reply shares JsonUtil.getAllLoveBean with the three invite and apply list
		// calls below.
		String encoderJson = "{\"gender\":\"" + gender + "\",\"region\":\"" + region + "\",\"lat\":\"" + lat + "\",\"lng\":\"" + lng + "\",\"start\":" + start
				+ ",\"limit\":" + limit + ",\"type\":\"" + type + "\"}";

		Log.e("TAG", " 获取活动列表参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", " 获取活动列表结果 = " + content2);

		return JsonUtil.getAllLoveBean(content2);
	}

	/**
	 * 获取我的约吧
	 * 
	 * @param publisher_id
	 * @return
	 * @throws Exception
	 */
	public static MyLoveBean getMyLove(String publisher_id) throws Exception {

		String url = ip + "opendooractivityctrl.do?m=getMyActivity";
		// Only the publisher id is sent. The reply is parsed into a MyLoveBean by getMyLoveeBean,
		// a different bean from the public list calls.
		String encoderJson = "{\"publisher_id\":\"" + publisher_id + "\"}";

		Log.e("TAG", " 获取我已发布活动的列表接口 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", " 获取我已发布活动的列表接口 = " + content2);

		return JsonUtil.getMyLoveeBean(content2);
	}

	/**
	 * 获取 约吧列表---已邀请
	 * 
	 * @param proposer_id
	 * @param lat
	 * @param lng
	 * @return
	 * @throws Exception
	 */
	public static LoveListBean getLoveList(String proposer_id, String lat, String lng) throws Exception {

		String url = ip + "opendooractivityverifyctrl.do?m=getInviteList";
		String encoderJson = "{\"proposer_id\":\"" + proposer_id + "\",\"lat\":\"" + lat + "\",\"lng\":\"" + lng + "\"}";
		// lat 纬度, lng 经度

		Log.e("TAG", "获取受邀活动参数 = " + encoderJson);

		// Uses the opendooractivityverifyctrl controller rather than opendooractivityctrl. The
		// reply still becomes a LoveListBean, so it can be shown with the same list code as
		// getAllLove.
		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取受邀活动结果 = " + content2);

		return JsonUtil.getAllLoveBean(content2);
	}

	public static LoveListBean getBaoMingLoveList(String proposer_id) throws Exception {

		// Same controller and parser as getLoveList, but no coordinates are sent, only the
		// proposer id.
		String url = ip + "opendooractivityverifyctrl.do?m=getMyApplyList";
		String encoderJson = "{\"proposer_id\":\"" + proposer_id + "\"}";

		Log.e("TAG", "获取用户已申请活动列表参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取用户已申请活动列表结果 = " + content2);

		return JsonUtil.getAllLoveBean(content2);
	}

	/**
	 * 获取已报名列表
	 * 
	 * @param proposer_id
	 * @param lat
	 * @param lng
	 * @return
	 * @throws Exception
	 */
	public static LoveListBean getYiBaoMingList(String proposer_id, String lat, String lng) throws Exception {

		// Same three-field body as getLoveList, sent to the getAttendList action instead of
		// getInviteList.
		String url = ip + "opendooractivityverifyctrl.do?m=getAttendList";
		String encoderJson = "{\"proposer_id\":\"" + proposer_id + "\",\"lat\":\"" + lat + "\",\"lng\":\"" + lng + "\"}";

		Log.e("TAG", "获取已报名参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取已报名结果 = " + content2);

		return JsonUtil.getAllLoveBean(content2);
	}

	/**
	 * 删除自己发布的约吧
	 * 
	 * @param activity_id
	 * @return
	 * @throws Exception
	 */
	public static String deleteLove(String activity_id) throws Exception {

		String url = ip + "opendooractivityctrl.do?m=deleteActivity";
		// Returns the raw body for the caller to interpret, with no success mapping.
		String encoderJson = "{\"activity_id\":\"" + activity_id + "\"}";

		Log.e("TAG", "删除活动参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "删除活动结果 = " + content2);

		return content2;

	}

	/**
	 * 获取活动详情
	 * 
	 * @param activity_id
	 * @param lat
	 * @param lng
	 * @return
	 * @throws Exception
	 */
	public static LoveDetailsBean getLoveDetails(String activity_id, String lat, String lng) throws Exception {

		String url = ip + "opendooractivityctrl.do?m=getActivityDetails";
		// Coordinates travel with the activity id, as quoted strings, alongside the id. The reply
		// is parsed into a LoveDetailsBean.
		String encoderJson = "{\"activity_id\":\"" + activity_id + "\",\"lat\":\"" + lat + "\",\"lng\":\"" + lng + "\"}";

		Log.e("TAG", "获取活动详情参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取活动详情结果 = " + content2);

		return JsonUtil.getLoveDetailsBean(content2);
	}

	/**
	 * 完成活动
	 * 
	 * @param activity_id
	 * @param status
	 * @return
	 * @throws Exception
	 */
	public static String completeLove(String activity_id, int status) throws Exception {

		String url = ip + "opendooractivityctrl.do?m=finishActivity";
		// status is an int appended as a bare JSON number, for example "status":1, while
		// activity_id stays a quoted string.
		String encoderJson = "{\"activity_id\":\"" + activity_id + "\",\"status\":" + status + "}";

		Log.e("TAG", "完成活动参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "完成活动结果 = " + content2);

		return content2;
	}

	/**
	 * 同意加入约吧
	 * 
	 * @param accepter_id
	 * @param proposer_id
	 * @param activity_id
	 * @param isAgree
	 * @return
	 * @throws Exception
	 */
	public static String agreeAddLove(String accepter_id, String proposer_id, String activity_id, int isAgree) throws Exception {

		String url = ip + "opendooractivityverifyctrl.do?m=handleActivityVerify";
		// Three ids are quoted strings and isAgree is a bare number, so with isAgree 1 the body
		// ends "isAgree":1}. The raw reply is returned.
		String encoderJson = "{\"accepter_id\":\"" + accepter_id + "\",\"proposer_id\":\"" + proposer_id + "\",\"activity_id\":\"" + activity_id
				+ "\",\"isAgree\":" + isAgree + "}";

		Log.e("TAG", "处理活动验证参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "处理活动验证结果 = " + content2);

		return content2;
	}

	/**
	 * 获取个人的爱好
	 * 
	 * @param user_id
	 * @return
	 * @throws Exception
	 */
	public static HobbyResultBean getUserHobby(String user_id) throws Exception {

		String url = ip + "opendooractivityctrl.do?m=getHobby";
		// Reads hobbies through the activity controller, and the reply is parsed into a
		// HobbyResultBean.
		String encoderJson = "{\"user_id\":\"" + user_id + "\"}";

		Log.e("TAG", "获取个人爱好参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取个人爱好结果 = " + content2);

		return JsonUtil.getHobbyBean(content2);
	}

	/**
	 * 申请加入活动
	 * 
	 * @param accepter_id
	 * @param proposer_id
	 * @param activity_id
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static String AddToLove(String accepter_id, String proposer_id, String activity_id, int type) throws Exception {

		String url = ip + "opendooractivityverifyctrl.do?m=addActivityVerify";
		// The request type is a bare JSON number after the three quoted ids. This goes to
		// addActivityVerify, the same verify controller whose handleActivityVerify action
		// agreeAddLove calls.
		String encoderJson = "{\"accepter_id\":\"" + accepter_id + "\",\"proposer_id\":\"" + proposer_id + "\",\"activity_id\":\"" + activity_id + "\""
				+ ",\"type\":" + type + "}";

		Log.e("TAG", "申请加入活动参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "申请加入活动结果 = " + content2);

		return content2;
	}

	/**
	 * 获取匹配约吧
	 * 
	 * @param role
	 * @param end_time
	 * @param region
	 * @param lat
	 * @param lng
	 * @param start
	 * @param limit
	 * @param type
	 * @param publisher_id
	 * @return
	 * @throws Exception
	 */
	public static LovePiPeiBean getPiPeiLove(String role, long end_time, String region, String lat, String lng, int start, int limit, String type,
			String publisher_id) throws Exception {

		String url = ip + "opendooractivityctrl.do?m=getMatchedActivity";
		// role arrives as a String and is quoted here, whereas commitLove sends role from an int.
		// end_time is a long appended as a bare number, and start and limit are bare numbers as
		// well.
		String encoderJson = "{\"role\":\"" + role + "\",\"region\":\"" + region + "\",\"end_time\":" + end_time + ",\"lat\":\"" + lat + "\",\"lng\":\""
				+ lng + "\",\"start\":" + start + ",\"limit\":" + limit + ",\"type\":\"" + type + "\",\"publisher_id\":\"" + publisher_id + "\"" + "}";

		Log.e("TAG", "获取匹配活动列表参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取匹配活动列表结果 = " + content2);

		return JsonUtil.getLovePiPeiBean(content2);
	}

	/**
	 * 获取已申请活动列表
	 * 
	 * @param accepter_id
	 * @param activity_id
	 * @return
	 * @throws Exception
	 */
	public static LovePiPeiBean getApplyLove(String accepter_id, String activity_id) throws Exception {

		// Posts to the verify controller but parses with getLovePiPeiBean, the same parser as
		// getPiPeiLove, so both calls return a LovePiPeiBean.
		String url = ip + "opendooractivityverifyctrl.do?m=getApplyList";
		String encoderJson = "{\"accepter_id\":\"" + accepter_id + "\",\"activity_id\":\"" + activity_id + "\"}";

		Log.e("TAG", "获取已申请活动列表参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取已申请活动列表结果 = " + content2);

		return JsonUtil.getLovePiPeiBean(content2);

	}

	/**
	 * 添加招聘
	 * 
	 * @param region
	 * @param job_position
	 * @param job_experiences
	 * @param count
	 * @param monthly_salary
	 * @param work_type
	 * @param receive_email
	 * @param word_address
	 * @param job_duty
	 * @param job_require
	 * @param issuer_id
	 * @param company_id
	 * @return
	 * @throws Exception
	 */
	public static String commitPost(String region, String job_position, String job_experiences, String count, int monthly_salary, int work_type,
			String receive_email, String word_address, String job_duty, String job_require, String issuer_id, String company_id) throws Exception {

		String url = ip + "opendoorrecruitmentctrl.do?m=addRecruitment";
		System.out.println("---------------" + url);
		// The free-text fields go through JSONObject.quote: job_position, job_experiences,
		// word_address, job_duty and job_require. monthly_salary and work_type are bare numbers.
		// count, region, receive_email and the two ids stay raw quoted strings.
		String encoderJson = "{\"region\":\"" + region + "\",\"job_position\":" + JSONObject.quote(job_position) + ",\"job_experiences\":" + JSONObject.quote(job_experiences)
				+ ",\"count\":\"" + count + "\",\"monthly_salary\":" + monthly_salary + ",\"work_type\":" + work_type + ",\"receive_email\":\""
				+ receive_email + "\",\"word_address\":" + JSONObject.quote(word_address) + ",\"job_duty\":" + JSONObject.quote(job_duty) + ",\"job_require\":" + JSONObject.quote(job_require)
				+ ",\"issuer_id\":\"" + issuer_id + "\",\"company_id\":\"" + company_id + "\"}";

		Log.e("TAG", " 添加招聘信息参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", " 添加招聘信息结果 = " + content2);

		return content2;
	}

	/**
	 * 修改招聘信息
	 * 
	 * @param id
	 * @param region
	 * @param job_position
	 * @param job_experiences
	 * @param count
	 * @param monthly_salary
	 * @param work_type
	 * @param receive_email
	 * @param word_address
	 * @param job_duty
	 * @param job_require
	 * @param issuer_id
	 * @param company_id
	 * @return
	 * @throws Exception
	 */
	public static String modifyPost(String id, String region, String job_position, String job_experiences, String count, int monthly_salary, int work_type,
			String receive_email, String word_address, String job_duty, String job_require, String issuer_id, String company_id) throws Exception {

		String url = ip + "opendoorrecruitmentctrl.do?m=updateRecruitment";
		System.out.println("---------------" + url);
		// Same body as commitPost, with id added right after region. The escaping and number rules
		// are the same as there.
		String encoderJson = "{\"region\":\"" + region + "\",\"id\":\"" + id + "\",\"job_position\":" + JSONObject.quote(job_position) + ",\"job_experiences\":"
				+ JSONObject.quote(job_experiences) + ",\"count\":\"" + count + "\",\"monthly_salary\":" + monthly_salary + ",\"work_type\":" + work_type
				+ ",\"receive_email\":\"" + receive_email + "\",\"word_address\":" + JSONObject.quote(word_address) + ",\"job_duty\":" + JSONObject.quote(job_duty)
				+ ",\"job_require\":" + JSONObject.quote(job_require) + ",\"issuer_id\":\"" + issuer_id + "\",\"company_id\":\"" + company_id + "\"}";

		Log.e("TAG", " 修改招聘信息参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", " 修改招聘信息结果 = " + content2);

		return content2;
	}

	/**
	 * 匹配供需
	 * 
	 * @param supplyDemandId
	 * @param x
	 * @param y
	 * @return
	 * @throws Exception
	 */
	public static PPGXResults getPiPeiGXData(String supplyDemandId, String x, String y) throws Exception {

		String url = ip + "ISupplyDemandSecond.do?m=matchingSD";
		System.out.println("---------------" + url);
		// Coordinates are sent as quoted strings under x and y, following the getFuJinData
		// convention rather than the lat/lng keys of the activity calls.
		String encoderJson = "{\"supplyDemandId\":" + "\"" + supplyDemandId + "\"" + "," + "\"x\":" + "\"" + x + "\"" + "," + "\"y\":" + "\"" + y + "\""
				+ "}";

		Log.e("TAG", "匹配供需参数 = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "匹配供需结果 = " + content2);

		return JsonUtil.getPPGXData(content2);

	}

	/**
	 * 发送聊天信息
	 * 
	 * @param cellphone
	 * @param chatMsg
	 * @param userName
	 * @return
	 * @throws Exception
	 */
	public static String sendMsg(String cellphone, String chatMsg, String userName) throws Exception {

		String url = ip + "opendoorpushctrl.do?m=pushIOSChat";
		// chatMsg and userName are escaped with JSONObject.quote, so message text containing
		// quotes or line breaks stays valid JSON. cellphone is inserted raw.
		String encoderJson = "{\"cellphone\":\"" + cellphone + "\",\"chatMsg\":" + JSONObject.quote(chatMsg) + ",\"userName\":" + JSONObject.quote(userName) + "}";

		Log.e("TAG", "聊天参数  = " + encoderJson);

		String result = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "发送聊天结果 = " + result);

		return result;
	}

	/**
	 * 获取公司的供需
	 * 
	 * @param comId
	 * @param pageNum
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<GongXuBean2> getCompGongXuData(String comId, String pageNum) throws Exception {

		String url = ip + "ISupplyDemandSecond.do?m=GetSupplyDemandByEid";
		System.out.println("---------------" + url);
		// Fetches supply-demand posts for a company, paged by pageNum, which is sent as a quoted
		// string.
		String encoderJson = "{\"comId\":" + "\"" + comId + "\"" + "," + "\"pageNum\":" + "\"" + pageNum + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost(url, encoderJson);
		Log.e("TAG", "公司供需 = " + content2);

		GongXuBean mBean = JsonUtil.getGongxuData(content2);
		ArrayList<GongXuBean2> mGongXuBeans;
		// Unlike getGongXuData, the message is not null-checked first, so a null message throws
		// NullPointerException here. A message other than "1" still falls back to a new empty
		// list.
		if (mBean.getMessage().equals("1")) {
			mGongXuBeans = mBean.getResult();
		} else {
			mGongXuBeans = new ArrayList<GongXuBean2>();
			System.out.println("服务器返回无数据");

		}
		return mGongXuBeans;
	}

	public static ArrayList<GongXuBean2> getMyGongXuData(String staffid) throws Exception {

		String url = ip + "ISupplyDemandSecond.do?m=getSupplyDemandBYstaffid";
		System.out.println("---------------" + url);
		String encoderJson = "{\"staffid\":" + "\"" + staffid + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		// Returns getResult() straight from the parsed bean, with no message check and no
		// empty-list substitution.
		return JsonUtil.getMyGongxuData(content).getResult();
	}

	public static String addHeimingdanData(String myid, String blackid) throws Exception {
		String url = ip + "Ik_blacklist.do?m=addBlack";
		System.out.println("---------------" + url);
		// Both ids are raw quoted strings. The add and delete blacklist calls send the same
		// two-field body to different actions.
		String encoderJson = "{\"myid\":" + "\"" + myid + "\"" + "," + "\"blackid\":" + "\"" + blackid + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		String res = "";
		// Same '1'-substring test as upPassData, mapped to 成功 or 失败.
		if (content.contains("1")) {

			res = "成功";
		} else {

			res = "失败";
		}
		return res;
	}

	public static FrendResultBean getHeimingdan(String myid) throws Exception {
		String url = ip + "Ik_blacklist.do?m=GetmyBalcks";
		String encoderJson = "{\"myid\":" + "\"" + myid + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		Log.e("TAG", "黑名单结果 = " + content);

		// The blacklist reply is parsed by getFrendResultBean, the same parser as the friend list
		// in getFrendData, so both return a FrendResultBean.
		return JsonUtil.getFrendResultBean(content);
	}

	public static String deletheimingdanData(String myid, String blackid) throws Exception {
		String url = ip + "Ik_blacklist.do?m=deleteBlack";
		System.out.println("---------------" + url);
		String encoderJson = "{\"myid\":" + "\"" + myid + "\"" + "," + "\"blackid\":" + "\"" + blackid + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);
		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		String res = "";
		// Same '1'-substring mapping as addHeimingdanData.
		if (content.contains("1")) {

			res = "成功";
		} else {

			res = "失败";
		}
		return res;
	}

	public static FrendResultBean getFrendData(String myid) throws Exception {
		String url = ip + "Ik_friends.do?m=GetmyFriends";
		String encoderJson = "{\"myid\":" + "\"" + myid + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("伙伴信息  = " + content);

		// The friend list uses the same parser, and the same myid-only body, as the blacklist
		// query.
		return JsonUtil.getFrendResultBean(content);
	}
	
	public static AllPostBean getImageUrls(String lat, String lng) throws Exception {

		String url = ip + "opendooradcompanyinfoctrl.do?m=getAdNearList";
		System.out.println("---------------" + url);
		// Sends lat and lng as quoted strings. The ad list reply is parsed with getAllPostBean,
		// the same parser as getAllPost, so both return an AllPostBean.
		String encoderJson = "{\"lat\":" + "\"" + lat + "\"" + "," + "\"lng\":" + "\"" + lng + "\"" + "}";
		Log.e("TAG", "广告接口参数 = " + encoderJson);

		String content = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "广告接口结果 = " + content);

		return JsonUtil.getAllPostBean(content);
	}

	public static BaoDianResults getAllBaoDian(int start, int limit, int sort) throws Exception {

		String url = ip + "opendoorczctrl.do?m=getAllCrumpleZoneSecond";
		// All three paging values are bare numbers. This call goes through getContentForPost3, the
		// variant shared only with getMyBaoDian in this class.
		String encoderJson = "{\"start\":" + start + ",\"limit\":" + limit + ",\"sort\":" + sort + "}";

		Log.e("TAG", "爆点参数： " + encoderJson);

		String content = HttpUtil.getContentForPost3(url, encoderJson);

		Log.e("TAG", "爆点内容： " + content);
		return JsonUtil.getBaoDianBean(content);
	}

	public static BaoDianResults getMyBaoDian(int pageNo, String userId) throws Exception {

		String url = ip + "opendoorczctrl.do?m=getMyCrumpleZone";
		// pageNo is a bare number and userId a quoted string. The reply shares getBaoDianBean with
		// getAllBaoDian.
		String encoderJson = "{\"pageNo\":" + pageNo + ",\"userId\":\"" + userId + "\"}";

		Log.e("TAG", "我的爆点参数： " + encoderJson);

		String content = HttpUtil.getContentForPost3(url, encoderJson);

		Log.e("TAG", "我的爆点内容： " + content);
		return JsonUtil.getBaoDianBean(content);
	}

	public static BaoDianXQBean getBaoDianXQ(String crumpleZoneId) throws Exception {
		String url = ip + "opendoorczctrl.do?m=getCrumpleZone";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"crumpleZoneId\":" + "\"" + crumpleZoneId + "\"" + "}";

		Log.e("TAG", "爆点详情URL = -----------" + encoderJson);

		// The detail call switches to getContentForPost1, unlike the two list calls above that use
		// getContentForPost3.
		String content1 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "爆点详情 = -----------" + content1);
		return JsonUtil.getBaoDianXQ(content1);

	}

	/**
	 * 添加个人相册
	 * 
	 * @param userId
	 * @param pic1
	 * @param pic2
	 * @param pic3
	 * @param picid1
	 * @param picid2
	 * @param picid3
	 * @return
	 * @throws Exception
	 */
	public static String addUserGallery(String userId, File pic1, File pic2, File pic3, String picid1, String picid2, String picid3) throws Exception {

		String url = ip + "Istaff.do?m=addUpdatePhoto";

		MultipartEntity reqEntity = new MultipartEntity();
		Charset charset = Charset.forName("UTF-8");
		reqEntity.addPart("userId", new StringBody(userId, charset));

		// Each picture is attached only if its File is non-null and exists on disk. A missing file
		// just drops that slot, so a call with no valid files sends only the userId part.
		if (pic1 != null && pic1.exists()) {

			// A non-empty picid becomes the part name for pic1, so the server receives the file
			// under that id. Otherwise the default name pic1 is used. The same rule applies to
			// slots 2 and 3.
			if (!TextUtils.isEmpty(picid1)) {
				reqEntity.addPart(picid1, new FileBody(pic1));
			} else {
				reqEntity.addPart("pic1", new FileBody(pic1));
			}
		}
		if (pic2 != null && pic2.exists()) {
			if (!TextUtils.isEmpty(picid2)) {
				reqEntity.addPart(picid2, new FileBody(pic2));
			} else {
				reqEntity.addPart("pic2", new FileBody(pic2));
			}

		}
		if (pic3 != null && pic3.exists()) {
			if (!TextUtils.isEmpty(picid3)) {
				reqEntity.addPart(picid3, new FileBody(pic3));
			} else {
				reqEntity.addPart("pic3", new FileBody(pic3));
			}
		}
		String content1 = HttpUtil.getContentForPost2(url, reqEntity);

		System.out.println("添加 个人信息图片结果：  = " + content1);

		return content1;
	}

	/**
	 * 爆点点赞
	 * 
	 * @param crumpleZoneId
	 *            ：爆点id
	 * @param praiserId
	 *            点赞人id
	 * @return
	 * @throws Exception
	 */
	public static LoveDianZanRen addBDDianZanRen(String crumpleZoneId, String praiserId) throws Exception {

		String url = ip + "opendoorczctrl.do?m=addPraiseSecond";
		// Every praise call in this class parses its reply with JsonUtil.getLoveDianZanRen, for
		// activities, supply-demand posts, crumpleZone items and people alike, so they all return
		// the LoveDianZanRen shape. This one adds a praise to a crumpleZone item.
		String encoderJson = "{" + "\"crumpleZoneId\":" + "\"" + crumpleZoneId + "\"," + "\"praiserId\":" + "\"" + praiserId + "\"}";

		Log.e("TAG", "点赞人参数 = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "点赞人结果 = -----------" + content2);
		return JsonUtil.getLoveDianZanRen(content2);

	}

	public static LoveDianZanRen getPersonalDianZanRen(String user_id) throws Exception {

		// Reads the praise list of a person through Istaff getPraise. It needs only user_id,
		// unlike addPersonalDianZanRen, which also sends the praiser.
		String url = ip + "Istaff.do?m=getPraise";
		String encoderJson = "{" + "\"user_id\":" + "\"" + user_id + "\"}";

		Log.e("TAG", "个人点赞人 = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "个人点赞人 = -----------" + content2);
		return JsonUtil.getLoveDianZanRen(content2);
	}

	public static LoveDianZanRen addPersonalDianZanRen(String user_id, String praiser_id) throws Exception {

		String url = ip + "Istaff.do?m=addPraise";
		String encoderJson = "{" + "\"user_id\":" + "\"" + user_id + "\"," + "\"praiser_id\":" + "\"" + praiser_id + "\"}";

		Log.e("TAG", "个人信息点赞 参数 = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "个人信息点赞结果 = -----------" + content2);
		return JsonUtil.getLoveDianZanRen(content2);
	}

	public static LoveDianZanRen getBDDianZanRen(String crumpleZoneId) throws Exception {

		// Read-only companion of addBDDianZanRen, sent to getPraises with only the crumpleZone id.
		String url = ip + "opendoorczctrl.do?m=getPraises";
		String encoderJson = "{" + "\"crumpleZoneId\":" + "\"" + crumpleZoneId + "\"}";

		Log.e("TAG", "点赞人 = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "点赞人 = -----------" + content2);
		return JsonUtil.getLoveDianZanRen(content2);

	}

	public static LoveDianZanRen getDianZanRen(String activityId, String praiserId) throws Exception {

		// Despite the get prefix, this posts to the activity addPraise action with a praiser id.
		// It records a praise rather than only reading one.
		String url = ip + "opendooractivityctrl.do?m=addPraise";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"activityId\":" + "\"" + activityId + "\"," + "\"praiserId\":" + "\"" + praiserId + "\"}";

		Log.e("TAG", "点赞人参数 = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "点赞人 = -----------" + content2);
		return JsonUtil.getLoveDianZanRen(content2);

	}

	public static LoveDianZanRen getLoveDianZanRen(String activityId) throws Exception {

		// The actual read for activity praises, sent to getPraises with only the activity id.
		String url = ip + "opendooractivityctrl.do?m=getPraises";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"activityId\":" + "\"" + activityId + "\"}";

		Log.e("TAG", "点赞人参数 = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "点赞人 = -----------" + content2);
		return JsonUtil.getLoveDianZanRen(content2);

	}

	public static LoveDianZanRen addGXDianZanRen(String s_d_id, String praiserId) throws Exception {

		// Supply-demand praise uses the key s_d_id, while the activity and crumpleZone variants
		// use activityId and crumpleZoneId.
		String url = ip + "ISupplyDemandSecond.do?m=addPraise";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"s_d_id\":" + "\"" + s_d_id + "\"," + "\"praiserId\":" + "\"" + praiserId + "\"}";

		Log.e("TAG", "供需点赞人参数 = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "供需点赞人 = -----------" + content2);
		return JsonUtil.getLoveDianZanRen(content2);

	}

	public static LoveDianZanRen getGXDianZanRen(String s_d_id) throws Exception {

		String url = ip + "ISupplyDemandSecond.do?m=getPraises";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"s_d_id\":" + "\"" + s_d_id + "\"}";

		Log.e("TAG", "供需点赞人参数 = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "供需点赞人 = -----------" + content2);
		return JsonUtil.getLoveDianZanRen(content2);

	}

	/**
	 * 获取爆点评论
	 * 
	 * @param start
	 * @param limit
	 * @param crumplezone_id
	 *            爆点id
	 * @return
	 * @throws Exception
	 */
	public static LovePingLunBean getPingLun(int start, int limit, String crumplezone_id) throws Exception {

		String url = ip + "opendoorczcommentcontroller.do?m=getCZComments";
		System.out.println("---------------" + url);
		// start and limit are wrapped in quotes here, so they reach the server as strings such as
		// "start":"0". getLovePingLun and getGXPingLun send the same values as bare numbers.
		String encoderJson = "{" + "\"crumplezone_id\":" + "\"" + crumplezone_id + "\"," + "\"start\":" + "\"" + start + "\"," + "\"limit\":" + "\"" + limit
				+ "\"}";

		Log.e("TAG", "评论结果URL = -----------" + encoderJson);

		// All comment list and add calls in this class go through getContentForPost4.
		String content2 = HttpUtil.getContentForPost4(url, encoderJson);

		Log.e("TAG", "评论结果 = -----------" + content2);
		return JsonUtil.getLovePingLun(content2);

	}

	/**
	 * 获取约吧评论
	 * 
	 * @param start
	 * @param limit
	 * @param activity_id
	 *            活动id
	 * @return
	 * @throws Exception
	 */
	public static LovePingLunBean getLovePingLun(int start, int limit, String activity_id) throws Exception {

		String url = ip + "opendooractivitycommentctrl.do?m=getActivityComments";
		System.out.println("---------------" + url);
		// start and limit are bare numbers here, for example
		// {"start":0,"limit":20,"activity_id":"…"}.
		String encoderJson = "{\"start\":" + start + "," + "\"limit\":" + limit + "," + "\"activity_id\":" + "\"" + activity_id + "\"}";

		Log.e("TAG", "获取约吧评论结果URL = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost4(url, encoderJson);

		Log.e("TAG", "获取约吧评论结果 = -----------" + content2);
		return JsonUtil.getLovePingLun(content2);

	}

	public static LovePingLunBean getGXPingLun(int start, int limit, String s_d_id) throws Exception {

		String url = ip + "opendoorsdcommentcontroller.do?m=getSDComments";
		System.out.println("---------------" + url);
		// Same shape as getLovePingLun, keyed by s_d_id and sent to the supply-demand comment
		// controller.
		String encoderJson = "{\"start\":" + start + "," + "\"limit\":" + limit + "," + "\"s_d_id\":" + "\"" + s_d_id + "\"}";

		Log.e("TAG", "获取供需评论结果URL = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost4(url, encoderJson);

		Log.e("TAG", "获取供需评论结果 = -----------" + content2);
		return JsonUtil.getLovePingLun(content2);

	}

	/**
	 * 添加约吧评论
	 * 
	 * @param revuser_id
	 * @param anon
	 * @param activity_id
	 * @param user_id
	 * @param comment_body
	 * @param masterCellphone
	 * @return
	 * @throws Exception
	 */
	public static AddPingLunBean addLovePingLun(String revuser_id, String anon, String activity_id, String user_id, String comment_body,
			String masterCellphone) throws Exception {

		String url = ip + "opendooractivitycommentctrl.do?m=addActivityComment";
		// Only comment_body is escaped with JSONObject.quote. anon is a quoted string, for example
		// "anon":"1", and the ids and masterCellphone are raw quoted strings.
		String encoderJson = "{" + "\"revuser_id\":" + "\"" + revuser_id + "\"," + "\"anon\":" + "\"" + anon + "\"," + "\"activity_id\":" + "\"" + activity_id
				+ "\"," + "\"user_id\":" + "\"" + user_id + "\"," + "\"comment_body\":" + JSONObject.quote(comment_body) + "," + "\"masterCellphone\":" + "\""
				+ masterCellphone + "\"}";

		Log.e("TAG", "添加约吧评论URL = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost4(url, encoderJson);

		Log.e("TAG", "添加约吧评论结果 = -----------" + content2);
		return JsonUtil.addPingLun(content2);

	}

	public static AddPingLunBean addGXPingLun(String revuser_id, String anon, String s_d_id, String user_id, String comment_body, String masterCellphone)
			throws Exception {

		String url = ip + "opendoorsdcommentcontroller.do?m=addSDComment";
		// Same six-field body as addLovePingLun, with s_d_id in place of activity_id, sent to the
		// supply-demand comment controller.
		String encoderJson = "{" + "\"revuser_id\":" + "\"" + revuser_id + "\"," + "\"anon\":" + "\"" + anon + "\"," + "\"s_d_id\":" + "\"" + s_d_id + "\","
				+ "\"user_id\":" + "\"" + user_id + "\"," + "\"comment_body\":" + JSONObject.quote(comment_body) + "," + "\"masterCellphone\":" + "\""
				+ masterCellphone + "\"}";

		Log.e("TAG", "添加供需评论URL = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost4(url, encoderJson);

		Log.e("TAG", "添加供需评论结果 = -----------" + content2);
		return JsonUtil.addPingLun(content2);

	}

	public static AddPingLunBean addBDPingLun(String revuser_id, String anon, String crumplezone_id, String user_id, String comment_body, String masterCellphone)
			throws Exception {

		String url = ip + "opendoorczcommentcontroller.do?m=addCZComment";
		// Same body again, keyed by crumplezone_id and sent to opendoorczcommentcontroller. The
		// log labels still read 供需 although the target is the crumpleZone comment action.
		String encoderJson = "{" + "\"revuser_id\":" + "\"" + revuser_id + "\"," + "\"anon\":" + "\"" + anon + "\"," + "\"crumplezone_id\":" + "\""
				+ crumplezone_id + "\"," + "\"user_id\":" + "\"" + user_id + "\"," + "\"comment_body\":" + JSONObject.quote(comment_body) + "," + "\"masterCellphone\":"
				+ "\"" + masterCellphone + "\"}";

		Log.e("TAG", "添加供需评论URL = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost4(url, encoderJson);

		Log.e("TAG", "添加供需评论结果 = -----------" + content2);
		return JsonUtil.addPingLun(content2);

	}

	public static String addPingLun(String crumpleZoneId, String content, String userId, String anon) throws Exception {

		String url = ip + "opendoorczcommentctrl.do?m=addComment";
		System.out.println("---------------" + url);
		// Targets opendoorczcommentctrl, a different controller from addBDPingLun's
		// opendoorczcommentcontroller, with camel-case keys and content escaped by
		// JSONObject.quote.
		String encoderJson = "{" + "\"crumpleZoneId\":" + "\"" + crumpleZoneId + "\"," + "\"content\":" + JSONObject.quote(content) + "," + "\"userId\":" + "\""
				+ userId + "\"," + "\"anon\":" + "\"" + anon + "\"}";

		Log.e("TAG", "添加评论URL = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "添加评论 = -----------" + content2);

		// The reply is reduced to "1" if the body contains a '1' anywhere, else "0". The
		// parenthesis around content2 has no effect.
		return (content2).contains("1") ? "1" : "0";

	}

	public static String deleteBaoDian(String crumpleZoneId) throws Exception {

		String url = ip + "opendoorczctrl.do?m=deleteMyCrumpleZone";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"crumpleZoneId\":" + "\"" + crumpleZoneId + "\"}";

		Log.e("TAG", "删除爆点URL = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "删除爆点 = -----------" + content2);
		// Same '1'-substring mapping to "1" or "0" as addPingLun.
		return content2.contains("1") ? "1" : "0";
	}

	/**
	 * 添加举报信息
	 * 
	 * @param report_obj_id
	 * @param informer_id
	 * @param report_content
	 * @param report_obj_type
	 * @param report_type
	 * @return
	 * @throws Exception
	 */
	public static String commitJuBao(String report_obj_id, String informer_id, String report_content, int report_obj_type, int report_type) throws Exception {

		String url = ip + "opendoorreportctrl.do?m=addReport";
		// report_content is escaped through JSONObject.quote, and both type codes are bare
		// numbers.
		String encoderJson = "{\"report_obj_id\":\"" + report_obj_id + "\",\"informer_id\":\"" + informer_id + "\",\"report_content\":" + JSONObject.quote(report_content)
				+ ",\"report_obj_type\":" + report_obj_type + ",\"report_type\":" + report_type + "}";

		Log.e("TAG", "添加举报信息接口 = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "添加举报信息结果 = -----------" + content2);

		// '1' is checked before '4', so a body containing both maps to "1". Only a body with a '4'
		// and no '1' yields "4", and anything else yields "0".
		return (content2).contains("1") ? "1" : ((content2).contains("4") ? "4" : "0");

	}

	/**
	 * 添加爆点
	 * 
	 * @param title
	 * @param content
	 * @param userId
	 * @param anon
	 * @param dataList
	 * @return
	 * @throws Exception
	 */
	public static String AddBaoDian(String title, String content, String userId, int anon, File[] dataList) throws Exception {

		MultipartEntity reqEntity = new MultipartEntity();

		Charset charset = Charset.forName("UTF-8");

		reqEntity.addPart("title", new StringBody(title, charset));
		reqEntity.addPart("content", new StringBody(content, charset));
		reqEntity.addPart("userId", new StringBody(userId, charset));
		reqEntity.addPart("anon", new StringBody(String.valueOf(anon), charset));

		// Indices 0 to 2 are read unconditionally, so dataList must have at least three entries; a
		// shorter array throws ArrayIndexOutOfBoundsException. A null entry leaves its pic slot
		// out.
		if (dataList[0] != null) {
			reqEntity.addPart("pic1", new FileBody(dataList[0]));
		}
		if (dataList[1] != null) {
			reqEntity.addPart("pic2", new FileBody(dataList[1]));

		}
		if (dataList[2] != null) {
			reqEntity.addPart("pic3", new FileBody(dataList[2]));
		}

		String url = ip + "opendoorczctrl.do?m=addCrumpleZone";

		String res = "";
		// The response is tested inline for a '1' and then discarded, so neither the raw body nor
		// any log of it reaches the caller.
		if (HttpUtil.getContentForPost2(url, reqEntity).contains("1")) {
			res = "成功";
		} else {
			res = "失败";
		}
		return res;
	}

	/**
	 * 修改爆点
	 * 
	 * @param id
	 * @param title
	 * @param content
	 * @param userId
	 * @param anon
	 * @param urlId1
	 * @param urlId2
	 * @param urlId3
	 * @param dataList
	 * @return
	 * @throws Exception
	 */
	public static String modifyBaoDian(String id, String title, String content, String userId, int anon, String urlId1, String urlId2, String urlId3,
			File[] dataList) throws Exception {

		MultipartEntity reqEntity = new MultipartEntity();

		Charset charset = Charset.forName("UTF-8");

		// id comes first, then the same four text parts as AddBaoDian, with anon sent as the
		// decimal string of the int.
		reqEntity.addPart("id", new StringBody(id, charset));
		reqEntity.addPart("title", new StringBody(title, charset));
		reqEntity.addPart("content", new StringBody(content, charset));
		reqEntity.addPart("userId", new StringBody(userId, charset));
		reqEntity.addPart("anon", new StringBody(String.valueOf(anon), charset));

		if (dataList[0] != null) {

			// When urlId1 is non-empty it becomes the part name for the first file instead of
			// pic1. Slots 2 and 3 follow the same rule with urlId2 and urlId3.
			if (!TextUtils.isEmpty(urlId1)) {
				reqEntity.addPart(urlId1, new FileBody(dataList[0]));

			} else {
				reqEntity.addPart("pic1", new FileBody(dataList[0]));
			}
		}
		if (dataList[1] != null) {

			if (!TextUtils.isEmpty(urlId2)) {
				reqEntity.addPart(urlId2, new FileBody(dataList[1]));
			} else {
				reqEntity.addPart("pic2", new FileBody(dataList[1]));

			}

		}
		if (dataList[2] != null) {
			if (!TextUtils.isEmpty(urlId3)) {
				reqEntity.addPart(urlId3, new FileBody(dataList[2]));
			} else {
				reqEntity.addPart("pic3", new FileBody(dataList[2]));
			}
		}

		String url = ip + "opendoorczctrl.do?m=updateCrumpleZone";

		System.out.println("---------------" + url);

		String content1 = HttpUtil.getContentForPost2(url, reqEntity);

		Log.e("TAG", "修改爆点结果" + content1);

		String res = "";
		// Same '1'-substring test as AddBaoDian, but here the raw result is also logged before
		// mapping.
		if (content1.contains("1")) {
			res = "成功";
		} else {
			res = "失败";
		}
		return res;
	}

	public static ArrayList<UserInfoBean> getUserInfoByComIdData(String comId) throws Exception {
		String url = ip + "INear.do?m=GetStaffByEid";
		// Looks up staff of one company by comId. The list conversion is done entirely by
		// JsonUtil.getUserInfoData.
		String encoderJson = "{" + "\"comId\":" + "\"" + comId + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		return JsonUtil.getUserInfoData(content);
	}

	public static ComplyBean getCompByComIdData(String comId) throws Exception {
		String url = ip + "INear.do?m=GetComByEid";
		// Same comId body as getUserInfoByComIdData, sent to GetComByEid and parsed into a
		// ComplyBean.
		String encoderJson = "{" + "\"comId\":" + "\"" + comId + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		return JsonUtil.getComplyBean(content);
	}

	public static ComplyBean getCompByphoneData(String phone) throws Exception {
		String url = ip + "INear.do?m=GetComByEPhone";
		// Same parser as getCompByComIdData, but the company is looked up by phone.
		String encoderJson = "{" + "\"phone\":" + "\"" + phone + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		return JsonUtil.getComplyBean(content);
	}

	public static String getFanKuiReqData(String staffid, String opinion, String tel) throws Exception {
		String url = ip + "Ifeedback.do?m=saveadd";
		System.out.println("---------------" + url);
		// opinion is escaped with JSONObject.quote because it holds free feedback text. staffid
		// and tel are raw quoted strings.
		String encoderJson = "{" + "\"staffid\":" + "\"" + staffid + "\"" + "," + "\"opinion\":" + JSONObject.quote(opinion) + "," + "\"tel\":" + "\"" + tel
				+ "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content2);

		String res = "";
		// Same '1'-substring mapping to 成功 or 失败.
		if (content2.contains("1")) {

			res = "成功";
		} else {

			res = "失败";
		}
		return res;
	}

	public static ApkBean getApkBean(String versionname) throws Exception {
		String url = ip + "Iappversion.do?m=GetAppVersion";
		System.out.println("---------------" + url);
		// Sends the app's version name and parses the update information into an ApkBean.
		String encoderJson = "{" + "\"versionname\":" + "\"" + versionname + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);
		Log.e("TAG", "获取版本信息 === " + content);
		return JsonUtil.getApkBean(content);
	}

	/**
	 * 新的注册
	 * 
	 * @param tel
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static RegisterBean1 userRegisterStep1(String tel, String password) throws Exception {

		String url = ip + "Istaff.do?m=personRegisterStep1";
		System.out.println("---------------" + url);
		// First registration step: phone and password as raw quoted strings. The reply is parsed
		// into a RegisterBean1, the same bean that userRegisterStep2, companyRegister and the
		// profile updates return.
		String encoderJson = "{" + "\"tel\":" + "\"" + tel + "\"" + "," + "\"password\":" + "\"" + password + "\"" + "}";
		System.out.println("----------------tel" + tel);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "注册结果 = -----------" + content2);
		return JsonUtil.getRegisterBean1(content2);
	}

	public static String registeJPush(String cellphone, String registration_id) throws Exception {
		String url = ip + "opendoorpushctrl.do?m=addPushModel";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"cellphone\":" + "\"" + cellphone + "\"" + "," + "\"registration_id\":" + "\"" + registration_id + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "注册JPush结果 = -----------" + content2);

		// Either a '1' or a '3' anywhere in the body counts as success and maps to "1"; everything
		// else maps to "0".
		String strResult = (content2.contains("1") || content2.contains("3")) ? "1" : "0";

		return strResult;
	}

	/**
	 * 给自己的公司添加PV
	 * 
	 * @param enterpriseId
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public static AccessBean getAccessNum(String enterpriseId, String userId) throws Exception {

		String url = ip + "opendoorpvctrl.do?m=addAndUpdatePV";
		System.out.println("---------------" + url);
		// Posts to addAndUpdatePV, which records the visit while returning the count in an
		// AccessBean.
		String encoderJson = "{" + "\"enterpriseId\":" + "\"" + enterpriseId + "\"" + "," + "\"userId\":" + "\"" + userId + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "最近访问 = -----------" + content2);

		return JsonUtil.getAccessBean(content2);
	}

	/**
	 * 获取访问人
	 * 
	 * @param pvId
	 * @return
	 * @throws Exception
	 */
	public static AccesserBean getAccessPersons(String pvId) throws Exception {

		String url = ip + "opendoorpvctrl.do?m=getVisitors";
		System.out.println("---------------" + url);
		// Takes the pvId, which the caller gets from the PV record, and parses the visitor list
		// into an AccesserBean.
		String encoderJson = "{" + "\"pvId\":" + "\"" + pvId + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "来访人 = -----------" + content2);

		return JsonUtil.getAccesserBean(content2);

	}

	/**
	 * 根据招聘id获取访问人
	 * 
	 * @param recruitmentId
	 * @return
	 * @throws Exception
	 */
	public static AccesserBean getGaoJiuAccesser(String recruitmentId) throws Exception {

		String url = ip + "opendoorrecruitmentctrl.do?m=getVisitors";
		System.out.println("---------------" + url);
		// Same AccesserBean parser as getAccessPersons, but keyed by recruitmentId on the
		// recruitment controller.
		String encoderJson = "{" + "\"recruitmentId\":" + "\"" + recruitmentId + "\"" + "}";
		Log.e("TAG", "高就url = -----------" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "高就来访人 = -----------" + content2);

		return JsonUtil.getAccesserBean(content2);

	}

	public static QYLoginBean upLodingUser(K_staff_Stream bean, Bitmap photo) throws Exception {

		// When a photo is given, it is encoded as PNG and stored on the bean before sending. PNG
		// is lossless, so the quality value 100 has no effect. With photo null, the bean is sent
		// with whatever bytes it already holds.
		if (photo != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bean.setBytes(baos.toByteArray());
		}
		String url = ip + "Istaff.do?m=RegisterAndUpdate";
		System.out.println("---------------" + url);
		// The whole bean is posted through getContentForObject rather than as JSON text or a
		// multipart form. The reply is parsed with getqyBean, as for the enterprise login.
		String content = HttpUtil.getContentForObject(url, bean);
		System.out.println("---------------content" + content);
		return JsonUtil.getqyBean(content);
	}

	public static TupianResult upLodingImage(Bitmap photo) throws Exception {
		// Starts as null and stays null unless the reply mentions yuantuUrl, so callers must
		// handle a null result.
		TupianResult mResult = null;
		K_staff_AddImage bean = new K_staff_AddImage();
		// With photo null, an empty K_staff_AddImage with no bytes is still sent.
		if (photo != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bean.setBytes(baos.toByteArray());
		}
		String url = ip + "Istaff.do?m=AddImage";
		System.out.println("---------------" + url);
		String content = HttpUtil.getContentForObject(url, bean);
		// Parsing happens only when the raw body contains the text yuantuUrl; any other reply,
		// error bodies included, returns null without parsing.
		if (content.contains("yuantuUrl")) {
			mResult = JsonUtil.getTupianResult(content);

		}
		System.out.println("---------------content" + content);
		return mResult;
	}

	/**
	 * 添加供需
	 * 
	 * @param bean
	 * @param picid1
	 * @param picid2
	 * @param picid3
	 * @param pic1
	 * @param pic2
	 * @param pic3
	 * @return
	 * @throws Exception
	 */
	public static String upLodingGongxu(K_supply_demand_Stream bean, String picid1, String picid2, String picid3, File pic1, File pic2, File pic3)
			throws Exception {
		MultipartEntity reqEntity = new MultipartEntity();
		Charset charset = Charset.forName("UTF-8");
		// A non-empty id goes under the part name id. When getId() is null or empty, the same
		// value goes under id_id instead, so the id field is absent from the form.
		if (!TextUtils.isEmpty(bean.getId())) {
			reqEntity.addPart("id", new StringBody(bean.getId(), charset));
		} else {
			reqEntity.addPart("id_id", new StringBody(bean.getId(), charset));

		}
		reqEntity.addPart("enterpriseid", new StringBody(bean.getEnterpriseid(), charset));
		Log.e("TAG", "enterpriseid = " + bean.getEnterpriseid());
		reqEntity.addPart("issuetype", new StringBody(bean.getIssuetype(), charset));
		reqEntity.addPart("issuetitle", new StringBody(bean.getIssuetitle(), charset));
		reqEntity.addPart("issuecontent", new StringBody(bean.getIssuecontent(), charset));
		reqEntity.addPart("valid", new StringBody(bean.getValid(), charset));
		reqEntity.addPart("x", new StringBody(bean.getX(), charset));
		reqEntity.addPart("y", new StringBody(bean.getY(), charset));
		reqEntity.addPart("jlgl", new StringBody(bean.getJlgl(), charset));
		reqEntity.addPart("industryid", new StringBody(bean.getIndustryid(), charset));
		reqEntity.addPart("gxzt", new StringBody(bean.getGxzt(), charset));
		reqEntity.addPart("promulgator", new StringBody(bean.getPromulgator(), charset));
		reqEntity.addPart("staffs", new StringBody(bean.getStaffs(), charset));

		// As in addUserGallery, a picture is sent only when its File exists on disk. The part name
		// is the matching picid when given, otherwise pic1..pic3.
		if (pic1 != null && pic1.exists()) {
			if (!TextUtils.isEmpty(picid1)) {

				reqEntity.addPart(picid1, new FileBody(pic1));
			} else {
				reqEntity.addPart("pic1", new FileBody(pic1));
			}

		}
		if (pic2 != null && pic2.exists()) {
			if (!TextUtils.isEmpty(picid2)) {

				reqEntity.addPart(picid2, new FileBody(pic2));
			} else {
				reqEntity.addPart("pic2", new FileBody(pic2));
			}
		}
		if (pic3 != null && pic3.exists()) {
			if (!TextUtils.isEmpty(picid3)) {
				reqEntity.addPart(picid3, new FileBody(pic3));
			} else {
				reqEntity.addPart("pic3", new FileBody(pic3));
			}
		}

		String url = ip + "ISupplyDemandSecond.do?m=addUpdateSupplyDemand";
		System.out.println("发布供需url = " + url);
		// The form goes to the same addUpdateSupplyDemand action that publishGongxu reaches with a
		// stream bean. The two methods are alternative encodings of one operation.
		String content = HttpUtil.getContentForPost2(url, reqEntity);
		System.out.println("发布供需结果: = " + content);
		String res = "";
		// Same '1'-substring mapping to 成功 or 失败.
		if (content.contains("1")) {

			res = "成功";
		} else {

			res = "失败";
		}
		return res;
	}

	public static String publishGongxu(K_supply_demand_Stream bean, ArrayList<String> dataList) throws Exception {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		// Every path in dataList is decoded, however many there are; only the first three can be
		// used below.
		for (int i = 0; i < dataList.size(); i++) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 1;
			// The first decode only measures: with inJustDecodeBounds true, it fills outWidth and
			// outHeight without allocating pixels.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(dataList.get(i), opt);

			// The sample size aims at about two million bytes at four bytes per pixel, as the
			// square root of the size ratio in int arithmetic. A 4000x3000 image gives
			// 48,000,000/2,000,000 = 24, sqrt 4.9, cast to 4. An 800x600 image gives 0, which
			// BitmapFactory treats as 1. The product stays within int up to about 536 million
			// pixels.
			opt.inSampleSize = (int) Math.sqrt(opt.outHeight * opt.outWidth * 4 / (1000 * 1000 * 2));
			opt.inJustDecodeBounds = false;
			// The second decode produces the real, subsampled bitmap. If the file cannot be
			// decoded this returns null, and the null is still added, so later slots keep their
			// positions.
			Bitmap tBitmap = BitmapFactory.decodeFile(dataList.get(i), opt);
			bitmaps.add(tBitmap);

		}

		if (bitmaps != null && bitmaps.size() > 0) {

			// Only lists of one, two or three bitmaps are encoded. Any other size leaves
			// image1..image3 on the bean untouched.
			if (bitmaps.size() == 1) {

				if (bitmaps.get(0) != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Each bitmap is re-encoded as PNG bytes and stored in image1..image3 by list
					// position. A null bitmap skips its field without shifting the others.
					bitmaps.get(0).compress(Bitmap.CompressFormat.PNG, 100, baos);
					bean.setImage1(baos.toByteArray());
				}

			} else if (bitmaps.size() == 2) {

				if (bitmaps.get(0) != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmaps.get(0).compress(Bitmap.CompressFormat.PNG, 100, baos);

					bean.setImage1(baos.toByteArray());
				}
				if (bitmaps.get(1) != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmaps.get(1).compress(Bitmap.CompressFormat.PNG, 100, baos);

					bean.setImage2(baos.toByteArray());
				}

			} else if (bitmaps.size() == 3) {

				if (bitmaps.get(0) != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmaps.get(0).compress(Bitmap.CompressFormat.PNG, 100, baos);
					bean.setImage1(baos.toByteArray());
				}
				if (bitmaps.get(1) != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmaps.get(1).compress(Bitmap.CompressFormat.PNG, 100, baos);
					bean.setImage2(baos.toByteArray());
				}
				if (bitmaps.get(2) != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmaps.get(2).compress(Bitmap.CompressFormat.PNG, 100, baos);
					bean.setImage3(baos.toByteArray());
				}

			}

		}

		String url = ip + "ISupplyDemandSecond.do?m=addUpdateSupplyDemand";
		System.out.println("---------------" + url);
		// The bean, now carrying the image bytes, is posted whole through getContentForObject. The
		// reply gets the usual '1'-substring mapping.
		String content = HttpUtil.getContentForObject(url, bean);
		System.out.println("发布供需返回结果---content" + content);
		String res = "";
		if (content.contains("1")) {

			res = "成功";
		} else {

			res = "失败";
		}
		return res;
	}

	public static QYLoginBean SetComp(K_enterprise_Stream bean, Bitmap logo) throws Exception {

		// The logo becomes PNG bytes on the bean via setByteLogo before the bean is posted. A null
		// logo leaves any existing bytes as they are.
		if (logo != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			logo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bean.setByteLogo(baos.toByteArray());
		}
		String url = ip + "INear.do?m=RegisterAndUpdate";
		System.out.println("---------------" + url);
		// Same object post and getqyBean parsing as upLodingUser, but on the INear controller's
		// RegisterAndUpdate action.
		String content = HttpUtil.getContentForObject(url, bean);
		System.out.println("---------------content" + content);
		return JsonUtil.getqyBean(content);
	}

	public static CodeBean getDuanxinData(String tel) throws Exception {

		String url = ip + "Istaff.do?m=Code";
		System.out.println("---------------" + url);
		// Requests an SMS code for a phone number. The reply is parsed into a CodeBean by
		// getcodeBean, shared with the three other code requests below.
		String encoderJson = "{" + "\"tel\":" + "\"" + tel + "\"}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content2);

		return JsonUtil.getcodeBean(content2);
	}

	/**
	 * 获取个人忘记密码短信验证码
	 * 
	 * @param tel
	 * @return
	 * @throws Exception
	 */
	public static CodeBean getDuanxinDataxiu(String tel) throws Exception {

		String url = ip + "Istaff.do?m=CodeByPhone";
		System.out.println("---------------" + url);
		// Same body and parser as getDuanxinData, sent to the CodeByPhone action.
		String encoderJson = "{" + "\"tel\":" + "\"" + tel + "\"}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("获取验证码结果  = " + content2);

		return JsonUtil.getcodeBean(content2);
	}

	public static String getnewmima(String tel, String newpass) throws Exception {
		String url = ip + "Istaff.do?m=updatePasswordByPhone";
		System.out.println("---------------" + url);
		// Sets a new password by phone number. The reply is reduced to 成功 or 失败 by the
		// '1'-substring test.
		String encoderJson = "{" + "\"tel\":" + "\"" + tel + "\"," + "\"newpass\":" + "\"" + newpass + "\"" + "}";
		System.out.println("----------------tel" + tel);

		String content2 = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content2);

		String str = content2.contains("1") ? "成功" : "失败";
		return str;

	}

	public static CodeBean getmailDataxiu(String tel) throws Exception {

		String url = ip + "INear.do?m=CodeBMail";
		System.out.println("---------------" + url);
		// The tel parameter is sent under the key phone on the INear controller, as the other
		// enterprise-side calls do.
		String encoderJson = "{" + "\"phone\":" + "\"" + tel + "\"}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content2);

		return JsonUtil.getcodeBean(content2);
	}

	/**
	 * 获取所有的公司
	 * 
	 * @return
	 * @throws Exception
	 */
	public static EnterpriseBean getAllEnterprise() throws Exception {

		String url = ip + "INear.do?m=getAllEnterprise";
		System.out.println("---------------" + url);

		// No parameters are needed, so an empty string is posted, as in getAllPost.
		String content2 = HttpUtil.getContentForPost1(url, "");

		Log.e("TAG", "获取所有公司 = -----------" + content2);
		return JsonUtil.getEnterpriseBean(content2);
	}

	public static RegisterBean1 userRegisterStep2(String userid, String name, String post) throws Exception {

		String url = ip + "Istaff.do?m=personRegisterStep2";
		System.out.println("---------------" + url);
		// name and post are escaped with JSONObject.quote; userid is a raw quoted string. This
		// second step reuses the RegisterBean1 parser from step one.
		String encoderJson = "{" + "\"userid\":" + "\"" + userid + "\"," + "\"name\":" + JSONObject.quote(name) + "," + "\"post\":" + JSONObject.quote(post) + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "注册第二步 = -----------" + content2);
		return JsonUtil.getRegisterBean1(content2);
	}

	public static RegisterBean1 companyRegister(String enterprisename, String userId, String address, String enterpriseshortname, String tel, String industryid,
			String wechatNO, String webSite, String mail, File logoPic, String enterprisedescription, File pic1, File pic2, File pic3) throws Exception {

		String url = ip + "INear.do?m=enterpriseRegister";
		MultipartEntity reqEntity = new MultipartEntity();
		Charset charset = Charset.forName("UTF-8");
		// All text parts are added unconditionally, in order, with logoPic inserted before
		// enterprisedescription. Parts go into the multipart body in the order addPart is called.
		reqEntity.addPart("enterprisename", new StringBody(enterprisename, charset));
		reqEntity.addPart("userId", new StringBody(userId, charset));
		reqEntity.addPart("address", new StringBody(address, charset));
		reqEntity.addPart("enterpriseshortname", new StringBody(enterpriseshortname, charset));
		reqEntity.addPart("tel", new StringBody(tel, charset));
		reqEntity.addPart("industryid", new StringBody(industryid, charset));
		reqEntity.addPart("wechatNO", new StringBody(wechatNO, charset));
		reqEntity.addPart("webSite", new StringBody(webSite, charset));
		reqEntity.addPart("mail", new StringBody(mail, charset));
		// The logo and the three pictures are attached only when their File exists. Unlike
		// modifyCompanyInfo, the part names here are always fixed: logoPic and pic1..pic3.
		if (logoPic != null && logoPic.exists()) {
			reqEntity.addPart("logoPic", new FileBody(logoPic));
		}
		reqEntity.addPart("enterprisedescription", new StringBody(enterprisedescription, charset));

		if (pic1 != null && pic1.exists()) {
			reqEntity.addPart("pic1", new FileBody(pic1));
		}
		if (pic2 != null && pic2.exists()) {
			reqEntity.addPart("pic2", new FileBody(pic2));
		}
		if (pic3 != null && pic3.exists()) {
			reqEntity.addPart("pic3", new FileBody(pic3));
		}
		Log.e("TAG", "提交公司参数 =  " + "enterprisename = " + enterprisename + "  userId = " + userId);
		String content1 = HttpUtil.getContentForPost2(url, reqEntity);

		Log.e("TAG", "提交公司结果 ：  = " + content1);

		// Company registration returns a RegisterBean1, parsed the same way as the person
		// registration steps.
		return JsonUtil.getRegisterBean1(content1);
	}

	/**
	 * 修改公司信息
	 * 
	 * @param enterprisename
	 * @param enterpriseId
	 * @param address
	 * @param enterpriseshortname
	 * @param tel
	 * @param industryid
	 * @param wechatNO
	 * @param webSite
	 * @param mail
	 * @param logoPic
	 * @param enterprisedescription
	 * @param pic1
	 * @param pic2
	 * @param pic3
	 * @param picid1
	 * @param picid2
	 * @param picid3
	 * @return
	 * @throws Exception
	 */
	public static RegisterBean1 modifyCompanyInfo(String enterprisename, String enterpriseId, String address, String enterpriseshortname, String tel,
			String industryid, String wechatNO, String webSite, String mail, File logoPic, String enterprisedescription, File pic1, File pic2, File pic3,
			String picid1, String picid2, String picid3) throws Exception {

		String url = ip + "INear.do?m=updateEnterprise";

		MultipartEntity reqEntity = new MultipartEntity();

		Charset charset = Charset.forName("UTF-8");
		Log.e("TAG", "enterprisename = " + enterprisename);
		reqEntity.addPart("enterprisename", new StringBody(enterprisename, charset));
		// enterpriseId replaces registration's userId; the remaining text parts match
		// companyRegister.
		reqEntity.addPart("enterpriseId", new StringBody(enterpriseId, charset));
		reqEntity.addPart("address", new StringBody(address, charset));
		reqEntity.addPart("enterpriseshortname", new StringBody(enterpriseshortname, charset));
		reqEntity.addPart("tel", new StringBody(tel, charset));
		reqEntity.addPart("industryid", new StringBody(industryid, charset));
		reqEntity.addPart("wechatNO", new StringBody(wechatNO, charset));
		reqEntity.addPart("webSite", new StringBody(webSite, charset));
		reqEntity.addPart("mail", new StringBody(mail, charset));
		if (logoPic != null && logoPic.exists()) {
			reqEntity.addPart("logoPic", new FileBody(logoPic));
		}
		reqEntity.addPart("enterprisedescription", new StringBody(enterprisedescription, charset));

		// Same existence check as companyRegister, but a non-empty picidN becomes the part name in
		// place of pic1..pic3. The logo keeps its fixed name.
		if (pic1 != null && pic1.exists()) {

			if (!TextUtils.isEmpty(picid1)) {
				reqEntity.addPart(picid1, new FileBody(pic1));

			} else {
				reqEntity.addPart("pic1", new FileBody(pic1));
			}
		}
		Log.e("TAG", "pic2 = " + (pic2 != null && pic2.exists()) + "   pic2 != null" + (pic2 != null));
		if (pic2 != null && pic2.exists()) {

			if (!TextUtils.isEmpty(picid2)) {
				reqEntity.addPart(picid2, new FileBody(pic2));

			} else {
				Log.e("TAG", "pic2 = " + pic2.exists());
				reqEntity.addPart("pic2", new FileBody(pic2));
			}
		}
		if (pic3 != null && pic3.exists()) {

			if (!TextUtils.isEmpty(picid3)) {
				reqEntity.addPart(picid3, new FileBody(pic3));

			} else {
				reqEntity.addPart("pic3", new FileBody(pic3));
			}
		}
		String content1 = HttpUtil.getContentForPost2(url, reqEntity);

		System.out.println("修改公司信息结果：  = " + content1);

		return JsonUtil.getRegisterBean1(content1);
	}

	/**
	 * 添加个人背景
	 * 
	 * @param userId
	 * @param logoPic
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public static String addUserBg(String userId, File logoPic, String id) throws Exception {

		// Background upload through the multipart HttpUtil variant. The raw body is returned
		// without parsing.
		String url = ip + "Istaff.do?m=addUpdateBackground";

		MultipartEntity reqEntity = new MultipartEntity();
		Charset charset = Charset.forName("UTF-8");
		reqEntity.addPart("userId", new StringBody(userId, charset));

		if (logoPic != null && logoPic.exists()) {
			// A non-empty id becomes the part name for the background file; otherwise the file
			// goes out as logoPic. Nothing is attached when the file is null or missing.
			if (!TextUtils.isEmpty(id)) {

				reqEntity.addPart(id, new FileBody(logoPic));
			} else {
				reqEntity.addPart("logoPic", new FileBody(logoPic));

			}
		}
		String content1 = HttpUtil.getContentForPost2(url, reqEntity);
		Log.e("TAG", "添加个人信息背景结果  =  " + content1);

		return content1;
	}

	/**
	 * 获取个人背景
	 * 
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public static UserBgBean getUserBg(String userId) throws Exception {
		String url = ip + "Istaff.do?m=getBackground";

		String encoderJson = "{\"userId\":" + "\"" + userId + "\"}";

		Log.e("TAG", "获取个人信息背景  = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取个人信息背景结果  =  " + content2);

		// The background reply is parsed by getUserBg, which getUserGallery below reuses for the
		// album reply.
		return JsonUtil.getUserBg(content2);
	}

	public static UserBgBean getUserGallery(String userId) throws Exception {
		String url = ip + "Istaff.do?m=getAlbums";
		// Album listing returns a UserBgBean because it shares getUserBg with the background call.
		String encoderJson = "{\"userId\":" + "\"" + userId + "\"}";
		Log.e("TAG", "获取个人中心相册  = " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "获取个人中心相册结果  =  " + content2);

		return JsonUtil.getUserBg(content2);
	}

	public static RegisterBean1 modifyUserInfo(String userId, String name, String istel, String signature, String post, String mail, File avatar, String sex,
			String birthday) throws Exception {

		String url = ip + "Istaff.do?m=updatePersonal";

		Log.e("TAG", "签名：  = " + signature);

		MultipartEntity reqEntity = new MultipartEntity();
		Charset charset = Charset.forName("UTF-8");
		// All eight text parts are sent unconditionally, so every field must be supplied even when
		// unchanged. Only the avatar is optional, attached when the File exists.
		reqEntity.addPart("userId", new StringBody(userId, charset));
		reqEntity.addPart("name", new StringBody(name, charset));
		reqEntity.addPart("istel", new StringBody(istel, charset));
		reqEntity.addPart("signature", new StringBody(signature, charset));
		reqEntity.addPart("post", new StringBody(post, charset));
		reqEntity.addPart("mail", new StringBody(mail, charset));
		reqEntity.addPart("sex", new StringBody(sex, charset));
		reqEntity.addPart("birthday", new StringBody(birthday, charset));
		if (avatar != null && avatar.exists()) {
			reqEntity.addPart("avatar", new FileBody(avatar));
		}
		String content1 = HttpUtil.getContentForPost2(url, reqEntity);

		System.out.println("个人修改结果：  = " + content1);
		Log.e("TAG", "个人修改结果：  = " + content1);

		return JsonUtil.getRegisterBean1(content1);
	}

	/**
	 * 检测公司名称是否存在的接口
	 * 
	 * @param enterpriseName
	 * @return "1" 或 "3"，其余为 null
	 * @throws Exception
	 */
	public static String checkCompany(String enterpriseName) throws Exception {
		// Starts as null and is returned as null when the body has neither digit. A '1' is checked
		// before a '3', so a body containing both maps to "1".
		String bean = null;
		String url = ip + "INear.do?m=checkEnterpriseName";
		// The name is escaped with JSONObject.quote, since company names are free text.
		String encoderJson = "{\"enterpriseName\":" + JSONObject.quote(enterpriseName) + "}";
		Log.e("TAG", "检测公司是否存在参数 " + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "检测公司是否存在结果 " + content2);

		if (content2.contains("1")) {
			bean = "1";

		} else if (content2.contains("3")) {
			bean = "3";

		}
		return bean;
	}

	public static CodeBean getmailDatazhu(String tel) throws Exception {

		String url = ip + "INear.do?m=CodePhone";
		System.out.println("---------------" + url);
		// Requests a code through CodePhone, with tel sent under the phone key. The reply is
		// parsed into the shared CodeBean.
		String encoderJson = "{" + "\"phone\":" + "\"" + tel + "\"}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content2);

		return JsonUtil.getcodeBean(content2);
	}

	public static CompNameBean getComNameResult(String enterpriseName) throws Exception {

		String url = ip + "INear.do?m=VerifyCom";
		System.out.println("---------------" + url);
		// Company name check on the VerifyCom action, parsed into a CompNameBean. checkCompany
		// above instead maps its reply to "1", "3" or null.
		String encoderJson = "{" + "\"enterpriseName\":" + JSONObject.quote(enterpriseName) + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content2);

		return JsonUtil.getComName(content2);
	}

	/**
	 * 请求加入公司
	 * 
	 * @param enterpriseId
	 * @param userId
	 * @param isAgreement
	 * @param accepter_id
	 * @return
	 * @throws Exception
	 */
	public static String getCommitResult(String enterpriseId, String userId, String isAgreement, String accepter_id) throws Exception {

		String url = ip + "Istaff.do?m=personRegisterStep4_1";
		System.out.println("---------------" + url);
		// All four values, isAgreement included, are raw quoted strings, so isAgreement is sent as
		// text such as "1". The raw reply is returned.
		String encoderJson = "{" + "\"enterpriseId\":" + "\"" + enterpriseId + "\"" + "," + "\"userId\":" + "\"" + userId + "\"" + "," + "\"isAgreement\":"
				+ "\"" + isAgreement + "\"" + "," + "\"accepter_id\":" + "\"" + accepter_id + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.e("TAG", "请求加入企业者结果 = " + content2);

		return content2;

	}

	/**
	 * 申请加入公司
	 * 
	 * @param cellphone
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public static String applyAddCompany(String cellphone, String userId) throws Exception {

		String url = ip + "opendoorpushctrl.do?m=pushApplyMsg";
		System.out.println("---------------" + url);
		// Sends the join request as a push through opendoorpushctrl. The reply is mapped to "1" if
		// it contains a '1', else "0".
		String encoderJson = "{" + "\"cellphone\":" + "\"" + cellphone + "\"" + "," + "\"userId\":" + "\"" + userId + "\"}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);

		Log.i("TAG", "请求加入企业结果 = " + content2);

		String strResult = content2.contains("1") ? "1" : "0";

		return strResult;

	}

	public static ApplyPersonsBean getApplyPserons(String accepter_id) throws Exception {

		String url = ip + "opendoorstaffverifyctrl.do?m=getApplyList";
		System.out.println("---------------" + url);
		// Lists the people who applied to the given accepter. The reply is parsed into an
		// ApplyPersonsBean.
		String encoderJson = "{" + "\"accepter_id\":" + "\"" + accepter_id + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);
		Log.i("TAG", "获取申请者列表 = " + content2);

		return JsonUtil.getApplyPersons(content2);
	}

	public static String deleteMsgTask(String push_object_id) throws Exception {

		String url = ip + "opendoorpushctrl.do?m=deletePushMsg";
		System.out.println("---------------" + url);
		// Removes one push entry by its object id; the reply gets the '1'/'0' substring mapping.
		String encoderJson = "{" + "\"push_object_id\":" + "\"" + push_object_id + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);
		Log.e("TAG", "删除推送红点结果 = " + content2);

		String result = content2.contains("1") ? "1" : "0";

		return result;
	}

	public static CompanyPersonBean getCompanyPerson(String enterpriseId, String post) throws Exception {

		String url = ip + "Istaff.do?m=personRegisterStep4";
		System.out.println("---------------" + url);
		// Posts enterpriseId and post to the personRegisterStep4 action and parses the staff reply
		// into a CompanyPersonBean.
		String encoderJson = "{" + "\"enterpriseId\":" + "\"" + enterpriseId + "\"" + "," + "\"post\":" + "\"" + post + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);
		Log.i("TAG", "公司员工 = " + content2);

		return JsonUtil.getPerson(content2);
	}

	public static CompInfoBean getCompanyInfo(String enterpriseId) throws Exception {

		String url = ip + "INear.do?m=getEnterprise";
		System.out.println("---------------" + url);
		// Full company record by id through getEnterprise, parsed into a CompInfoBean.
		String encoderJson = "{" + "\"enterpriseId\":" + "\"" + enterpriseId + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content2 = HttpUtil.getContentForPost1(url, encoderJson);
		Log.i("TAG", "公司信息 = " + content2);

		return JsonUtil.getCompInfo(content2);
	}

	public static String getqynewmima(String tel, String newpass) throws Exception {
		String url = ip + "INear.do?m=updatePasswordByMail";
		System.out.println("---------------" + url);
		// The enterprise-side password reset keys by phone on the updatePasswordByMail action,
		// with the same 成功/失败 mapping as getnewmima.
		String encoderJson = "{" + "\"phone\":" + "\"" + tel + "\"," + "\"newpass\":" + "\"" + newpass + "\"" + "}";
		System.out.println("----------------phone" + tel);

		String content2 = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content2);

		String str = content2.contains("1") ? "成功" : "失败";
		return str;

	}

	public static String deletgongxuData(String sdid) throws Exception {

		// This delete goes to the ISupplyDemand controller, not the ISupplyDemandSecond controller
		// used by every other supply-demand call here.
		String url = ip + "ISupplyDemand.do?m=DeleteSupplyDemandByid";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"sdid\":" + "\"" + sdid + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		String res = "";
		if (content.contains("1")) {
			res = "成功";

		} else {
			res = "失败";
		}

		return res;
	}

	public static String addgongxuData(String staffid, String s_d_id) throws Exception {

		String url = ip + "ISupplyDemandSecond.do?m=addSupplyDemand";
		System.out.println("---------------" + url);
		// Adds a staff member to a supply-demand post; the reply gets the 成功/失败 substring mapping.
		String encoderJson = "{" + "\"staffid\":" + "\"" + staffid + "\"" + "," + "\"s_d_id\":" + "\"" + s_d_id + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		String res = "";
		if (content.contains("1")) {
			res = "成功";

		} else {
			res = "失败";
		}

		return res;
	}

	public static String delgongxuData(String staffid, String s_d_id) throws Exception {

		String url = ip + "ISupplyDemandSecond.do?m=exitSupplyDemand";
		System.out.println("---------------" + url);
		// Same body as addgongxuData, sent to exitSupplyDemand to reverse that membership.
		String encoderJson = "{" + "\"staffid\":" + "\"" + staffid + "\"" + "," + "\"s_d_id\":" + "\"" + s_d_id + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		String res = "";
		if (content.contains("1")) {
			res = "成功";

		} else {
			res = "失败";
		}

		return res;
	}

	public static String jubaogongxuData(String sdid, String useId, String reportreason) throws Exception {
		String url = ip + "Ik_supply_demandreport.do?m=ReportSupplyDemandByid";
		System.out.println("---------------" + url);
		// Only reportreason is escaped with JSONObject.quote. The user key is spelled useId, as
		// written, with no r.
		String encoderJson = "{" + "\"sdid\":" + "\"" + sdid + "\"" + "," + "\"useId\":" + "\"" + useId + "\"" + "," + "\"reportreason\":" + JSONObject.quote(reportreason) + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		String res = "";
		if (content.contains("1")) {
			res = "成功";

		} else {
			res = "失败";
		}

		return res;
	}

	public static String addFrendData(String myid, String friendid) throws Exception {
		String url = ip + "Ik_friends.do?m=addFriends";
		System.out.println("---------------" + url);
		// Same myid/friendid body as deletFrendData and isFriend; only the action differs.
		String encoderJson = "{" + "\"myid\":" + "\"" + myid + "\"" + "," + "\"friendid\":" + "\"" + friendid + "\"" + "}";
		System.out.println("添加好友参数 = " + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("添加好友结果 = " + content);

		String res = "";
		if (content.contains("1")) {
			res = "成功";

		} else {
			res = "失败";
		}

		return res;
	}

	public static String deletFrendData(String myid, String friendid) throws Exception {
		String url = ip + "Ik_friends.do?m=deleteFriends";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"myid\":" + "\"" + myid + "\"" + "," + "\"friendid\":" + "\"" + friendid + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		// Removes the friend link; the reply gets the usual 成功/失败 mapping.
		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("---------------content" + content);

		String res = "";
		if (content.contains("1")) {
			res = "成功";

		} else {
			res = "失败";
		}

		return res;
	}

	public static String isFriend(String myid, String friendid) throws Exception {
		String url = ip + "Ik_friends.do?m=Ismyfriends";
		System.out.println("---------------" + url);
		String encoderJson = "{" + "\"myid\":" + "\"" + myid + "\"" + "," + "\"friendid\":" + "\"" + friendid + "\"" + "}";
		System.out.println("----------------encoderJson" + encoderJson);

		String content = HttpUtil.getContentForPost(url, encoderJson);
		System.out.println("是否是好友 = " + content);

		String res = "";
		// The same '1'-substring test, but mapped to "1" or "0" rather than the Chinese strings
		// the neighbouring friend calls return.
		if (content.contains("1")) {
			res = "1";

		} else {
			res = "0";
		}

		return res;
	}

}

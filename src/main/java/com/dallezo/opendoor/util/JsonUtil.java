/*
 * Turns JSON text into the app's bean objects. Each public static method pairs one target type
 * with the shared Gson field and returns whatever Gson builds. The methods keep no state apart
 * from that field, so they may be called in any order. The ArrayList methods need a top-level JSON
 * array, and getImage reads a JSON string value. Several methods share a target type and parse
 * identically. Gson's unchecked parse exceptions are not caught here and reach the caller.
 */
package com.dallezo.opendoor.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.dallezo.opendoor.bean.HangyeBean;
import com.dallezo.opendoor.bean.HobbyResultBean;
import com.dallezo.opendoor.bean.IsDaoBean;
import com.dallezo.opendoor.bean.JpushInfoBean;
import com.dallezo.opendoor.bean.LoginBean;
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
import com.dallezo.opendoor.bean.ReceiverBean;
import com.dallezo.opendoor.bean.RegisterBean1;
import com.dallezo.opendoor.bean.TupianResult;
import com.dallezo.opendoor.bean.UserBean;
import com.dallezo.opendoor.bean.UserBgBean;
import com.dallezo.opendoor.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtil {
	/**
	 * Every method below reads this one instance. Gson instances keep no per-call state, so
	 * concurrent calls can share it. It is built with default settings, so no extra type adapters
	 * or naming policies are registered here.
	 */
	static Gson gson = new Gson();

	/**
	 * Null or empty text returns null rather than throwing. Malformed text throws
	 * JsonSyntaxException. Keys absent from the text leave the matching LoginResultBean fields at
	 * their defaults.
	 */
	public static LoginResultBean getLoginResult(String json) {
		// The anonymous TypeToken subclass records the target type. For a plain class like this it
		// is equivalent to passing LoginResultBean.class, but the same pattern is what keeps
		// element types in the list methods.
		Type listType = new TypeToken<LoginResultBean>() {
		}.getType();

		LoginResultBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static MessageBean getMsgBean(String json) {
		Type listType = new TypeToken<MessageBean>() {
		}.getType();

		MessageBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	/**
	 * The anonymous subclass keeps the HangyeBean type argument, which erasure would otherwise
	 * drop; without it Gson would fill the list with generic maps instead of HangyeBean objects.
	 * The input must be a JSON array, e.g. "[{},{}]" yields two beans with default fields, and
	 * "[]" yields an empty list, not null.
	 */
	public static ArrayList<HangyeBean> getHangyeData(String json) {
		Type listType = new TypeToken<ArrayList<HangyeBean>>() {
		}.getType();

		ArrayList<HangyeBean> list = gson.fromJson(json, listType);
		return list;
	}

	/**
	 * Follows the same array rule as getHangyeData. The resulting FuJinBean list is the input type
	 * that the ListTest helpers split into ComplyBean and UserInfoBean lists.
	 */
	public static ArrayList<FuJinBean> getFuJinData(String json) {
		Type listType = new TypeToken<ArrayList<FuJinBean>>() {
		}.getType();

		ArrayList<FuJinBean> list = gson.fromJson(json, listType);
		return list;
	}

	/**
	 * Parses exactly as getMyGongxuData does. Both build a GongXuBean through separate code, so an
	 * edit to one does not carry over to the other.
	 */
	public static GongXuBean getGongxuData(String json) {
		Type listType = new TypeToken<GongXuBean>() {
		}.getType();

		GongXuBean list = gson.fromJson(json, listType);
		return list;
	}

	public static PPGXResults getPPGXData(String json) {
		Type listType = new TypeToken<PPGXResults>() {
		}.getType();

		PPGXResults list = gson.fromJson(json, listType);
		return list;
	}

	public static AllWorkBean getAllWorkBean(String json) {
		Type listType = new TypeToken<AllWorkBean>() {
		}.getType();

		AllWorkBean list = gson.fromJson(json, listType);
		return list;
	}
	
	
	/**
	 * Each call builds a fresh bean and nothing is cached between calls, so parsing the same text
	 * twice yields two separate objects.
	 */
	public static LoveListBean getAllLoveBean(String json) {
		Type listType = new TypeToken<LoveListBean>() {
		}.getType();

		LoveListBean list = gson.fromJson(json, listType);
		return list;
	}
	
	
	public static MyLoveBean getMyLoveeBean(String json) {
		Type listType = new TypeToken<MyLoveBean>() {
		}.getType();

		MyLoveBean list = gson.fromJson(json, listType);
		return list;
	}
	
	public static LoveDetailsBean getLoveDetailsBean(String json) {
		Type listType = new TypeToken<LoveDetailsBean>() {
		}.getType();

		LoveDetailsBean list = gson.fromJson(json, listType);
		return list;
	}
	
	public static HobbyResultBean getHobbyBean(String json) {
		Type listType = new TypeToken<HobbyResultBean>() {
		}.getType();

		HobbyResultBean list = gson.fromJson(json, listType);
		return list;
	}
	
	
	public static LovePiPeiBean getLovePiPeiBean(String json) {
		Type listType = new TypeToken<LovePiPeiBean>() {
		}.getType();

		LovePiPeiBean list = gson.fromJson(json, listType);
		return list;
	}

	
	public static PPGXXQFristBean getGXXQData(String json) {
		Type listType = new TypeToken<PPGXXQFristBean>() {
		}.getType();

		PPGXXQFristBean list = gson.fromJson(json, listType);
		return list;
	}

	public static MyPostBeans getPostBeans(String json) {
		Type listType = new TypeToken<MyPostBeans>() {
		}.getType();

		MyPostBeans list = gson.fromJson(json, listType);
		return list;
	}
	
	public static ModifyPostBeans getGaoJiuBean(String json) {
		Type listType = new TypeToken<ModifyPostBeans>() {
		}.getType();

		ModifyPostBeans list = gson.fromJson(json, listType);
		return list;
	}

	public static AllPostBean getAllPostBean(String json) {
		Type listType = new TypeToken<AllPostBean>() {
		}.getType();

		AllPostBean list = gson.fromJson(json, listType);
		return list;
	}

	public static GongXuBean getMyGongxuData(String json) {
		Type listType = new TypeToken<GongXuBean>() {
		}.getType();

		GongXuBean list = gson.fromJson(json, listType);
		return list;
	}

	/**
	 * A null element in the JSON array, as in "[null]", becomes a null entry in the returned list,
	 * so code iterating it should expect that.
	 */
	public static ArrayList<UserInfoBean> getUserInfoData(String json) {
		Type listType = new TypeToken<ArrayList<UserInfoBean>>() {
		}.getType();

		ArrayList<UserInfoBean> list = gson.fromJson(json, listType);
		return list;
	}

	public static JpushInfoBean getJPushBean(String json) {
		Type listType = new TypeToken<JpushInfoBean>() {
		}.getType();

		JpushInfoBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static UserBean getUserBean(String json) {
		Type listType = new TypeToken<UserBean>() {
		}.getType();

		UserBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static FriendRecordResultBean getInviteVerifyList(String json) {
		Type listType = new TypeToken<FriendRecordResultBean>() {
		}.getType();

		FriendRecordResultBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static QianDaoBean getQianDao(String json) {
		Type listType = new TypeToken<QianDaoBean>() {
		}.getType();

		QianDaoBean userBean = gson.fromJson(json, listType);
		return userBean;
	}
	public static AllTypePointsBean getAllTypePoints(String json) {
		Type listType = new TypeToken<AllTypePointsBean>() {
		}.getType();

		AllTypePointsBean userBean = gson.fromJson(json, listType);
		return userBean;
	}
	public static IsDaoBean getIsQianDao(String json) {
		Type listType = new TypeToken<IsDaoBean>() {
		}.getType();

		IsDaoBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static CompNameBean getComName(String json) {
		Type listType = new TypeToken<CompNameBean>() {
		}.getType();

		CompNameBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	// CompanyPersonBean
	public static CompanyPersonBean getPerson(String json) {
		Type listType = new TypeToken<CompanyPersonBean>() {
		}.getType();

		CompanyPersonBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static ApplyPersonsBean getApplyPersons(String json) {
		Type listType = new TypeToken<ApplyPersonsBean>() {
		}.getType();

		ApplyPersonsBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static ReceiverBean getApplyPerson(String json) {
		Type listType = new TypeToken<ReceiverBean>() {
		}.getType();

		ReceiverBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static CompInfoBean getCompInfo(String json) {
		Type listType = new TypeToken<CompInfoBean>() {
		}.getType();

		CompInfoBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	/**
	 * Returns a LoginBean, while getLoginResult returns a LoginResultBean. Passing text to the
	 * wrong one gives no error: keys without a matching field are skipped and the bean's fields
	 * stay at their defaults.
	 */
	public static LoginBean getLoginBean(String json) {
		Type listType = new TypeToken<LoginBean>() {
		}.getType();

		LoginBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static ComplyBean getComplyBean(String json) {
		Type listType = new TypeToken<ComplyBean>() {
		}.getType();

		ComplyBean complyBean = gson.fromJson(json, listType);
		return complyBean;
	}

	public static ApkBean getApkBean(String json) {
		Type listType = new TypeToken<ApkBean>() {
		}.getType();

		ApkBean apkBean = gson.fromJson(json, listType);
		return apkBean;
	}

	/**
	 * This is the list counterpart of getMsgBean and getMessageBeanData: a top-level array in
	 * which each element is parsed as one MessageBean.
	 */
	public static ArrayList<MessageBean> getMessageBeanDatas(String json) {
		Type listType = new TypeToken<ArrayList<MessageBean>>() {
		}.getType();

		ArrayList<MessageBean> list = gson.fromJson(json, listType);
		return list;
	}
	
	/**
	 * Identical to getMsgBean; either reads a single MessageBean object.
	 */
	public static MessageBean getMessageBeanData(String json) {
		Type listType = new TypeToken<MessageBean>() {
		}.getType();

		MessageBean list = gson.fromJson(json, listType);
		return list;
	}
	
	
	public static CodeBean getcodeBean(String json) {
		Type listType = new TypeToken<CodeBean>() {
		}.getType();

		CodeBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static UserBgBean getUserBg(String json) {
		Type listType = new TypeToken<UserBgBean>() {
		}.getType();

		UserBgBean userBean = gson.fromJson(json, listType);
		return userBean;
	}

	public static TupianResult getTupianResult(String json) {
		Type listType = new TypeToken<TupianResult>() {
		}.getType();

		TupianResult userBean = gson.fromJson(json, listType);
		return userBean;
	}
	
	
	public static RegisterBean1 getRegisterBean1(String json) {
		Type listType = new TypeToken<RegisterBean1>() {
		}.getType();

		RegisterBean1 userBean = gson.fromJson(json, listType);
		return userBean;
	}
	
	
	
	public static AccessBean getAccessBean(String json) {
		Type listType = new TypeToken<AccessBean>() {
		}.getType();

		AccessBean userBean = gson.fromJson(json, listType);
		return userBean;
	}
	
	
	
	public static AccesserBean getAccesserBean(String json) {
		Type listType = new TypeToken<AccesserBean>() {
		}.getType();

		AccesserBean userBean = gson.fromJson(json, listType);
		return userBean;
	}
	
	public static EnterpriseBean getEnterpriseBean(String json) {
		Type listType = new TypeToken<EnterpriseBean>() {
		}.getType();

		EnterpriseBean userBean = gson.fromJson(json, listType);
		return userBean;
	}
	public static QYLoginBean getqyBean(String json) {
		Type listType = new TypeToken<QYLoginBean>() {
		}.getType();

		QYLoginBean userBean = gson.fromJson(json, listType);
		return userBean;
	}
	
	
	/**
	 * TypeToken<String> makes Gson read a JSON string value and drop its quotes, e.g. the text
	 * "a.jpg" including its quote marks returns a.jpg without them. A JSON object here throws
	 * instead of returning its text.
	 */
	public static String getImage(String json) {
		Type listType = new TypeToken<String>() {
		}.getType();

		String bean = gson.fromJson(json, listType);
		return bean;
	}
	
	
	/**
	 * This is the array form of getFrendResultBean. "[]" gives an empty list, while null or empty
	 * text gives null, so callers must handle both before iterating.
	 */
	public static ArrayList<FrendResultBean> getFrendResultList(String json) {
		Type listType = new TypeToken<ArrayList<FrendResultBean>>() {
		}.getType();

		ArrayList<FrendResultBean> frendBean = gson.fromJson(json, listType);
		return frendBean;
	}
	
	
	public static FrendResultBean getFrendResultBean(String json) {
		Type listType = new TypeToken<FrendResultBean>() {
		}.getType();

		FrendResultBean frendBean = gson.fromJson(json, listType);
		return frendBean;
	}
	
	
	
	public static BaoDianResults getBaoDianBean(String json) {
		Type listType = new TypeToken<BaoDianResults>() {
		}.getType();

		BaoDianResults baoDianBean = gson.fromJson(json, listType);
		return baoDianBean;
	}
	
	public static BaoDianXQBean getBaoDianXQ(String json) {
		Type listType = new TypeToken<BaoDianXQBean>() {
		}.getType();

		BaoDianXQBean baoDianBean = gson.fromJson(json, listType);
		return baoDianBean;
	}
	
	/**
	 * Parses the same way as getLoveDianZanRen; both read one LoveDianZanRen object.
	 */
	public static LoveDianZanRen getDianZanRen(String json) {
		Type listType = new TypeToken<LoveDianZanRen>() {
		}.getType();

		LoveDianZanRen dianzanBean = gson.fromJson(json, listType);
		return dianzanBean;
	}
	
	public static LoveDianZanRen getLoveDianZanRen(String json) {
		Type listType = new TypeToken<LoveDianZanRen>() {
		}.getType();

		LoveDianZanRen dianzanBean = gson.fromJson(json, listType);
		return dianzanBean;
	}
	
	
	/**
	 * Parses exactly as getLovePingLun below does.
	 */
	public static LovePingLunBean getPingLun(String json) {
		Type listType = new TypeToken<LovePingLunBean>() {
		}.getType();

		LovePingLunBean dianzanBean = gson.fromJson(json, listType);
		return dianzanBean;
	}
	
	
	/**
	 * Only converts the text into an AddPingLunBean. It sends and stores nothing, so any effect
	 * beyond parsing must come from the caller.
	 */
	public static AddPingLunBean addPingLun(String json) {
		Type listType = new TypeToken<AddPingLunBean>() {
		}.getType();

		AddPingLunBean dianzanBean = gson.fromJson(json, listType);
		return dianzanBean;
	}
	/**
	 * Same parse as getPingLun, but in separate code, so the two stay matched only if edits are
	 * made to both.
	 */
	public static LovePingLunBean getLovePingLun(String json) {
		Type listType = new TypeToken<LovePingLunBean>() {
		}.getType();

		LovePingLunBean dianzanBean = gson.fromJson(json, listType);
		return dianzanBean;
	}

	
}

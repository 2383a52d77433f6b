/*
 * Combines a company's details with a posted process entry: title, content, dates, deadline,
 * expected head count, settlement type, images, contact number and the list of people already
 * signed up. It is a serializable bean of independent fields. Each getter returns one field and
 * each setter replaces one field, with nothing derived, checked or kept in sync. Pictures come two
 * ways, as the three single image strings and as the pics list, and the code links neither to the
 * other. Callers must fill whichever one their readers use.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工序实体类
 *
 */
@SuppressWarnings("serial")
public class GongXuBean2 implements Serializable {
	/**
	 * These company fields share their names with fields of ComplyBean but have no common type.
	 * Moving data between the two means copying it field by field.
	 */
	private String compId;// 公司ID
	private String compAllName;// 公司全名
	private String compName;// 公司简称
	private String compdizhi;// 公司地址
	private String compPhone;// 公司电话
	private String compEmail;// 公司邮箱
	private String compLogo;// 公司logo
	private String compZhizhao;// 公司营业执照
	private String compMiaoshu;// 公司描述
	private String compZuzhiMa;// 公司组织
	private String compJuli;// 公司距离
	private String compJuBao;// 公司举报数量
	private String hangyeName;// 行业名称
	private String gxzt;// 工序状态
	/**
	 * The deadline and dates are plain Strings with no parsing, so a deadline check must parse
	 * them first. Comparing the raw text orders correctly only when both sides use the same
	 * zero-padded format.
	 */
	private String deadline;// 截止日期
	/**
	 * The expected head count is a String, so parse it before comparing it with the size of
	 * gongxuUserBeans. For example, "5" against a list of 3 leaves 2 places.
	 */
	private String num;// 期望工序人数
	private String fbr;//发布日期
	private String promulgator;

	/**
	 * The images are declared in reverse order, but each accessor maps to its own field
	 * one-to-one. For example, image1 is read only by getImage1.
	 */
	private String image3;
	private String image2;
	private String image1;
	private String avatar;
	private String title;
	/**
	 * The bean property is named cotent, through getCotent and setCotent.
	 */
	private String cotent;
	private String time;
	private String date;
	private String leixing; // 结算类型

	private String gongxuId;// 工序ID

	/**
	 * This is null until setGongxuUserBeans runs. An empty list and null are different states, and
	 * callers must handle both.
	 */
	private ArrayList<UserInfoBean> gongxuUserBeans;// 已报名工序人

	private String tel;
	/**
	 * getPics returns this list itself, so adding to it changes the stored pictures.
	 */
	private ArrayList<TupianUrlBean> pics;
	



	public ArrayList<TupianUrlBean> getPics() {
		return pics;
	}

	public void setPics(ArrayList<TupianUrlBean> pics) {
		this.pics = pics;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getFbr() {
		return fbr;
	}

	public void setFbr(String fbr) {
		this.fbr = fbr;
	}

	public String getPromulgator() {
		return promulgator;
	}

	public void setPromulgator(String promulgator) {
		this.promulgator = promulgator;
	}

	public String getGxzt() {
		return gxzt;
	}

	public void setGxzt(String gxzt) {
		this.gxzt = gxzt;
	}

	public String getGongxuId() {
		return gongxuId;
	}

	public void setGongxuId(String gongxuId) {
		this.gongxuId = gongxuId;
	}

	public String getLeixing() {
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCotent() {
		return cotent;
	}

	public void setCotent(String cotent) {
		this.cotent = cotent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHangyeName() {
		return hangyeName;
	}

	public void setHangyeName(String hangyeName) {
		this.hangyeName = hangyeName;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getCompAllName() {
		return compAllName;
	}

	public void setCompAllName(String compAllName) {
		this.compAllName = compAllName;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getCompdizhi() {
		return compdizhi;
	}

	public void setCompdizhi(String compdizhi) {
		this.compdizhi = compdizhi;
	}

	public String getCompPhone() {
		return compPhone;
	}

	public void setCompPhone(String compPhone) {
		this.compPhone = compPhone;
	}

	public String getCompEmail() {
		return compEmail;
	}

	public void setCompEmail(String compEmail) {
		this.compEmail = compEmail;
	}

	public String getCompLogo() {
		return compLogo;
	}

	public void setCompLogo(String compLogo) {
		this.compLogo = compLogo;
	}

	public String getCompZhizhao() {
		return compZhizhao;
	}

	public void setCompZhizhao(String compZhizhao) {
		this.compZhizhao = compZhizhao;
	}

	public String getCompMiaoshu() {
		return compMiaoshu;
	}

	public void setCompMiaoshu(String compMiaoshu) {
		this.compMiaoshu = compMiaoshu;
	}

	public String getCompZuzhiMa() {
		return compZuzhiMa;
	}

	public void setCompZuzhiMa(String compZuzhiMa) {
		this.compZuzhiMa = compZuzhiMa;
	}

	public String getCompJuli() {
		return compJuli;
	}

	public void setCompJuli(String compJuli) {
		this.compJuli = compJuli;
	}

	public String getCompJuBao() {
		return compJuBao;
	}

	public void setCompJuBao(String compJuBao) {
		this.compJuBao = compJuBao;
	}

	public ArrayList<UserInfoBean> getGongxuUserBeans() {
		return gongxuUserBeans;
	}

	public void setGongxuUserBeans(ArrayList<UserInfoBean> gongxuUserBeans) {
		this.gongxuUserBeans = gongxuUserBeans;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}
}

/*
 * Describes a company as flat String fields: names, contacts, images, description, distance,
 * report count, industry and two visibility flags. It is a serializable value object whose getters
 * return single fields and whose setters replace single fields, with no validation or conversion.
 * Every value, numeric ones included, stays a string and may be null.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 公司实体
 *
 */
@SuppressWarnings("serial")
public class ComplyBean implements Serializable {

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
	/**
	 * Distance is held as a String, so sorting companies by it needs a numeric parse first. Plain
	 * text order puts "10" before "9".
	 */
	private String compJuli;// 公司距离
	/**
	 * The count is stored as a String. To add to it, a caller must parse it, increment it and
	 * write it back through setCompJuBao.
	 */
	private String compJuBao;// 公司举报数量
	/**
	 * The industry id and name are set separately, and nothing here keeps them in step.
	 */
	private String hangyeId;//行业ID
	private String hangyeName;//行业名称
	/**
	 * Both flags are Strings, not booleans, so each reader decides which text counts as public. An
	 * unset flag reads null.
	 */
	private String istel;		//是否公开电话
	private String ismail;		//是否公开邮箱
	public String getIstel() {
		return istel;
	}

	public void setIstel(String istel) {
		this.istel = istel;
	}

	public String getIsmail() {
		return ismail;
	}

	public void setIsmail(String ismail) {
		this.ismail = ismail;
	}

	public String getHangyeId() {
		return hangyeId;
	}

	public void setHangyeId(String hangyeId) {
		this.hangyeId = hangyeId;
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

}

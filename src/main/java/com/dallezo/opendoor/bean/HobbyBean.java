/*
 * Profile of a person who signed up, with their hobbies. Every field is read-only, and flags such
 * as gender and istel are string codes that must be compared with "1", not treated as booleans.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报名人资料和爱好。
 */
@SuppressWarnings("serial")
public class HobbyBean implements Serializable {
	private String name;//姓名
	private String tel;//手机号
	private String staffimg;//头像
	private String openfirename;//聊天账号
	private String age;//年龄
	private String signature;//签名
	/**
	 * A string code. Only "1" is given a meaning here; no other value is defined.
	 */
	private String gender;//性别。1-男
	private String istel;//是否公开电话。1-是
	private String mail;//邮箱
	private String post;//职位
	private String enterpriseshortname;//公司简称
	private String enterprisename;//公司全称
	/**
	 * Hobby type labels as plain strings. The field has no initializer, so it is null until
	 * parsing fills it.
	 */
	private ArrayList<String> hobby;//爱好类型

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getStaffimg() {
		return staffimg;
	}

	public String getOpenfirename() {
		return openfirename;
	}

	public String getAge() {
		return age;
	}

	public String getSignature() {
		return signature;
	}

	public String getGender() {
		return gender;
	}

	public String getIstel() {
		return istel;
	}

	public String getMail() {
		return mail;
	}

	public String getPost() {
		return post;
	}

	public String getEnterpriseshortname() {
		return enterpriseshortname;
	}

	public String getEnterprisename() {
		return enterprisename;
	}

	public ArrayList<String> getHobby() {
		return hobby;
	}
}

/*
 * Staff record used, for example, as the publisher in ModifyPostBeans. It carries two picture
 * fields (staffimg, avatar) and two gender fields (gender, sex) side by side. Nothing here
 * reconciles them, so a reader must choose which one to use.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 员工实体。
 */
@SuppressWarnings("serial")
public class K_staffBean implements Serializable {
	private String id;//员工ID
	private String name;//姓名
	private String tel;//手机号
	private String staffimg;//头像
	/**
	 * A second picture field; no fallback logic links it to staffimg.
	 */
	private String avatar;//头像(备用)
	private String openfirename;//聊天账号
	private String age;//年龄
	private String signature;//签名
	private String gender;//性别。1-男
	/**
	 * Kept separate from gender, and unlike gender's "1" it has no documented code.
	 */
	private String sex;//性别
	private String birthday;//生日
	private String post;//职位
	private String mail;//邮箱
	/**
	 * A string flag whose values are not defined in this class.
	 */
	private String istel;//是否公开电话
	private String enterpriseid;//公司ID

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getStaffimg() {
		return staffimg;
	}

	public String getAvatar() {
		return avatar;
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

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPost() {
		return post;
	}

	public String getMail() {
		return mail;
	}

	public String getIstel() {
		return istel;
	}

	public String getEnterpriseid() {
		return enterpriseid;
	}
}

/*
 * One visitor as returned by the server: name, phone number and avatar image.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 一个访客: 姓名、头像、手机号。
 */
@SuppressWarnings("serial")
public class AccesserResultBean implements Serializable {
	private String name;//姓名
	private String tel;//手机号
	private String staffimg;//头像

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getStaffimg() {
		return staffimg;
	}
}

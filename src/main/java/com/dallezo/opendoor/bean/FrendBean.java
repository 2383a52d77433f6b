/*
 * Holds a friend or blacklisted user, read through getters only. FrendDB stores it as Gson JSON
 * keyed by userId, so userId must be present for a later save to replace the older row.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 朋友(或黑名单用户)实体。
 */
@SuppressWarnings("serial")
public class FrendBean implements Serializable {
	private String userId;//用户ID
	private String userName;//姓名
	private String userPhone;//手机号
	private String userPic;//头像
	private String userSex;//性别
	private String userZhiwu;//职务
	/**
	 * Carries the birthday as a raw string; nothing here parses or checks it.
	 */
	private String userData;//生日
	private String userContent;//签名
	/**
	 * The chat account name, which is kept separate from userId.
	 */
	private String openFireName;//聊天账号
	private String compId;//公司ID
	private String compName;//公司名称
	private String gongxuId;//工序ID

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserPic() {
		return userPic;
	}

	public String getUserSex() {
		return userSex;
	}

	public String getUserZhiwu() {
		return userZhiwu;
	}

	public String getUserData() {
		return userData;
	}

	public String getUserContent() {
		return userContent;
	}

	public String getOpenFireName() {
		return openFireName;
	}

	public String getCompId() {
		return compId;
	}

	public String getCompName() {
		return compName;
	}

	public String getGongxuId() {
		return gongxuId;
	}
}

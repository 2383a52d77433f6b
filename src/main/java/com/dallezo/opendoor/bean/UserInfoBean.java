/*
 * Mutable user profile used by the chat and profile screens. Nearly every field has a setter, so
 * it can be assembled field by field on the client instead of parsed. It mirrors FrendBean's
 * fields minus compName, and adds istel and mail.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 聊天和资料页使用的用户信息。
 */
@SuppressWarnings("serial")
public class UserInfoBean implements Serializable {
	private String userId;//用户ID
	private String userName;//姓名
	private String userPhone;//手机号
	private String userPic;//头像
	private String userSex;//性别
	private String userZhiwu;//职务
	/**
	 * The birthday as a raw string; nothing here validates its format.
	 */
	private String userData;//生日
	private String userContent;//签名
	/**
	 * The chat account name, kept apart from userId.
	 */
	private String openFireName;//聊天账号
	private String compId;//公司ID
	private String gongxuId;//工序ID
	/**
	 * A string flag whose values are not defined in this class.
	 */
	private String istel;//是否公开电话
	private String mail;//邮箱

	public String getUserId() {
		return userId;
	}

	/**
	 * A plain setter with no null or format checks, so any value is stored exactly as given.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserZhiwu() {
		return userZhiwu;
	}

	public void setUserZhiwu(String userZhiwu) {
		this.userZhiwu = userZhiwu;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public String getUserContent() {
		return userContent;
	}

	public void setUserContent(String userContent) {
		this.userContent = userContent;
	}

	public String getOpenFireName() {
		return openFireName;
	}

	public void setOpenFireName(String openFireName) {
		this.openFireName = openFireName;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getGongxuId() {
		return gongxuId;
	}

	public void setGongxuId(String gongxuId) {
		this.gongxuId = gongxuId;
	}

	public String getIstel() {
		return istel;
	}

	public void setIstel(String istel) {
		this.istel = istel;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}

/*
 * Serializable record for one chat message row, pairing the local user's details (the my… fields)
 * with the other party's (the com… and comply… fields), plus the message text and its date. Every
 * field is a String, including the flags, so flag checks are text comparisons. isComMeg and isDb
 * start at "0" while every other field starts null, so a freshly built message counts as one's own
 * until a setter says otherwise. The accessors only store and return values, with no checks or
 * derived fields.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class MessageBean  implements Serializable{
	/**我的社交号*/
	private String myOpenFireName ;
	/**我的手机号*/
	private String myPhone;
	/**是否有图片*/
	private String isTupian;
	/**我的姓名*/
	private String myName;
	/**我的头像信息*/
	private String myPic;
	/**对方id*/
	private String comId;
	/**对方姓名*/
	private String comName;
	/**对方头像信息*/
	private String comPic;
	/**消息内容*/
	private String message;
	/**时间日期*/
	private String date;
	/**消息来自对方还是自己 0自己，1对方*/
	private String isComMeg = "0";
	/**我的id*/
	private String myId;
	/**是否是对方*/
	private String isDb = "0";
	/**对方的信息*/
	private String complyId;
	/**
	 * Set independently of comName; nothing in this class keeps the two name fields consistent.
	 */
	private String complyName;

	/**
	 * Further details of the other party, all free-form Strings with no format enforced here and
	 * null until their setters run.
	 */
	private String comSex;
	private String comContent;
	private String comData;
	private String comZhiwu;
	private String comPhone;

	/**
	 * Separate from myOpenFireName; the class keeps no link between them, so each must be set on
	 * its own.
	 */
	private String openFireName;

	/**
	 * Text flag with no default, so it is null until set; a check against it must handle null
	 * before comparing.
	 */
	private String isBlack;


	public String getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(String isBlack) {
		this.isBlack = isBlack;
	}

	public String getMyOpenFireName() {
		return myOpenFireName;
	}

	public void setMyOpenFireName(String myOpenFireName) {
		this.myOpenFireName = myOpenFireName;
	}

	public String getMyPhone() {
		return myPhone;
	}

	public void setMyPhone(String myPhone) {
		this.myPhone = myPhone;
	}

	public String getIsTupian() {
		return isTupian;
	}

	public void setIsTupian(String isTupian) {
		this.isTupian = isTupian;
	}

	public String getMyName() {
		return myName;
	}

	public void setMyName(String myName) {
		this.myName = myName;
	}

	public String getMyPic() {
		return myPic;
	}

	public void setMyPic(String myPic) {
		this.myPic = myPic;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getComPhone() {
		return comPhone;
	}

	public void setComPhone(String comPhone) {
		this.comPhone = comPhone;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getComZhiwu() {
		return comZhiwu;
	}

	public void setComZhiwu(String comZhiwu) {
		this.comZhiwu = comZhiwu;
	}

	public String getComSex() {
		return comSex;
	}

	public void setComSex(String comSex) {
		this.comSex = comSex;
	}

	public String getComData() {
		return comData;
	}

	public void setComData(String comData) {
		this.comData = comData;
	}

	public String getComPic() {
		return comPic;
	}

	public void setComPic(String comPic) {
		this.comPic = comPic;
	}

	public String getComContent() {
		return comContent;
	}

	public void setComContent(String comContent) {
		this.comContent = comContent;
	}

	public String getComplyId() {
		return complyId;
	}

	public void setComplyId(String complyId) {
		this.complyId = complyId;
	}

	public String getComplyName() {
		return complyName;
	}

	public void setComplyName(String complyName) {
		this.complyName = complyName;
	}

	public String getIsComMeg() {
		return isComMeg;
	}

	/**
	 * Accepts any String: values other than "0" and "1" are stored as given, and passing null
	 * replaces the "0" default.
	 */
	public void setIsComMeg(String isComMeg) {
		this.isComMeg = isComMeg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getMyId() {
		return myId;
	}

	public void setMyId(String myId) {
		this.myId = myId;
	}

	public String getIsDb() {
		return isDb;
	}

	/**
	 * Like setIsComMeg, this overwrites the "0" default with whatever is passed, including null.
	 */
	public void setIsDb(String isDb) {
		this.isDb = isDb;
	}

	public String getOpenFireName() {
		return openFireName;
	}

	public void setOpenFireName(String openFireName) {
		this.openFireName = openFireName;
	}
}

/*
 * One invitation record. Name and phone have setters so the client can fill or adjust them, while
 * current_status can only be read.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 一条邀请好友记录。current_status 2 表示已注册。
 */
@SuppressWarnings("serial")
public class FriendRecordBean implements Serializable {
	private String invited_name;//被邀请人姓名
	private String invited_cellphone;//被邀请人手机号
	/**
	 * An int, so a status that was never filled reads as 0 rather than null.
	 */
	private int current_status;//当前状态

	public String getInvited_name() {
		return invited_name;
	}

	public void setInvited_name(String invited_name) {
		this.invited_name = invited_name;
	}

	public String getInvited_cellphone() {
		return invited_cellphone;
	}

	public void setInvited_cellphone(String invited_cellphone) {
		this.invited_cellphone = invited_cellphone;
	}

	public int getCurrent_status() {
		return current_status;
	}
}

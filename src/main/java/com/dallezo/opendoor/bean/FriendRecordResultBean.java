/*
 * Holds the invitation history response: the msg result code plus FriendRecordBean rows. result
 * stays null unless the parser sets it.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邀请好友记录返回结果。
 */
@SuppressWarnings("serial")
public class FriendRecordResultBean implements Serializable {
	private String msg;//处理结果
	private ArrayList<FriendRecordBean> result;//邀请记录

	public String getMsg() {
		return msg;
	}

	public ArrayList<FriendRecordBean> getResult() {
		return result;
	}
}

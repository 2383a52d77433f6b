/*
 * A generic name and content row for lists. It is fully mutable, so it can be built by hand rather
 * than parsed, and newMsg defaults to false until an unread push raises it.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 列表中的一行: 名称和内容; newMsg 标记未读推送。
 */
@SuppressWarnings("serial")
public class NewPostItemBean implements Serializable {
	private String mName;//名称
	private String mContent;//内容
	private boolean newMsg;//是否有新消息

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public boolean isNewMsg() {
		return newMsg;
	}

	public void setNewMsg(boolean newMsg) {
		this.newMsg = newMsg;
	}
}

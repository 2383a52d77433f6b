/*
 * Ties one MessageBean to an int message count for a conversation. The count is primitive, so an
 * unset instance reports 0 rather than null.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 消息会话实体类
 *
 */
@SuppressWarnings("serial")
public class HuiHuaBean implements Serializable{

	private MessageBean messageBean;//聊天消息信息
	private int num;//消息条数

	public MessageBean getMessageBean() {
		return messageBean;
	}

	public void setMessageBean(MessageBean messageBean) {
		this.messageBean = messageBean;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}

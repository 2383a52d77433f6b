/*
 * Server reply to adding a comment: only a status text.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 添加评论返回结果。
 */
@SuppressWarnings("serial")
public class AddPingLunBean implements Serializable {
	private String msg;//"1" 成功

	public String getMsg() {
		return msg;
	}
}

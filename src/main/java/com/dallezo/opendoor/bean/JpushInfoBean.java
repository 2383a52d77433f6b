/*
 * Wraps a processing message and one JpushBean of grouped unread pushes. Callers must null-check
 * the result before reading its lists.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 获取未读推送消息返回信息
 *
 */
@SuppressWarnings("serial")
public class JpushInfoBean implements Serializable {
	private String msg;//处理信息
	private JpushBean result;//返回实体
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public JpushBean getResult() {
		return result;
	}
	public void setResult(JpushBean result) {
		this.result = result;
	}
	
}

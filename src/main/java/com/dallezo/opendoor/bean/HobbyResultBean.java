/*
 * Pairs a return message with a single HobbyBean result, not a list, in a serializable holder. The
 * result stays null until setResult runs.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 兴趣结果返回实体
 *
 */
@SuppressWarnings("serial")
public class HobbyResultBean implements Serializable{
	private String msg;//返回信息
	private HobbyBean result;//兴趣结果实体

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public HobbyBean getResult() {
		return result;
	}

	public void setResult(HobbyBean result) {
		this.result = result;
	}

}

/*
 * Serializable response wrapper: a msg string plus a PPGXXQSecBean result, both stored as given.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class PPGXXQFristBean implements Serializable{
	/**
	 * Null until setResult runs.
	 */
	private PPGXXQSecBean result;
	private String msg;
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public PPGXXQSecBean getResult() {
		return result;
	}
	public void setResult(PPGXXQSecBean result) {
		this.result = result;
	}
	
}

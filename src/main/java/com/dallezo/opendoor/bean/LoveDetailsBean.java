/*
 * Wraps a message and one LoveBean result in a serializable holder. The result reference is stored
 * and returned unchanged, and it is null until setResult runs.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 爱心详情返回结果
 *
 */
@SuppressWarnings("serial")
public class LoveDetailsBean implements Serializable {
	private String msg;
	private LoveBean result;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public LoveBean getResult() {
		return result;
	}
	public void setResult(LoveBean result) {
		this.result = result;
	}
	
}

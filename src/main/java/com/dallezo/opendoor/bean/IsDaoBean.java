/*
 * Carries a message and a boolean flag stored in the field reslut. The flag is exposed only as
 * isSavePoints and setSavePoints, and it defaults to false.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 是否到评论返回实体
 *
 */
@SuppressWarnings("serial")
public class IsDaoBean implements Serializable {
	private String msg;
	private boolean reslut;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public boolean isSavePoints() {
		return reslut;
	}
	public void setSavePoints(boolean isSavePoints) {
		this.reslut = isSavePoints;
	}
	
	
}

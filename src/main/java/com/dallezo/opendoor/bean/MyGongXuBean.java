/*
 * Serializable wrapper that pairs a GongXuBean2 with a String flag, a String dele value and a
 * boolean isMsg, all stored as given by plain accessors.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class MyGongXuBean implements Serializable{
	private String flag;
	
	/**
	 * Java serialization of the wrapper also writes this object, so it succeeds only if
	 * GongXuBean2 is serializable.
	 */
	private GongXuBean2 gongXuBean; 
	
	private String dele;

	/**
	 * Starts false; it is read with isMsg() and written with setMsg().
	 */
	private boolean isMsg = false;

	public boolean isMsg() {
		return isMsg;
	}

	public void setMsg(boolean msg) {
		isMsg = msg;
	}

	public String getDele() {
		return dele;
	}

	public void setDele(String dele) {
		this.dele = dele;
	}

	public GongXuBean2 getGongXuBean() {
		return gongXuBean;
	}

	public void setGongXuBean(GongXuBean2 gongXuBean) {
		this.gongXuBean = gongXuBean;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}

/*
 * Serializable wrapper that pairs a FrendBean with a String flag and a String dele value, held
 * through plain accessors.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class MyHeimingdanBean implements Serializable{
	private String flag;
	
	private FrendBean heimingdanBean;
	
	private String dele;

	public String getDele() {
		return dele;
	}

	public void setDele(String dele) {
		this.dele = dele;
	}

	public FrendBean getHeimingdanBean() {
		return heimingdanBean;
	}

	/**
	 * Stores into heimingdanBean, the field that getHeimingdanBean() returns; the class has no
	 * setHeimingdanBean.
	 */
	public void setGongXuBean(FrendBean heimingdanBean) {
		this.heimingdanBean = heimingdanBean;
	}
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	
}

/*
 * Serializable response wrapper holding a RegisterResultBean, a message string and a list of
 * TupianUrlBean.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisterBean1 implements Serializable{
	private RegisterResultBean staff;

	private String msg;

	private ArrayList<TupianUrlBean> picList;

	public ArrayList<TupianUrlBean> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<TupianUrlBean> picList) {
		this.picList = picList;
	}

	/**
	 * Returns the staff field, even though the accessor is named getId; setId writes the same
	 * field.
	 */
	public RegisterResultBean getId() {
		return staff;
	}

	public void setId(RegisterResultBean id) {
		this.staff = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

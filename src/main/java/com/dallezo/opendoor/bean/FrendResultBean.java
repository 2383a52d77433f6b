/*
 * Bundles a processing message with a list of FrendBean entries in a serializable holder.
 * getListfb returns the stored list itself, so edits made through it reach this object.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 朋友的聊天ID结果返回实体
 *
 */
@SuppressWarnings("serial")
public class FrendResultBean implements Serializable {
	private String message;//处理结果
	private ArrayList<FrendBean> listfb;//返回朋友的ID结果实体

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<FrendBean> getListfb() {
		return listfb;
	}

	public void setListfb(ArrayList<FrendBean> listfb) {
		this.listfb = listfb;
	}
	
}

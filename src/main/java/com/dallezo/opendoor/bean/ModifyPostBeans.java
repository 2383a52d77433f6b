/*
 * Holds the position detail response: the position, its publisher as a K_staffBean, and the read
 * count. views is an int, so it reads 0 when absent.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 职位详情返回结果: 职位、发布人和阅读数。
 */
@SuppressWarnings("serial")
public class ModifyPostBeans implements Serializable {
	private String msg;//处理结果
	private int views;//阅读数
	private K_staffBean staff;//发布人
	private NewPostBean recruitment;//职位

	public String getMsg() {
		return msg;
	}

	public int getViews() {
		return views;
	}

	public K_staffBean getStaff() {
		return staff;
	}

	public NewPostBean getRecruitment() {
		return recruitment;
	}
}

/*
 * Server reply carrying a status text and a plain list of strings.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字符串列表返回结果(热门职位、广告图片地址)。
 */
@SuppressWarnings("serial")
public class AllPostBean implements Serializable {
	private String msg;//处理结果
	private ArrayList<String> result;

	public String getMsg() {
		return msg;
	}

	public ArrayList<String> getResult() {
		return result;
	}
}

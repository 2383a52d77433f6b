/*
 * Holds the response listing my posted positions. result holds MyPostBean rows and stays null
 * unless the response parser fills it.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我发布的职位列表返回结果: msg "1" 有数据, "3" 无数据。
 */
@SuppressWarnings("serial")
public class MyPostBeans implements Serializable {
	private String msg;//处理结果
	private ArrayList<MyPostBean> result;//职位列表

	public String getMsg() {
		return msg;
	}

	public ArrayList<MyPostBean> getResult() {
		return result;
	}
}

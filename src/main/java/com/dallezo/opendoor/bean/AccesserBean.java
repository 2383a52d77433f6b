/*
 * Server reply for the visitor list: a status text, where "1" means success, and the list of
 * visitors.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 访客列表返回结果: msg ("1" 成功) 和访客列表 result。
 */
@SuppressWarnings("serial")
public class AccesserBean implements Serializable {
	private String msg;//处理结果
	private ArrayList<AccesserResultBean> result;//访客列表

	public String getMsg() {
		return msg;
	}

	public ArrayList<AccesserResultBean> getResult() {
		return result;
	}
}

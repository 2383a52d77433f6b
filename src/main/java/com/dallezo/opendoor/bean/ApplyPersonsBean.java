/*
 * Holds the staff verification application list response. result has no setter or initializer, so
 * it is null unless the response parser filled it.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 员工认证申请列表返回结果: msg "1" 有数据, "3" 无数据。
 */
@SuppressWarnings("serial")
public class ApplyPersonsBean implements Serializable {
	private String msg;//处理结果
	private ArrayList<StaffVerifyBean> result;//申请列表

	public String getMsg() {
		return msg;
	}

	public ArrayList<StaffVerifyBean> getResult() {
		return result;
	}
}

/*
 * Holds the job list response: msg carries the result code and result the employer and position
 * entries. Neither field has a setter, so only reflective parsing can fill them.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 高就招聘列表返回结果。
 */
@SuppressWarnings("serial")
public class AllWorkBean implements Serializable {
	private String msg;//处理结果
	private ArrayList<AllWorkResultBean> result;//雇主和职位

	public String getMsg() {
		return msg;
	}

	public ArrayList<AllWorkResultBean> getResult() {
		return result;
	}
}

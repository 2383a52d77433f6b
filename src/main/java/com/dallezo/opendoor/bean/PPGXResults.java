/*
 * Holds the matched supply and demand response: the msg result code with PPGXBean rows. result
 * stays null until the parser fills it.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 匹配供需列表返回结果。
 */
@SuppressWarnings("serial")
public class PPGXResults implements Serializable {
	private String msg;//处理结果
	private ArrayList<PPGXBean> result;//匹配列表

	public String getMsg() {
		return msg;
	}

	public ArrayList<PPGXBean> getResult() {
		return result;
	}
}

/*
 * Holds the supply and demand list response. Unlike most responses here, its result code field is
 * named message rather than msg.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 供需列表返回结果: message "1" 有数据。
 */
@SuppressWarnings("serial")
public class GongXuBean implements Serializable {
	private String message;//处理结果
	private ArrayList<GongXuBean2> result;//供需列表

	public String getMessage() {
		return message;
	}

	public ArrayList<GongXuBean2> getResult() {
		return result;
	}
}

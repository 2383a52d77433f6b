/*
 * Holds the dating list response. Its elements are LoveBean entries, and result stays null unless
 * the parser fills it.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 约会列表返回结果: msg "1" 有数据, "3" 无数据。
 */
@SuppressWarnings("serial")
public class LoveListBean implements Serializable {
	private String msg;//处理结果
	private ArrayList<LoveBean> result;//约会列表

	public String getMsg() {
		return msg;
	}

	public ArrayList<LoveBean> getResult() {
		return result;
	}
}

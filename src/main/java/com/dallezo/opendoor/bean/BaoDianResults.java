/*
 * Holds the post list response, pairing the msg result code with the list. result stays null
 * unless the parser fills it, because nothing here sets it.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 爆点列表返回结果: msg "1" 有数据, "3" 无数据。
 */
@SuppressWarnings("serial")
public class BaoDianResults implements Serializable {
	private String msg;//处理结果
	private ArrayList<BaoDianBean> result;//爆点列表

	public String getMsg() {
		return msg;
	}

	public ArrayList<BaoDianBean> getResult() {
		return result;
	}
}

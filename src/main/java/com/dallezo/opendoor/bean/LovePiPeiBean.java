/*
 * Holds the matched dating list. It has no result code field, so the list is all it offers.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 匹配约会列表返回结果。
 */
@SuppressWarnings("serial")
public class LovePiPeiBean implements Serializable {
	private ArrayList<LoveBean> result;//约会列表

	public ArrayList<LoveBean> getResult() {
		return result;
	}
}

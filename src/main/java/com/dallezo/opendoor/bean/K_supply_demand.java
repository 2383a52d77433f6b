/*
 * The supply or demand record inside a detail response. Content stores line breaks as "$", so
 * display code has to turn them back into newlines.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 供需详情中的供需本身。issuetype "0" 为供应。
 */
@SuppressWarnings("serial")
public class K_supply_demand implements Serializable {
	private String issuetype;//供需类型
	private String issuetitle;//标题
	private String issuecontent;//内容, 换行存为 "$"
	/**
	 * The publish time as a string, unlike the millisecond longs used in the picture and post
	 * beans.
	 */
	private String data;//发布时间
	private String deadline;//截止时间
	private ArrayList<TupianUrlBean> pics;//图片

	public String getIssuetype() {
		return issuetype;
	}

	public String getIssuetitle() {
		return issuetitle;
	}

	public String getIssuecontent() {
		return issuecontent;
	}

	public String getData() {
		return data;
	}

	public String getDeadline() {
		return deadline;
	}

	public ArrayList<TupianUrlBean> getPics() {
		return pics;
	}
}

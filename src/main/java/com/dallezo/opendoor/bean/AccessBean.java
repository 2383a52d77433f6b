/*
 * Holds a page-view count with its id and a status message as a plain serializable value object.
 * Each getter returns one field and each setter replaces one field, with no checks.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 访问流量统计实体
 *
 */
@SuppressWarnings("serial")
public class AccessBean implements Serializable {
	/**
	 * This is a primitive int, so an instance that was never set reads 0 rather than null.
	 */
	private int pageview;//访问量
	private String pvId;//访问量ID
	private String msg;//状态
	public int getPageview() {
		return pageview;
	}
	public void setPageview(int pageview) {
		this.pageview = pageview;
	}
	public String getPvId() {
		return pvId;
	}
	public void setPvId(String pvId) {
		this.pvId = pvId;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}

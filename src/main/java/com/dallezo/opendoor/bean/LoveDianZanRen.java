/*
 * Returns a message, a list of LoveDzPerson entries and an int praiseCount together. The count is
 * a separate field, not taken from the list size, so the two can differ. The count reads 0 when
 * unset.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点赞人信息
 *
 */
@SuppressWarnings("serial")
public class LoveDianZanRen implements Serializable {
	private String msg;
	private ArrayList<LoveDzPerson> result;
	private int praiseCount;
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public ArrayList<LoveDzPerson> getResult() {
		return result;
	}
	public void setResult(ArrayList<LoveDzPerson> result) {
		this.result = result;
	}

	
}

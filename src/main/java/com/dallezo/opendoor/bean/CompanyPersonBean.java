/*
 * Holds the response listing a company's reviewable staff. Each PersonBean element carries a
 * selection flag that the client can toggle.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公司可审核人员列表返回结果。
 */
@SuppressWarnings("serial")
public class CompanyPersonBean implements Serializable {
	private String msg;//处理结果
	private ArrayList<PersonBean> result;//人员列表

	public String getMsg() {
		return msg;
	}

	public ArrayList<PersonBean> getResult() {
		return result;
	}
}

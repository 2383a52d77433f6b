/*
 * Wraps the full company list. Unlike the other responses it has no msg field, so result is all it
 * offers.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全部公司列表返回结果。
 */
@SuppressWarnings("serial")
public class EnterpriseBean implements Serializable {
	private ArrayList<CompanyNameBean> result;//公司列表

	public ArrayList<CompanyNameBean> getResult() {
		return result;
	}
}

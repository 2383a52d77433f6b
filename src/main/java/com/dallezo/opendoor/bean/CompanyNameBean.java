/*
 * One registered company as a name and id pair. It is the element type of EnterpriseBean's company
 * list.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 一个已注册公司的名称和ID。
 */
@SuppressWarnings("serial")
public class CompanyNameBean implements Serializable {
	private String enterpriseName;//公司名称
	private String enterpriseId;//公司ID

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public String getEnterpriseId() {
		return enterpriseId;
	}
}

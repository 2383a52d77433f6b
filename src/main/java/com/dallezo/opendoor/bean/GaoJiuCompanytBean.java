/*
 * Holds a short company record (id, full name, short name, logo and description) as Strings in a
 * serializable bean. Each accessor reads or writes one field directly with no checks, so any field
 * may be null or empty.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 高就 公司字段javabean
 *
 */
@SuppressWarnings("serial")
public class GaoJiuCompanytBean implements Serializable {
	/**
	 * The identifier is kept as text, so compare it with equals, not ==.
	 */
	private String id;
	private String enterprisename;
	private String logo;
	private String enterprisedescription;// 企业描述
	private String enterpriseshortname;// 企业简写

	public String getEnterprisedescription() {
		return enterprisedescription;
	}

	public void setEnterprisedescription(String enterprisedescription) {
		this.enterprisedescription = enterprisedescription;
	}

	public String getEnterprisename() {
		return enterprisename;
	}

	public void setEnterprisename(String enterprisename) {
		this.enterprisename = enterprisename;
	}

	public String getEnterpriseshortname() {
		return enterpriseshortname;
	}

	public void setEnterpriseshortname(String enterpriseshortname) {
		this.enterpriseshortname = enterpriseshortname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}

/*
 * Serializable record for one supply/demand listing shown with its issuing enterprise: title,
 * date, a distance text, enterprise id and names, content, a logo value and the listing id. All
 * fields are Strings stored and returned unchanged by paired accessors.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class PPGXBean implements Serializable{
	/**
	 * Spelled with a lowercase t, and the accessors match it as getIssuetitle and setIssuetitle.
	 */
	private String issuetitle;
	/** 发布时间  */
	private String date;
	/** 星期几+发信时间  */
	private String distance;
	/** 创建人所在企业的id  */
	private String enterprisId;
	/** 创建人所在企业名称  */
	private String enterpriseName;
	/** 创建人所在企业简称  */
	private String enterpriseShortName;
	/** 信息内容 */
	private String issueContent;
	/**
	 * String with no format check; null until setLogo runs.
	 */
	private String logo;
	/** 供需信息id  */
	private String supplyDemandId;
	
	public String getEnterpriseShortName() {
		return enterpriseShortName;
	}
	public void setEnterpriseShortName(String enterpriseShortName) {
		this.enterpriseShortName = enterpriseShortName;
	}
	public String getIssuetitle() {
		return issuetitle;
	}
	public void setIssuetitle(String issuetitle) {
		this.issuetitle = issuetitle;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDistance() {
		return distance;
	}
	/**
	 * Stores whatever text is given; nothing here computes or parses it.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * The field and its accessors are spelled enterprisId, unlike enterpriseName and
	 * enterpriseShortName, so callers must use that exact spelling.
	 */
	public String getEnterprisId() {
		return enterprisId;
	}
	public void setEnterprisId(String enterprisId) {
		this.enterprisId = enterprisId;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public String getIssueContent() {
		return issueContent;
	}
	public void setIssueContent(String issueContent) {
		this.issueContent = issueContent;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	/**
	 * Returns the listing id as stored; null until set.
	 */
	public String getSupplyDemandId() {
		return supplyDemandId;
	}
	public void setSupplyDemandId(String supplyDemandId) {
		this.supplyDemandId = supplyDemandId;
	}
	
	
	
}

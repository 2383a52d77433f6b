/*
 * Serializable form of a supply or demand posting, sent when one is published or edited. The text
 * fields start as "" rather than null, so a caller that reads every getter gets a string even for
 * fields that were never set. x, y, jlgl and gxzt have getters but no setters, so through this
 * class they keep their "" default.
 */
package com.itsv.kmyy.supply.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 发布/修改供需时上传的供需数据。
 * 文本字段默认为 "", 因为每个字段都会被包成 StringBody 发送。
 */
@SuppressWarnings("serial")
public class K_supply_demand_Stream implements Serializable {
	private String id = "";//供需ID
	private String enterpriseid = "";//公司ID
	private String issuetype = "";//供需类型
	private String issuetitle = "";//标题
	private String issuecontent = "";//内容
	private String valid = "";//有效期
	/**
	 * Latitude and longitude are kept as strings, not numbers, like every other text field here.
	 */
	private String x = "";//纬度
	private String y = "";//经度
	private String jlgl = "";
	private String industryid = "";//行业ID
	private String gxzt = "";//工序状态
	private String promulgator = "";//发布人ID
	private String staffs = "";//发布人ID
	/**
	 * The publish time and the three image arrays have no default and stay null until set; none of
	 * them has a getter here.
	 */
	private Date data;//发布时间
	private byte[] image1;
	private byte[] image2;
	private byte[] image3;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEnterpriseid() {
		return enterpriseid;
	}

	public void setEnterpriseid(String enterpriseid) {
		this.enterpriseid = enterpriseid;
	}

	public String getIssuetype() {
		return issuetype;
	}

	public void setIssuetype(String issuetype) {
		this.issuetype = issuetype;
	}

	public String getIssuetitle() {
		return issuetitle;
	}

	public void setIssuetitle(String issuetitle) {
		this.issuetitle = issuetitle;
	}

	public String getIssuecontent() {
		return issuecontent;
	}

	public void setIssuecontent(String issuecontent) {
		this.issuecontent = issuecontent;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public String getJlgl() {
		return jlgl;
	}

	public String getIndustryid() {
		return industryid;
	}

	public void setIndustryid(String industryid) {
		this.industryid = industryid;
	}

	public String getGxzt() {
		return gxzt;
	}

	public String getPromulgator() {
		return promulgator;
	}

	public void setPromulgator(String promulgator) {
		this.promulgator = promulgator;
	}

	public String getStaffs() {
		return staffs;
	}

	public void setStaffs(String staffs) {
		this.staffs = staffs;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public void setImage1(byte[] image1) {
		this.image1 = image1;
	}

	public void setImage2(byte[] image2) {
		this.image2 = image2;
	}

	public void setImage3(byte[] image3) {
		this.image3 = image3;
	}
}

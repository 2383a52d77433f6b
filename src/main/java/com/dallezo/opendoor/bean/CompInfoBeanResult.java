/*
 * Holds one company's profile as flat String fields plus a list of TupianUrlBean pictures, and the
 * whole object is serializable. Every field starts null, and each setter stores its argument with
 * no parsing or checks, so coordinates and flags stay in whatever text form they arrive in. The
 * getters hand back the stored references directly, so a caller that changes the list from
 * getPicList changes this object's list too.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class CompInfoBeanResult implements Serializable{
	private String industryid;
	private String enterprisename;
	private String licenseimg;
	private String address;
	private String enterpriseshortname;
	private String enterprisedescription;
	private String logo;
	/**
	 * This flag is text rather than a boolean, so callers must compare its string value. A null
	 * here means it was never set.
	 */
	private String istel;
	private String ismail;
	/**
	 * Longitude and latitude are separate String fields with no numeric type. Parse them before
	 * any distance or map use, and expect null when absent.
	 */
	private String longitude;
	private String wechatNO;
	private String organizationcode;
	private String latitude;
	private String password;
	private String isintercept;
	private String webSite;
	private String mail;
	private String phone;
	private String jlgl;
	/**
	 * The field is declared as the concrete ArrayList type, which is Serializable. The whole
	 * object can therefore serialize, provided each TupianUrlBean element can too.
	 */
	private ArrayList<TupianUrlBean> picList;
	/**
	 * The date is kept as a raw String, and no format is enforced here.
	 */
	private String registerdate;
	private String tel;
	
	public String getIndustryid() {
		return industryid;
	}
	public void setIndustryid(String industryid) {
		this.industryid = industryid;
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getIstel() {
		return istel;
	}
	public void setIstel(String istel) {
		this.istel = istel;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getIsmail() {
		return ismail;
	}
	public void setIsmail(String ismail) {
		this.ismail = ismail;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLicenseimg() {
		return licenseimg;
	}
	public void setLicenseimg(String licenseimg) {
		this.licenseimg = licenseimg;
	}
	public String getEnterprisedescription() {
		return enterprisedescription;
	}
	public void setEnterprisedescription(String enterprisedescription) {
		this.enterprisedescription = enterprisedescription;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getOrganizationcode() {
		return organizationcode;
	}
	public void setOrganizationcode(String organizationcode) {
		this.organizationcode = organizationcode;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getIsintercept() {
		return isintercept;
	}
	public void setIsintercept(String isintercept) {
		this.isintercept = isintercept;
	}
	public String getWechatNO() {
		return wechatNO;
	}
	public void setWechatNO(String wechatNO) {
		this.wechatNO = wechatNO;
	}
	public String getWebSite() {
		return webSite;
	}
	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}
	public String getJlgl() {
		return jlgl;
	}
	public void setJlgl(String jlgl) {
		this.jlgl = jlgl;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getRegisterdate() {
		return registerdate;
	}
	public void setRegisterdate(String registerdate) {
		this.registerdate = registerdate;
	}
	/**
	 * Returns the live list, not a copy. It is null until setPicList is called.
	 */
	public ArrayList<TupianUrlBean> getPicList() {
		return picList;
	}
	public void setPicList(ArrayList<TupianUrlBean> picList) {
		this.picList = picList;
	}
	
	
}

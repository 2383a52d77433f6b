/*
 * Groups one nearby ComplyBean with a list of nearby UserInfoBean entries. Both are plain
 * references that serialize with the holder, and both read null until their setters run.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 附近人的实体
 *
 */
@SuppressWarnings("serial")
public class FuJinBean implements Serializable{

	private ComplyBean complyBean;//附近公司
	private ArrayList<UserInfoBean> userInfoBeans;//附近的人
	
	public ComplyBean getComplyBean() {
		return complyBean;
	}
	public void setComplyBean(ComplyBean complyBean) {
		this.complyBean = complyBean;
	}
	public ArrayList<UserInfoBean> getUserInfoBeans() {
		return userInfoBeans;
	}
	public void setUserInfoBeans(ArrayList<UserInfoBean> userInfoBeans) {
		this.userInfoBeans = userInfoBeans;
	}
}

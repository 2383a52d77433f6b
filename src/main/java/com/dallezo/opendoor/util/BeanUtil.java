/*
 * Builds UserInfoBean objects from MessageBean or FrendBean by copying fields one by one. Each
 * method returns a new bean and leaves its source unchanged, so callers can edit the result
 * freely.
 */
package com.dallezo.opendoor.util;

import com.dallezo.opendoor.bean.FrendBean;
import com.dallezo.opendoor.bean.MessageBean;
import com.dallezo.opendoor.bean.UserInfoBean;

/**
 * 拿messageBean换对象给userInfoBean赋值
 */

public class BeanUtil {

	/**
	 * Copies the Com-prefixed side of the message, plus complyId and the openfire name, into the
	 * matching User fields. Fields that are not copied keep the bean's defaults.
	 */
	public static UserInfoBean messageToinfoBean(MessageBean messageBean){
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setCompId(messageBean.getComplyId());
		userInfoBean.setOpenFireName(messageBean.getOpenFireName());
		userInfoBean.setUserContent(messageBean.getComContent());
		userInfoBean.setUserData(messageBean.getComData());
		userInfoBean.setUserId(messageBean.getComId());
		userInfoBean.setUserName(messageBean.getComName());
		userInfoBean.setUserPhone(messageBean.getComPhone());
		userInfoBean.setUserPic(messageBean.getComPic());
		userInfoBean.setUserSex(messageBean.getComSex());
		userInfoBean.setUserZhiwu(messageBean.getComZhiwu());
		return userInfoBean;
	}
	
	/**
	 * Copies only the My-prefixed side of the message. Comp id, content, data, sex and zhiwu are
	 * not set here, so they stay at the bean's defaults.
	 */
	public static UserInfoBean messageToinfoBean2(MessageBean messageBean){
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setOpenFireName(messageBean.getMyOpenFireName());
		userInfoBean.setUserId(messageBean.getMyId());
		userInfoBean.setUserName(messageBean.getMyName());
		userInfoBean.setUserPhone(messageBean.getMyPhone());
		userInfoBean.setUserPic(messageBean.getMyPic());
		return userInfoBean;
	}
	
	/**
	 * Field-for-field copy from a friend record. It is the only mapping in this class that also
	 * carries gongxuId.
	 */
	public static UserInfoBean frendToinfoBean(FrendBean frendBean){
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setCompId(frendBean.getCompId());
		userInfoBean.setOpenFireName(frendBean.getOpenFireName());
		userInfoBean.setUserContent(frendBean.getUserContent());
		userInfoBean.setUserData(frendBean.getUserData());
		userInfoBean.setUserId(frendBean.getUserId());
		userInfoBean.setUserName(frendBean.getUserName());
		userInfoBean.setUserPhone(frendBean.getUserPhone());
		userInfoBean.setUserPic(frendBean.getUserPic());
		userInfoBean.setUserSex(frendBean.getUserSex());
		userInfoBean.setUserZhiwu(frendBean.getUserZhiwu());
		userInfoBean.setGongxuId(frendBean.getGongxuId());
		return userInfoBean;
	}
}

/*
 * Sorts unread push messages into three lists, push_type1 to push_type3, each holding
 * JpushBeanResult items, in one serializable holder. The lists are independent and each may be
 * null. The getters return the stored lists themselves, not copies.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取到的未读推送的消息
 *
 */
@SuppressWarnings("serial")
public class JpushBean implements Serializable {
	private ArrayList<JpushBeanResult> push_type3;
	private ArrayList<JpushBeanResult> push_type2;
	private ArrayList<JpushBeanResult> push_type1;
	public ArrayList<JpushBeanResult> getPush_type1() {
		return push_type1;
	}
	public void setPush_type1(ArrayList<JpushBeanResult> push_type1) {
		this.push_type1 = push_type1;
	}
	public ArrayList<JpushBeanResult> getPush_type2() {
		return push_type2;
	}
	public void setPush_type2(ArrayList<JpushBeanResult> push_type2) {
		this.push_type2 = push_type2;
	}
	public ArrayList<JpushBeanResult> getPush_type3() {
		return push_type3;
	}
	public void setPush_type3(ArrayList<JpushBeanResult> push_type3) {
		this.push_type3 = push_type3;
	}
	
}

/*
 * Gathers one love record's details: K_staffBean references for publisher and staff, a K_staffBean
 * list under data, a TupianUrlBean picture list and an ActivityModelBean. Each field is a plain
 * reference, stored and returned as is. Any of them may be null, and the lists come back uncopied.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 爱心详情返回
 *
 */
@SuppressWarnings("serial")
public class LoveBean implements Serializable {
	private K_staffBean publisher;//发布者
	private ArrayList<K_staffBean> data;//评论人 类似点赞什么
	private ArrayList<TupianUrlBean> pics;//爱心内容图片
	private K_staffBean staff;//爱心记录人
	private ActivityModelBean activity;
	
	public ActivityModelBean getActivity() {
		return activity;
	}
	public void setActivity(ActivityModelBean activity) {
		this.activity = activity;
	}
	public K_staffBean getPublisher() {
		return publisher;
	}
	public void setPublisher(K_staffBean publisher) {
		this.publisher = publisher;
	}
	public ArrayList<K_staffBean> getData() {
		return data;
	}
	public void setData(ArrayList<K_staffBean> data) {
		this.data = data;
	}
	public ArrayList<TupianUrlBean> getPics() {
		return pics;
	}
	public void setPics(ArrayList<TupianUrlBean> pics) {
		this.pics = pics;
	}
	public K_staffBean getStaff() {
		return staff;
	}
	public void setStaff(K_staffBean staff) {
		this.staff = staff;
	}
	
}

/*
 * Pairs a msg string with a list of TupianUrlBean entries. setReslut stores the given ArrayList
 * reference itself, and reslut stays null until it is set.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBgBean implements Serializable{

	private String msg;
	private ArrayList<TupianUrlBean> reslut;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public ArrayList<TupianUrlBean> getReslut() {
		return reslut;
	}
	public void setReslut(ArrayList<TupianUrlBean> reslut) {
		this.reslut = reslut;
	}
	
	
	
}

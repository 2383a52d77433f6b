/*
 * Wraps a status message and a TypePointsResult in a serializable pair. Its bean property is named
 * reslut through getReslut and setReslut.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 全部任务积分返回结果
 *
 */
@SuppressWarnings("serial")
public class AllTypePointsBean implements Serializable {
	private String msg;
	private TypePointsResult reslut;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public TypePointsResult getReslut() {
		return reslut;
	}
	public void setReslut(TypePointsResult reslut) {
		this.reslut = reslut;
	}
}

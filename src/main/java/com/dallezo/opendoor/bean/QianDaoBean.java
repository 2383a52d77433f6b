package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 积分返回结果。我的积分在 result 中(sort 为排名), 今日积分在 reslut 中。
 */
@SuppressWarnings("serial")
public class QianDaoBean implements Serializable {
	private String msg;//处理结果
	private int sort;//排名
	private TypePointsBean result;//我的积分
	private TypePointsBean reslut;//今日积分

	public String getMsg() {
		return msg;
	}

	public int getSort() {
		return sort;
	}

	public TypePointsBean getResult() {
		return result;
	}

	public TypePointsBean getReslut() {
		return reslut;
	}
}

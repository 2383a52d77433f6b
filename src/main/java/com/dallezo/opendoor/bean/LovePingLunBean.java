/*
 * Holds a comment list response. count is a separate int total, not derived from result's size,
 * and it reads 0 when not filled.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表返回结果: msg "1" 有数据, "3" 无数据; count 为评论总数。
 */
@SuppressWarnings("serial")
public class LovePingLunBean implements Serializable {
	private String msg;//处理结果
	private int count;//评论总数
	private ArrayList<LovePingLunResult> result;//评论列表

	public String getMsg() {
		return msg;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<LovePingLunResult> getResult() {
		return result;
	}
}

/*
 * One uploaded picture. createTime is a long in milliseconds, so it can be passed straight to
 * java.util.Date.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 一张图片: 地址、ID 和上传时间。
 */
@SuppressWarnings("serial")
public class TupianUrlBean implements Serializable {
	private String picUrl;//图片地址
	private String picId;//图片ID
	private long createTime;//上传时间(毫秒)

	public String getPicUrl() {
		return picUrl;
	}

	public String getPicId() {
		return picId;
	}

	public long getCreateTime() {
		return createTime;
	}
}

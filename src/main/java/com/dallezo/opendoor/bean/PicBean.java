/*
 * One local album image. Its selection state is a "true" or "false" string rather than a boolean,
 * so compare it with equals.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 本地相册中的一张图片: 路径和是否选中("true"/"false")。
 */
@SuppressWarnings("serial")
public class PicBean implements Serializable {
	private String path;//图片路径
	private String flag;//是否选中

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}

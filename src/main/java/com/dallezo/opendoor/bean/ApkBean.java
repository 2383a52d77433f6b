/*
 * Holds the latest version's name, code and download address. All three are strings, so
 * version_code must be parsed before any numeric comparison.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 最新版本信息。
 */
@SuppressWarnings("serial")
public class ApkBean implements Serializable {
	private String version_name;//版本名
	private String version_code;//版本号
	private String fileurl;//安装包地址

	public String getVersion_name() {
		return version_name;
	}

	public String getVersion_code() {
		return version_code;
	}

	public String getFileurl() {
		return fileurl;
	}
}

/*
 * Holds the SMS code response. All three fields are read-only strings that only reflective parsing
 * can set, so any key left unfilled reads as null.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 短信验证码返回结果: message "1" 已发送, "3" 手机号已注册。
 */
@SuppressWarnings("serial")
public class CodeBean implements Serializable {
	private String message;//处理结果
	private String code;//验证码
	private String tel;//手机号

	public String getMessage() {
		return message;
	}

	public String getCode() {
		return code;
	}

	public String getTel() {
		return tel;
	}
}

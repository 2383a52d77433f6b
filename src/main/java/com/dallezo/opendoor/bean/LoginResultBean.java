package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 登录返回结果: message "1" 成功, "2" 密码错误, "3" 用户不存在。
 */
@SuppressWarnings("serial")
public class LoginResultBean implements Serializable {
	private String message;//处理结果

	public String getMessage() {
		return message;
	}
}

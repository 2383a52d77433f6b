package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 注册/修改员工或公司返回结果: message "1" 成功, id 为新记录ID。
 */
@SuppressWarnings("serial")
public class QYLoginBean implements Serializable {
	private String message;//处理结果
	private String id;//ID

	public String getMessage() {
		return message;
	}

	public String getId() {
		return id;
	}
}

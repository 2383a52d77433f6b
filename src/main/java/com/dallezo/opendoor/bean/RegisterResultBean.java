/*
 * Holds the registration result, carrying only the new staff id as a read-only string.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 注册返回的员工: 只有员工ID。
 */
@SuppressWarnings("serial")
public class RegisterResultBean implements Serializable {
	private String id;//员工ID

	public String getId() {
		return id;
	}
}

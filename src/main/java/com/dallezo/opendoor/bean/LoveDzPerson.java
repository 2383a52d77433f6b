/*
 * A single liker entry that carries only the display name, read-only.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 一个点赞人。
 */
@SuppressWarnings("serial")
public class LoveDzPerson implements Serializable {
	private String userName;//点赞人姓名

	public String getUserName() {
		return userName;
	}
}

/*
 * Serializable carrier for one image's bytes, stored as the array reference given.
 */
package com.itsv.kmyy.staff.vo;

import java.io.Serializable;

/**
 * 上传的一张图片。
 */
@SuppressWarnings("serial")
public class K_staff_AddImage implements Serializable {
	private byte[] bytes;//图片(PNG)

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}

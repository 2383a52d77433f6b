/*
 * Serializable carrier for a company logo's bytes; the setter keeps the array reference it is
 * passed, not a copy.
 */
package com.itsv.kmyy.enterprise.vo;

import java.io.Serializable;

/**
 * 注册/修改公司时上传的公司数据。
 */
@SuppressWarnings("serial")
public class K_enterprise_Stream implements Serializable {
	private byte[] byteLogo;//公司logo(PNG)

	public void setByteLogo(byte[] byteLogo) {
		this.byteLogo = byteLogo;
	}
}

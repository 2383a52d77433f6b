/*
 * A reviewable staff member with read-only name, post and phone. select starts false and is the
 * only field the client can change.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 公司里一个可审核的人员。select 只在客户端标记选中。
 */
@SuppressWarnings("serial")
public class PersonBean implements Serializable {
	private String userName;//姓名
	private String post;//职位
	private String tel;//手机号
	private boolean select;//是否选中

	public String getUserName() {
		return userName;
	}

	public String getPost() {
		return post;
	}

	public String getTel() {
		return tel;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

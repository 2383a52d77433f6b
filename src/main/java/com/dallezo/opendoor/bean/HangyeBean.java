/*
 * An industry entry that is also reused for report types. The client can overwrite the name and
 * toggle select, but the id comes only from parsing.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 行业(也用作举报类型)。select 只在客户端标记选中。
 */
@SuppressWarnings("serial")
public class HangyeBean implements Serializable {
	private String hangyeId;//行业ID
	private String hangyeName;//行业名称
	/**
	 * Defaults to false on each new instance and is never sent by the server.
	 */
	private boolean select;//是否选中

	public String getHangyeId() {
		return hangyeId;
	}

	public String getHangyeName() {
		return hangyeName;
	}

	public void setHangyeName(String hangyeName) {
		this.hangyeName = hangyeName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

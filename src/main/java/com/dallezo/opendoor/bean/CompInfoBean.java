/*
 * Carries a status message and a CompInfoBeanResult in one serializable object. The setters store
 * the given references unchanged, so result stays null until setResult runs.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CompInfoBean implements Serializable {
	private String msg;
	private CompInfoBeanResult result;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public CompInfoBeanResult getResult() {
		return result;
	}
	public void setResult(CompInfoBeanResult result) {
		this.result = result;
	}
	
	
}

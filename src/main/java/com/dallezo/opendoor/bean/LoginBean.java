/*
 * Holds a status message and a PersonMaterialBean result. The setters keep the given references,
 * so result stays null until setResult runs.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LoginBean implements Serializable {
	private PersonMaterialBean result;
	private String msg;
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public PersonMaterialBean getResult() {
		return result;
	}
	public void setResult(PersonMaterialBean result) {
		this.result = result;
	}
	
}

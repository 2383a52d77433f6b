/*
 * Serializable pair of String URLs, a full picture value and a shorter one, each stored as given.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class TupianResult implements Serializable{
	private String tupianUrl;
	private String suoUrl;
	public String getTupianUrl() {
		return tupianUrl;
	}
	public void setTupianUrl(String tupianUrl) {
		this.tupianUrl = tupianUrl;
	}
	/**
	 * Reads suoUrl; the accessor pair uses the name Suoluetu while the field is suoUrl.
	 */
	public String getSuoluetuUrl() {
		return suoUrl;
	}
	public void setSuoluetuUrl(String suoluetuUrl) {
		this.suoUrl = suoluetuUrl;
	}
	
	
}

/*
 * Pairs one GaoJiuCompanytBean under enterprise with one NewPostBean under recruitment in a
 * serializable holder. The accessors store and return both references exactly as given.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 雇主实体
 *
 */
@SuppressWarnings("serial")
public class AllWorkResultBean implements Serializable {
	
	private GaoJiuCompanytBean enterprise;
	private NewPostBean recruitment;
	public GaoJiuCompanytBean getEnterprise() {
		return enterprise;
	}
	public void setEnterprise(GaoJiuCompanytBean enterprise) {
		this.enterprise = enterprise;
	}
	public NewPostBean getRecruitment() {
		return recruitment;
	}
	public void setRecruitment(NewPostBean recruitment) {
		this.recruitment = recruitment;
	}
	
}

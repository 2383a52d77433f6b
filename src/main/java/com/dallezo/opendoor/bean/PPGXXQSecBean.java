/*
 * Serializable detail record combining a CompInfoBeanResult, a list of K_staffBean participants, a
 * single K_staffBean staff entry and a K_supply_demand item, each set and read whole.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PPGXXQSecBean implements Serializable{
	private CompInfoBeanResult enterprise;
	/**
	 * getParticipants returns this list object itself, so caller edits change the bean, and
	 * serialization needs every element to be serializable.
	 */
	private ArrayList<K_staffBean> participants;
	/**
	 * A single entry kept apart from participants; nothing here checks whether it also appears in
	 * that list.
	 */
	private  K_staffBean staff;
	private  K_supply_demand supplyDemand;
	
	public CompInfoBeanResult getEnterprise() {
		return enterprise;
	}
	public void setEnterprise(CompInfoBeanResult enterprise) {
		this.enterprise = enterprise;
	}
	public ArrayList<K_staffBean> getParticipants() {
		return participants;
	}
	public void setParticipants(ArrayList<K_staffBean> participants) {
		this.participants = participants;
	}
	public K_staffBean getStaff() {
		return staff;
	}
	public void setStaff(K_staffBean staff) {
		this.staff = staff;
	}
	public K_supply_demand getSupplyDemand() {
		return supplyDemand;
	}
	public void setSupplyDemand(K_supply_demand supplyDemand) {
		this.supplyDemand = supplyDemand;
	}
}

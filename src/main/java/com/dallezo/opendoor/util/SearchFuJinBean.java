/*
 * Holds one FuJinBean list; the getter and setter pass the same list reference without copying.
 */
package com.dallezo.opendoor.util;

import com.dallezo.opendoor.bean.FuJinBean;

import java.util.ArrayList;

public class SearchFuJinBean {
	private ArrayList<FuJinBean> complyBean;

	public ArrayList<FuJinBean> getComplyBean() {
		return complyBean;
	}

	public void setComplyBean(ArrayList<FuJinBean> complyBean) {
		this.complyBean = complyBean;
	}

}

/*
 * Reshapes a parsed FuJinBean list into per-item views and copies a String array into a list. Each
 * method walks its input in index order and returns a new list, leaving the input list unchanged.
 */
package com.dallezo.opendoor.util;

import com.dallezo.opendoor.bean.ComplyBean;
import com.dallezo.opendoor.bean.FuJinBean;
import com.dallezo.opendoor.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ListTest {
	public static ArrayList<ComplyBean> getComBeans(
			ArrayList<FuJinBean> listsBean) {
		ArrayList<ComplyBean> complyBeans = new ArrayList<ComplyBean>();
		for (int j = 0; j < listsBean.size(); j++) {
			ComplyBean bean = listsBean.get(j).getComplyBean();
			complyBeans.add(bean);
		}
		return complyBeans;
	}

	public static List<List<UserInfoBean>> getUserInfoLists(
			ArrayList<FuJinBean> fuJinBeans) {
		List<List<UserInfoBean>> list = new ArrayList<List<UserInfoBean>>();
		for (int i = 0; i < fuJinBeans.size(); i++) {
			// Keeps one inner list per FuJinBean, so the outer size equals the input size.
			list.add(fuJinBeans.get(i).getUserInfoBeans());
		}
		return list;

	}

	public static ArrayList<UserInfoBean> getUserInfos(
			ArrayList<FuJinBean> fuJinBeans) {
		ArrayList<UserInfoBean> list = new ArrayList<UserInfoBean>();
		for (int i = 0; i < fuJinBeans.size(); i++) {
			// Flattens instead, e.g. inner lists of sizes 2 and 3 give one list of 5. A null inner
			// list makes addAll throw NullPointerException.
			list.addAll(fuJinBeans.get(i).getUserInfoBeans());
		}
		return list;

	}

	public static ArrayList<String> setArray(String[] str) {
		ArrayList<String> list = new ArrayList<String>();
		for (String s : str) {
			list.add(s);
		}
		return list;

	}

}

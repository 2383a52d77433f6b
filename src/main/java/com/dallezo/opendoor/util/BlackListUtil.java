/*
 * Keeps an in-memory, process-wide list of blocked user ids in one static list. setBlackList loads
 * the list, contains and getBlackList read it, and removeBlackList and clearBlackList change it.
 * Every method handles the list being null after a clear.
 */
package com.dallezo.opendoor.util;

import com.dallezo.opendoor.bean.FrendBean;

import java.util.ArrayList;

/**
 * 黑名单管理类
 * 
 */
public class BlackListUtil {

	private static ArrayList< String> mBlackList = new ArrayList<String>();

	/**
	 * Replaces the whole list with the given friends' ids and skips repeats. For example, input
	 * ids [a, b, a] store [a, b]. It rebuilds the list if clearBlackList set it to null.
	 */
	public static void setBlackList(ArrayList<FrendBean> blackListBean) {
		if (mBlackList == null) {
			mBlackList = new ArrayList<String>();
		}
		mBlackList.clear();
		for (FrendBean bean : blackListBean) {
			boolean isAdd = true;
			for (int i = 0; i < mBlackList.size(); i++) {
				if (mBlackList.get(i).equals(bean.getUserId())) {
					isAdd = false;
					break;
				}
			}
			if (isAdd) {
				mBlackList.add(bean.getUserId());
			}
		}
	}

	public static boolean contains(String userId){
		if(mBlackList!=null){
			for(int i=0;i<mBlackList.size();i++){
				if(mBlackList.get(i).equals(userId)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * An empty list and a cleared list both give null, never an empty list. The live list itself
	 * is returned, so callers' edits change the shared state.
	 */
	public static ArrayList<String> getBlackList() {
		if(mBlackList==null || mBlackList.size()<=0){
			return null;
		}
		return mBlackList;
	}
	
	public static void removeBlackList(String userId){
		if(mBlackList==null){
			return;
		}
		// Removes only the first match, which is enough because setBlackList stores no duplicates.
		for(int m=0;m<mBlackList.size();m++){
			if(mBlackList.get(m).equals(userId)){
				mBlackList.remove(m);
				return;
			}
		}
	}

	public static void clearBlackList() {
		if(mBlackList!=null){
			mBlackList.clear();
		}
		mBlackList=null;
	}
}

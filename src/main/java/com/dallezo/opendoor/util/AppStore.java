package com.dallezo.opendoor.util;

/**
 * 
 * 全局变量
 * */
public class AppStore {
	/**  判断列表是否刷新，true刷新，false不刷新 */
	public static boolean shifoushuaxin = false;
}

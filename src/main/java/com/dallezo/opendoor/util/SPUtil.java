/*
 * Holds five public static string keys, each naming a stored flag such as "LOGIN".
 */
package com.dallezo.opendoor.util;

/**
 * 配置文件
 * 
 * 
 */
public class SPUtil {
	public static String ISLOGIN = "LOGIN";
	public static String ISCHAT = "CHAT";
	public static String ISSHOW = "SHOW";
	public static String ISON = "ISON";
	public static String IS_UPDATE_USER_INFO = "UPDATE";

}

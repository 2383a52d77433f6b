/*
 * Holds shared string constants: a broadcast action name, the fixed id, greeting, name, openfire
 * name, phone and picture address of the customer-service account, and a file name.
 */
package com.dallezo.opendoor.util;

/**
 * 全局常用服务器连接以及其他常用被赋值的全局常量
 * */
public class ConstantUtils {
	
	public static final String CLOSE_ACTIVITY_ACTION = "close.activity.action";
	/**客服ID*/
	public static final String CUSTOMER_SERVICE_ID = "8a23539350dc49930150dc4b46670004";
	/**客服MSG*/
	public static final String CUSTOMER_SERVICE_MSG = "欢迎您注册开门，客服小美祝您在这里开心快乐！";
	/**客服NAME*/
	public static final String CUSTOMER_SERVICE_NAME = "李小美";
	/**客服OpenFireName*/
	public static final String CUSTOMER_SERVICE_OPENFIRE_NAME = "8a23539350dc4aad0150dc4b46590001";
	/**客服Phone*/
	public static final String CUSTOMER_SERVICE_PHONE = "13800000000";
	/**客服Pic*/
	public static final String CUSTOMER_SERVICE_PIC = "http://203.0.113.10:8011/images/201511/968467efdf9872740254b12538d49f8c.jpg";
	
	public final static String FILE_NAME = "share_data";
	
	
}

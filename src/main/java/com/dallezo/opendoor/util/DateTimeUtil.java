package com.dallezo.opendoor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天消息的时间
 */
public class DateTimeUtil {

	/**
	 * 当前时间，格式 "yyyy-MM-dd HH:mm:ss"（会话列表取其中的 "HH:mm" 显示）
	 */
	public static String getDateEN() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

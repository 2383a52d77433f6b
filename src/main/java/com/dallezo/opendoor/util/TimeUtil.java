/*
 * Formats server millisecond times as text in the device's default time zone, and parses the hour
 * form back. A new SimpleDateFormat is made on each call.
 */
package com.dallezo.opendoor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化：服务器的时间都是毫秒数。
 * getHour 的输出与时间选择器（MyTimePickerView）返回的文字同为 "yyyy-MM-dd HH"，
 * getLongTime 把这种文字换回毫秒数，两者可以来回转换。
 */
public class TimeUtil {

	/**
	 * 日期，例如 "2015-06-01"
	 */
	public static String getYear(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * 月和日，例如 "06-01"
	 */
	public static String getMonth(long time) {
		return new SimpleDateFormat("MM-dd").format(new Date(time));
	}

	/**
	 * 精确到小时，例如 "2015-06-01 14"，显示时后面加 "点"
	 */
	public static String getHour(long time) {
		// Truncates to the hour, so passing the result through getLongTime turns 14:30 into 14:00.
		return new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(time));
	}

	/**
	 * 精确到分钟，例如 "2015-06-01 14:30"
	 */
	public static String getHourAndMin(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 完整时间，例如 "2015-06-01 14:30:05"
	 */
	public static String getAllTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * 把 "yyyy-MM-dd HH" 的文字换成毫秒数的字符串，解析不了时返回 "0"
	 */
	public static String getLongTime(String time) {
		try {
			// "2015-06-01 14" parses to 14:00 local time. A date-only "2015-06-01", as the picker
			// returns with the year shown, fails and yields "0".
			Date date = new SimpleDateFormat("yyyy-MM-dd HH").parse(time);
			return String.valueOf(date.getTime());
		} catch (Exception e) { // ParseException, or no time (null)
			e.printStackTrace();
			return "0";
		}
	}
}

/*
 * Stand-in for the Umeng share SDK's logger (com.umeng.socialize.utils.Log), which no package
 * registry serves. Only the member the app calls; it hands on to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}

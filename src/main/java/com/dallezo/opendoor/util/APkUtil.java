package com.dallezo.opendoor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取本应用的版本信息
 */
public class APkUtil {

	/**
	 * 版本号（versionCode），读不到时为 -1
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * 版本名称（versionName），读不到时为 ""
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
}

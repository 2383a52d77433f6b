/*
 * Reads and writes string and boolean values in one private SharedPreferences file, and each write
 * is committed synchronously before the method returns. It also derives a login-and-company check
 * from two stored strings.
 */
package com.dallezo.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dallezo.opendoor.util.ConstantUtils;
import com.dallezo.opendoor.util.SPUtil;

/**
 * 本地缓存工具类，数据保存在 ConstantUtils.FILE_NAME 中
 */
public class SharedPreferencesTools {

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(ConstantUtils.FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 清空所有缓存
	 */
	public static void clearData(Context context) {
		getSp(context).edit().clear().commit();
	}

	/**
	 * 已登录并且有公司时返回true，否则提示message（为空时不提示）并返回false
	 */
	public static boolean hasCompany(Context context, String message) {
		// Both conditions must hold: the login flag must be exactly "1" and compId must be
		// non-empty. A missing key reads as "", so an empty store returns false.
		if ("1".equals(getString(context, SPUtil.ISLOGIN, ""))
				&& !TextUtils.isEmpty(getString(context, "compId", ""))) {
			return true;
		}
		// A null or empty message suppresses the toast, but the result is still false.
		if (!TextUtils.isEmpty(message)) {
			T.showMessage(context, message);
		}
		return false;
	}
}

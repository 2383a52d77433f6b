/*
 * Wraps android.util.Log: single-argument calls log under one fixed tag, and the Class overloads
 * log under that class's simple name.
 */
package com.dallezo.tools;

import android.util.Log;

/**
 * 日志工具类
 */
public class L {

	private static final String TAG = "opendoor";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(Class<?> cls, String msg) {
		Log.i(cls.getSimpleName(), msg);
	}

	public static void e(Class<?> cls, String msg) {
		Log.e(cls.getSimpleName(), msg);
	}
}

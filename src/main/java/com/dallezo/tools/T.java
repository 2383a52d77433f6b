/*
 * Shows a message as a short-duration Toast in the given context.
 */
package com.dallezo.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class T {

	/**
	 * 显示一条短提示
	 */
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}

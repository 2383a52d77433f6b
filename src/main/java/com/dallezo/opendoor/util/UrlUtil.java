/*
 * Holds the server base address, read once at class load, and opens pages in a browser.
 */
package com.dallezo.opendoor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 服务器地址以及网页跳转
 */
public class UrlUtil {

	/**
	 * 服务器地址，以"/"结尾。默认指向本机，可用系统属性 opendoor.url 改写
	 */
	public static final String OUT_URL = System.getProperty("opendoor.url", "http://127.0.0.1:8088/");

	/**
	 * 用浏览器打开网址
	 */
	public static void intentToUrl(Context context, String url) {
		// https addresses pass unchanged, since they start with "http".
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}

/*
 * Stand-in for the Baidu auto-update SDK, which no package registry serves. There is no update
 * service here: the check finds no newer version and reports itself complete on the main thread.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

	public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCheckComplete();
			}
		});
	}
}

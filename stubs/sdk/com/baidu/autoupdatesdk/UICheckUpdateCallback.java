/*
 * Stand-in for the Baidu auto-update SDK, which no package registry serves: the callback that
 * hears the end of an update check.
 */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

	void onCheckComplete();
}

/*
 * Builds log tags by prefixing a class's simple name, e.g. "Androidpn_LogUtil".
 */
package com.dallezo.opendoor.util;

public class LogUtil {

	public static String makeLogTag(Class cls) {
		return "Androidpn_" + cls.getSimpleName();
	}

}

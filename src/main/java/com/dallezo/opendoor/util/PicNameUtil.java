package com.dallezo.opendoor.util;

public class PicNameUtil {
	// Last path segment of the URL without its four-character extension
	public static String getImageName(String url) {
		String[] res = url.split("/");

		// For example, img/photo.jpg gives photo; a last segment shorter than four characters
		// throws StringIndexOutOfBoundsException.
		return res[res.length - 1].substring(0,
				res[res.length - 1].length() - 4);
	}

}

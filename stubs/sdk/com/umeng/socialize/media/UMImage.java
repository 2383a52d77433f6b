/*
 * Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage), which no package
 * registry serves. Only the constructors the app calls; it keeps the picture it was given.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private int mResId;
	private String mUrl;

	/** A picture from the app's drawables. */
	public UMImage(Context context, int resId) {
		this.mResId = resId;
	}

	/** A picture at a web address. */
	public UMImage(Context context, String url) {
		this.mUrl = url;
	}
}

/*
 * Wraps View.postOnAnimation, which needs API 16, in a class targeting that level.
 */
package com.dallezo.opendoor.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16
{
	public static void postOnAnimation(View view,Runnable object)
	{
		view.postOnAnimation(object);
	}
}

/*
 * A ViewPager whose touch handlers catch IllegalArgumentException from the superclass, print it,
 * and report the event unhandled by returning false, rather than letting it propagate.
 */
package com.dallezo.opendoor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ViewPagerFixed extends ViewPager {
	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return false;
	}
	/**
	 * Empty body: the passed click listener is not stored or registered.
	 */
	public void OnClickListener(View.OnClickListener ll){
		
	}
}

package com.dallezo.opendoor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The full-screen picture pager of PicShowActivity; its pages come from SlideImageLayout.
 */
public class MyView extends ViewPager {

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

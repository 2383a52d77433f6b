package com.dallezo.opendoor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture pager of the activity details header. It behaves as MyViewPager: a tap on the
 * shown page goes to its OnChildViewClickListener.
 */
public class MyViewPager2 extends MyViewPager {

	public MyViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

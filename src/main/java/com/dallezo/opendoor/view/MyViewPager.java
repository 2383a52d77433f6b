package com.dallezo.opendoor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager (轮播图) that also reports a tap on the page being shown. A touch that moves further
 * than the touch slop is a swipe, not a tap.
 */
public class MyViewPager extends ViewPager {

	private OnChildViewClickListener mOnChildViewClickListener;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mIsTap;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnChildViewClickListener(OnChildViewClickListener l) {
		mOnChildViewClickListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watched here, before the pages or the pager itself take the event.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mIsTap = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mIsTap = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsTap && mOnChildViewClickListener != null) {
				mOnChildViewClickListener.onChildViewClick(getCurrentItem());
			}
			mIsTap = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsTap = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Called with the index of the page that was tapped.
	 */
	public interface OnChildViewClickListener {
		public void onChildViewClick(int position);
	}
}

package com.dallezo.opendoor.widget;

/**
 * Wheel scrolled listener interface.
 */
public interface OnTimerWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelViewTimer wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelViewTimer wheel);
}

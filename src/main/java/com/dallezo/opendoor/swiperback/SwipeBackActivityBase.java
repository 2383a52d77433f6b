package com.dallezo.opendoor.swiperback;

/**
 * Implemented by activities that can be dismissed through a SwipeBackLayout.
 */
public interface SwipeBackActivityBase {

	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	abstract public SwipeBackLayout getSwipeBackLayout();
	
	public abstract void scrollToFinishActivity();
	
	public void setSwipeBackEnable(boolean b);
}

package com.dallezo.opendoor.widget;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked.
 */
public interface OnWheelClickedListener
{
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view whose state has changed
     * @param itemIndex the item index clicked
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

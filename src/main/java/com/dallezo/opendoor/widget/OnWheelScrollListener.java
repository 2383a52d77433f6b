/*
 * Callbacks for a WheelView when its scrolling starts and when it finishes.
 */
package com.dallezo.opendoor.widget;

public interface OnWheelScrollListener
{

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

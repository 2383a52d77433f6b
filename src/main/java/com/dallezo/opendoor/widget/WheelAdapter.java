/*
 * Supplies wheel items as strings by index, plus item count and maximum length.
 */
package com.dallezo.opendoor.widget;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter
{
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}

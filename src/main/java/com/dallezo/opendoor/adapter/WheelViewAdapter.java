/*
 * Supplies a wheel picker with item views by index (reusing convertView), an item count, an empty
 * item view, and registration of data-change observers.
 */
package com.dallezo.opendoor.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel 适配器接口
 */
public interface WheelViewAdapter {
    public View getItem(int index, View convertView, ViewGroup parent);

    public int getItemsCount();

    public View getEmptyItem(View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}

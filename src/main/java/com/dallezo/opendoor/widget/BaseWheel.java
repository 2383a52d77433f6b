package com.dallezo.opendoor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * What WheelView and WheelViewTimer share: the current and visible items, turning by WheelScroller
 * (drag, fling, tap a row to bring it to the middle), and the middle band with the fading top and
 * bottom drawn over the rows.
 */
abstract class BaseWheel extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;

	int mCurrentItem = 0;
	int mVisibleItems = DEF_VISIBLE_ITEMS;
	int mItemHeight = 0;
	final WheelScroller mScroller;
	private final Drawable mCenterDrawable;
	private final GradientDrawable mTopShadow;
	private final GradientDrawable mBottomShadow;

	BaseWheel(Context context, AttributeSet attrs, int backgroundRes, int centerRes) {
		super(context, attrs);
		mScroller = new WheelScroller(context, this, new WheelScroller.ScrollingListener() {
			@Override
			public void onScroll() {
				int item = Math.max(0, Math.min(getItemsCount() - 1, mScroller.getItem()));
				if (item != mCurrentItem) {
					int old = mCurrentItem;
					mCurrentItem = item;
					notifyChangingListeners(old, mCurrentItem);
				}
				invalidate();
			}

			@Override
			public void onTap(float y) {
				// A tapped row is brought to the middle.
				int item = mCurrentItem + Math.round((y - getHeight() / 2f) / mItemHeight);
				if (item >= 0 && item < getItemsCount()) {
					mScroller.scrollToItem(item);
				}
			}
		});
		setBackgroundResource(backgroundRes);
		mCenterDrawable = getResources().getDrawable(centerRes);
		int[] shadows = new int[] { 0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF };
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadows);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadows);
	}

	abstract int getItemsCount();

	abstract void notifyChangingListeners(int oldValue, int newValue);

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Selects index at once; the changing listeners are told if it differs. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		mScroller.setItem(index);
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			notifyChangingListeners(old, mCurrentItem);
		}
		invalidate();
	}

	/** 中间选中框和上下渐隐, drawn over the rows. */
	void drawCenter(Canvas canvas) {
		int center = getHeight() / 2;
		int offset = mItemHeight / 2;
		mCenterDrawable.setBounds(0, center - offset, getWidth(), center + offset);
		mCenterDrawable.draw(canvas);
		int shadowHeight = Math.max(0, center - offset);
		mTopShadow.setBounds(0, 0, getWidth(), shadowHeight);
		mTopShadow.draw(canvas);
		mBottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		mBottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		return mScroller.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		mScroller.computeScroll();
	}
}

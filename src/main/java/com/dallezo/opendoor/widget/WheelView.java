/*
 * Keeps a hidden vertical LinearLayout holding only the adapter rows around the current item,
 * measures and lays it out by hand, and draws it shifted by the WheelScroller position so the
 * current row sits in the middle band. Adapter changes mark the rows invalid and ask for a new
 * layout. Measuring fixes the item height from the first row, then hands height and count to the
 * scroller.
 */
package com.dallezo.opendoor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Wheel (滚轮) whose rows are views from a WheelViewAdapter. The selected row sits in the middle
 * band; rows above and below fade out. Drag or fling to turn it, or tap a row to bring it to the
 * middle.
 */
public class WheelView extends BaseWheel {

	/** 行高的默认值(dp)，adapter 没有行时用 */
	private static final int DEF_ITEM_HEIGHT = 36;

	private WheelViewAdapter mViewAdapter;

	/** Holds the row views around the current item; measured and drawn by hand, never attached. */
	private final LinearLayout mItemsLayout;
	/**
	 * First and last adapter positions now held in mItemsLayout; -1 before the first build.
	 */
	private int mFirstItem = -1;
	private int mLastItem = -1;
	/**
	 * Forces buildItems to rebuild even when the row range is unchanged.
	 */
	private boolean mItemsInvalid = true;
	/**
	 * Detached row views given back to the adapter as convertView, taken from the front.
	 */
	private final List<View> mRecycle = new ArrayList<View>();

	private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs, R.drawable.wheel_bg, R.drawable.wheel_val);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		// Rows of the old adapter are not handed to the new one.
		mItemsLayout.removeAllViews();
		mRecycle.clear();
		invalidateWheel();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	@Override
	void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	/** The adapter's data changed: rows are rebuilt and the selection kept in range. */
	private void invalidateWheel() {
		// The current item is pulled into range, e.g. count 3 and current 5 give 2, count 0 gives
		// 0; a height of 0 makes the next measure find it again.
		mItemsInvalid = true;
		int count = getItemsCount();
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
		mItemHeight = 0;
		requestLayout();
		invalidate();
	}

	/** Rebuilds the row views for the rows that can show around the current item. */
	private void buildItems() {
		int count = getItemsCount();
		// One row past each visible edge is built so partly scrolled rows are drawn: 5 visible
		// gives half 3, and current 10 builds rows 7 to 13.
		int half = mVisibleItems / 2 + 1;
		int first = Math.max(0, mCurrentItem - half);
		int last = Math.min(count - 1, mCurrentItem + half);
		if (!mItemsInvalid && first == mFirstItem && last == mLastItem) {
			return;
		}
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			mRecycle.add(mItemsLayout.getChildAt(i));
		}
		mItemsLayout.removeAllViews();
		for (int i = first; i <= last; i++) {
			View convertView = mRecycle.isEmpty() ? null : mRecycle.remove(0);
			mItemsLayout.addView(mViewAdapter.getItem(i, convertView, mItemsLayout));
		}
		mFirstItem = first;
		mLastItem = last;
		mItemsInvalid = false;
	}

	private void measureItems(int width) {
		buildItems();
		int widthSpec = width < 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		mItemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		if (width >= 0) {
			mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
		}
		// The first row's height stands for all rows; with no rows or a zero height, 36 dp is
		// used.
		int itemHeight = mItemsLayout.getChildCount() > 0 ? mItemsLayout.getChildAt(0).getMeasuredHeight() : 0;
		if (itemHeight <= 0) {
			itemHeight = (int) (DEF_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
		}
		mItemHeight = itemHeight;
		// The scroller range is reset, then the position is put on the current item, which also
		// stops any running scroll.
		mScroller.setItems(mItemHeight, getItemsCount());
		mScroller.setItem(mCurrentItem);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int padding = getPaddingLeft() + getPaddingRight();

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Rows are measured at their natural width first to find how wide the wheel wants to
			// be.
			measureItems(-1);
			width = Math.max(mItemsLayout.getMeasuredWidth() + padding, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		// Rows are measured again at the final inner width, so the item height matches what is
		// drawn.
		measureItems(width - padding);

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Room for mVisibleItems rows, e.g. 72 px rows and 5 items give 360 px plus padding.
			height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (getItemsCount() > 0 && width > 0) {
			if (mItemsInvalid || mItemsLayout.getWidth() != width) {
				measureItems(width);
			} else {
				// Same width and valid rows: only the range and layout are refreshed, so a running
				// scroll is left alone.
				buildItems();
				mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
			}
			// Row mFirstItem's top, so that row i is centred when the position is i * item height.
			float top = getHeight() / 2f - mItemHeight / 2f + mFirstItem * mItemHeight - mScroller.getPosition();
			canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			// Example: height 360, item 72, first row 7, position 720 give top -72; row 10 is the
			// fourth child at 144 to 216, centred on 180.
			canvas.translate(getPaddingLeft(), top);
			mItemsLayout.draw(canvas);
			canvas.restore();
		}
		// Drawn after the rows so the band and fades lie over them.
		drawCenter(canvas);
	}
}

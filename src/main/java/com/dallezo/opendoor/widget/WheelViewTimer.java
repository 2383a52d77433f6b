package com.dallezo.opendoor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dallezo.opendoor.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Text wheel (时间滚轮) for the time picker. Rows are the strings of a WheelAdapter, drawn centred;
 * the selected row sits in the middle band in a darker colour. Drag or fling to turn it, or tap a
 * row to bring it to the middle.
 */
public class WheelViewTimer extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int TEXT_SIZE = 18; // sp
	private static final int ITEM_COLOR = Color.parseColor("#888888");
	private static final int VALUE_COLOR = Color.parseColor("#222222");

	private WheelAdapter mAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = DEF_VISIBLE_ITEMS;
	private final int mItemHeight;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final WheelScroller mScroller;
	private final Drawable mCenterDrawable;
	private final GradientDrawable mTopShadow;
	private final GradientDrawable mBottomShadow;
	private final List<OnTimerWheelChangedListener> mChangingListeners = new LinkedList<OnTimerWheelChangedListener>();

	public WheelViewTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				getResources().getDisplayMetrics()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mItemHeight = (int) (mTextPaint.getTextSize() * 2.2f);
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
				int item = mCurrentItem + Math.round((y - getHeight() / 2f) / mItemHeight);
				if (item >= 0 && item < getItemsCount()) {
					mScroller.scrollToItem(item);
				}
			}
		});
		setBackgroundResource(R.drawable.wheel_timer_bg);
		mCenterDrawable = getResources().getDrawable(R.drawable.wheel_timer_val);
		int[] shadows = new int[] { 0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF };
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadows);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadows);
	}

	/** Sets the rows; the selection is kept in range. */
	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		int count = getItemsCount();
		mScroller.setItems(mItemHeight, count);
		if (mCurrentItem >= count) {
			int old = mCurrentItem;
			mCurrentItem = Math.max(0, count - 1);
			notifyChangingListeners(old, mCurrentItem);
		}
		mScroller.setItem(mCurrentItem);
		requestLayout();
		invalidate();
	}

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

	public void addChangingListener(OnTimerWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnTimerWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wide enough for the longest row.
		float textWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			textWidth = Math.max(textWidth, mTextPaint.measureText(mAdapter.getItem(i)));
		}
		int width = (int) textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
		int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		// Baseline offset that centres the text on a row's middle.
		float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		int half = mVisibleItems / 2 + 1;
		int first = Math.max(0, mCurrentItem - half);
		int last = Math.min(getItemsCount() - 1, mCurrentItem + half);
		for (int i = first; i <= last; i++) {
			float rowCenter = centerY + i * mItemHeight - mScroller.getPosition();
			mTextPaint.setColor(i == mCurrentItem ? VALUE_COLOR : ITEM_COLOR);
			canvas.drawText(mAdapter.getItem(i), x, rowCenter + textOffset, mTextPaint);
		}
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

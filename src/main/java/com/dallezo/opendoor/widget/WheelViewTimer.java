package com.dallezo.opendoor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dallezo.opendoor.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Text wheel (时间滚轮) for the time picker. Rows are the strings of a WheelAdapter, drawn centred;
 * the selected row sits in the middle band in a darker colour. Drag or fling to turn it, or tap a
 * row to bring it to the middle.
 */
public class WheelViewTimer extends BaseWheel {

	private static final int TEXT_SIZE = 18; // sp
	private static final int ITEM_COLOR = Color.parseColor("#888888");
	private static final int VALUE_COLOR = Color.parseColor("#222222");

	private WheelAdapter mAdapter;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnTimerWheelChangedListener> mChangingListeners = new LinkedList<OnTimerWheelChangedListener>();

	public WheelViewTimer(Context context, AttributeSet attrs) {
		super(context, attrs, R.drawable.wheel_timer_bg, R.drawable.wheel_timer_val);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				getResources().getDisplayMetrics()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mItemHeight = (int) (mTextPaint.getTextSize() * 2.2f);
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

	public void addChangingListener(OnTimerWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	@Override
	void notifyChangingListeners(int oldValue, int newValue) {
		for (OnTimerWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	int getItemsCount() {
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
		drawCenter(canvas);
	}
}

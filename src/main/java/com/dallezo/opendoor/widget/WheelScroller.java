package com.dallezo.opendoor.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Drag, fling and snap handling shared by WheelView and WheelViewTimer. It keeps a position in
 * pixels between 0 and (items - 1) * item height; a wheel's current item is the position divided
 * by the item height, rounded. After every touch or fling the position settles on a whole item.
 */
class WheelScroller {

	/** What the wheel is told. */
	interface ScrollingListener {
		/** The position moved. */
		void onScroll();

		/** A tap at y (view coordinates) without dragging. */
		void onTap(float y);
	}

	private static final int SNAP_DURATION = 250;
	private static final int SCROLL_DURATION = 400;

	private final View mView;
	private final ScrollingListener mListener;
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private int mPosition;
	private int mItemHeight;
	private int mMax;
	private boolean mTouching;
	/** A drag, fling or scroll is going on and has not yet settled on an item. */
	private boolean mStarted;

	WheelScroller(Context context, View view, ScrollingListener listener) {
		mView = view;
		mListener = listener;
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				start();
				movePosition(mPosition + (int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				start();
				mScroller.fling(0, mPosition, 0, (int) -velocityY, 0, 0, 0, mMax);
				mView.invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				mListener.onTap(e.getY());
				return true;
			}
		});
	}

	/** Sets the item height and count; the position is kept on the same item. */
	void setItems(int itemHeight, int count) {
		int item = mItemHeight > 0 ? Math.round((float) mPosition / mItemHeight) : 0;
		mItemHeight = itemHeight;
		mMax = Math.max(0, (count - 1) * itemHeight);
		mPosition = Math.max(0, Math.min(mMax, item * itemHeight));
	}

	int getPosition() {
		return mPosition;
	}

	/** Item nearest to the position. */
	int getItem() {
		return mItemHeight > 0 ? Math.round((float) mPosition / mItemHeight) : 0;
	}

	/** Jumps to item, stopping any scroll; no listener is told. */
	void setItem(int item) {
		mScroller.forceFinished(true);
		mPosition = Math.max(0, Math.min(mMax, item * mItemHeight));
	}

	/** Scrolls smoothly to item. */
	void scrollToItem(int item) {
		int target = Math.max(0, Math.min(mMax, item * mItemHeight));
		if (target == mPosition) {
			return;
		}
		start();
		mScroller.forceFinished(true);
		mScroller.startScroll(0, mPosition, 0, target - mPosition, SCROLL_DURATION);
		mView.invalidate();
	}

	boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mTouching = true;
			if (mView.getParent() != null) {
				mView.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			break;
		default:
			break;
		}
		mGestureDetector.onTouchEvent(event);
		if (!mTouching && mScroller.isFinished()) {
			snap();
		}
		return true;
	}

	/** To be called from the wheel's computeScroll. */
	void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			movePosition(mScroller.getCurrY());
			mView.invalidate();
		} else if (mStarted && !mTouching) {
			snap();
		}
	}

	private void start() {
		mStarted = true;
	}

	/** Moves to the nearest whole item, or reports the end when already there. */
	private void snap() {
		int target = mItemHeight > 0 ? Math.round((float) mPosition / mItemHeight) * mItemHeight : 0;
		if (target != mPosition) {
			mScroller.startScroll(0, mPosition, 0, target - mPosition, SNAP_DURATION);
			mView.invalidate();
		} else {
			mStarted = false;
		}
	}

	private void movePosition(int position) {
		position = Math.max(0, Math.min(mMax, position));
		if (position != mPosition) {
			mPosition = position;
			mListener.onScroll();
		}
	}
}

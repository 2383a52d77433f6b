package com.dallezo.opendoor.scrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView with a zoom header above its content (个人资料/积分页). Pulling down while the view is
 * scrolled to the top stretches the header, so a picture filling it grows; on release the header
 * springs back to its own height. A gesture that starts stretching keeps to the header until the
 * finger is lifted.
 */
public class PullToZoomScrollViewEx extends ScrollView {

	/** 手指移动距离和头部伸长的比例 */
	private static final float FRICTION = 2.0f;
	private static final int RESET_DURATION = 200;

	private LinearLayout mRootContainer;
	private FrameLayout mHeaderContainer;
	private View mContentView;
	private int mHeaderHeight;
	private float mLastY = -1;
	private boolean mZooming;
	private ValueAnimator mResetAnimator;

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		mRootContainer = new LinearLayout(context);
		mRootContainer.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer = new FrameLayout(context);
		mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRootContainer, new ScrollView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** The header; it fills the header area, which is its own height until pulled. */
	public void setZoomView(View zoomView) {
		mHeaderContainer.removeAllViews();
		mHeaderContainer.addView(zoomView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The content below the header, which scrolls as usual. */
	public void setScrollContentView(View contentView) {
		if (mContentView != null) {
			mRootContainer.removeView(mContentView);
		}
		mContentView = contentView;
		mRootContainer.addView(contentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getY();
			}
			float deltaY = ev.getY() - mLastY;
			mLastY = ev.getY();
			if (!mZooming && getScrollY() == 0 && deltaY > 0) {
				startZoom();
			}
			if (mZooming) {
				setHeaderHeight((int) (mHeaderContainer.getLayoutParams().height + deltaY / FRICTION));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mZooming) {
				mZooming = false;
				resetHeader();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startZoom() {
		if (mResetAnimator != null && mResetAnimator.isRunning()) {
			mResetAnimator.cancel();
		} else {
			mHeaderHeight = mHeaderContainer.getHeight();
		}
		if (mHeaderHeight > 0) {
			mZooming = true;
			setHeaderHeight(mHeaderContainer.getHeight());
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = Math.max(mHeaderHeight, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	/** Springs the header back, then lets it follow its content's height again. */
	private void resetHeader() {
		final ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		mResetAnimator = ValueAnimator.ofInt(lp.height, mHeaderHeight);
		mResetAnimator.setDuration(RESET_DURATION);
		mResetAnimator.setInterpolator(new DecelerateInterpolator());
		mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				lp.height = (Integer) animation.getAnimatedValue();
				if (!animation.isRunning() || animation.getAnimatedFraction() >= 1f) {
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				mHeaderContainer.setLayoutParams(lp);
			}
		});
		mResetAnimator.start();
	}
}

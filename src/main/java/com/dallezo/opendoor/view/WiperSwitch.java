package com.dallezo.opendoor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * On/off switch (开关): a rounded track with a round slider. A tap flips it; a drag moves the
 * slider and it settles on the side it is nearer to when let go. Every change of state, by the
 * user or by setChecked, goes to the OnChangedListener.
 */
public class WiperSwitch extends View {

	private static final int COLOR_ON = Color.parseColor("#0063AB");
	private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

	private boolean mChecked = false;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();
	private final int mTouchSlop;
	private float mDownX;
	private boolean mDragging;
	/** Slider centre while dragging, in px; unused otherwise. */
	private float mSliderX;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			if (mListener != null) {
				mListener.OnChanged(this, mChecked);
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认 56dp x 28dp
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	private float getRadius() {
		return Math.min(getWidth() / 2f, getHeight() / 2f);
	}

	private float getSliderMin() {
		return getRadius();
	}

	private float getSliderMax() {
		return getWidth() - getRadius();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getRadius();
		float sliderX;
		if (mDragging) {
			sliderX = mSliderX;
		} else {
			sliderX = mChecked ? getSliderMax() : getSliderMin();
		}
		boolean onSide = sliderX > getWidth() / 2f;
		mTrack.set(0, getHeight() / 2f - radius, getWidth(), getHeight() / 2f + radius);
		mPaint.setColor(onSide ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(mTrack, radius, radius, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(sliderX, getHeight() / 2f, radius * 0.85f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDragging = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				float start = mChecked ? getSliderMax() : getSliderMin();
				mSliderX = Math.max(getSliderMin(), Math.min(getSliderMax(), start + event.getX() - mDownX));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				setChecked(mSliderX > getWidth() / 2f);
			} else {
				setChecked(!mChecked);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Told the new state each time the switch changes.
	 */
	public interface OnChangedListener {
		public void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}
}

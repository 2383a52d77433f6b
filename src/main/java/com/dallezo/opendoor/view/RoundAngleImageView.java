/*
 * Draws the image through a rounded-rectangle clip, so the picture's corners are cut with radii
 * mRoundWidth by mRoundHeight.
 */
package com.dallezo.opendoor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dallezo.opendoor.R;

/**
 * ImageView with rounded corners (圆角图片). The corner radii come from the roundWidth and
 * roundHeight attributes, 5dp each by default.
 */
public class RoundAngleImageView extends ImageView {

	private float mRoundWidth;
	private float mRoundHeight;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Five dp in pixels, e.g. 10 px at density 2, used when an attribute is not set.
		float defRadius = 5 * context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		mRoundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, defRadius);
		mRoundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, defRadius);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRoundWidth, mRoundHeight, Path.Direction.CW);
		canvas.save();
		// The clip is set before super.onDraw, so only the image drawn there is cut; restore then
		// lifts the clip.
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}

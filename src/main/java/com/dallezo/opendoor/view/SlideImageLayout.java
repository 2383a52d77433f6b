package com.dallezo.opendoor.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the views of the picture viewer: one page per picture URL and one index dot per page.
 * The first dot starts selected; the screen moves the selection as the pages change.
 */
public class SlideImageLayout {

	private Context mContext;
	private ImageView[] mImageViews;
	/** 当前显示的页 */
	private int mPageIndex = 0;

	public SlideImageLayout(Context context) {
		mContext = context;
	}

	/** A page showing the picture at url, fitted inside the screen. */
	public View getSlideImageLayout(String url) {
		LinearLayout imageLinerLayout = new LinearLayout(mContext);
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageLinerLayout.addView(iv, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtils.getDisplayImageOptions());
		return imageLinerLayout;
	}

	/** Makes room for size dots; call before getCircleImageLayout. */
	public void setCircleImageLayout(int size) {
		mImageViews = new ImageView[size];
	}

	/** The dot for page index, selected for the first page. */
	public ImageView getCircleImageLayout(int index) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (index == 0) {
			imageView.setBackgroundResource(R.drawable.dot_selected);
		} else {
			imageView.setBackgroundResource(R.drawable.dot_none);
		}
		mImageViews[index] = imageView;
		return imageView;
	}

	/** Wraps a dot in a layout of width x height px with a little space on either side. */
	public View getLinearLayout(View view, int width, int height) {
		LinearLayout linerLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, 1);
		linerLayout.setPadding(10, 0, 10, 0);
		linerLayout.addView(view, params);
		return linerLayout;
	}

	public void setPageIndex(int index) {
		mPageIndex = index;
	}
}

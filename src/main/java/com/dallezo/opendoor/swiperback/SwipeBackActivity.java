package com.dallezo.opendoor.swiperback;

import android.os.Bundle;
import android.view.LayoutInflater;

import cn.sharesdk.onekeyshare.BaseActivity;

import com.dallezo.opendoor.R;

/**
 * Base of the app's screens: BaseActivity's progress dialog, plus a drag from the left edge that
 * slides the screen away and finishes it (layout swipeback_layout).
 */
public class SwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipeback_layout, null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The subclass has set its content view by now, so the whole window content is wrapped.
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}

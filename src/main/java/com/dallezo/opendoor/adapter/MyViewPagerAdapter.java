/*
 * Pager adapter that puts each ImageView from a caller-owned list straight into the pager as its
 * page. The view itself is the key object, which isViewFromObject checks by identity.
 */
package com.dallezo.opendoor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 图片轮播的适配器，每页一张 ImageView。列表由调用方维护，改动后调用 notifyDataSetChanged。
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private ArrayList<ImageView> mViews;

	public MyViewPagerAdapter(ArrayList<ImageView> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = mViews.get(position);
		// The stored view is added as-is; a view can have only one parent, so it must be removed
		// in destroyItem before reuse.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view frees it to be added again if that page comes back.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 列表重新填充后让 ViewPager 重建所有页
		return POSITION_NONE;
	}
}

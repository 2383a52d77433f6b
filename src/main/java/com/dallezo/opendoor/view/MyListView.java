package com.dallezo.opendoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with pull-down refresh and pull-up load-more. The refresh header is always row 0, so
 * the adapter's rows start at position 1. The load-more footer is added once, as the last footer,
 * when the adapter is set. The work is done by PullRefreshHelper.
 */
public class MyListView extends ListView {

	private final PullRefreshHelper mPull;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new PullRefreshHelper(context, this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mPull.beforeSetAdapter();
		super.setAdapter(adapter);
	}

	public void setTitlecode(String titlecode) {
		mPull.setTitlecode(titlecode);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	public void setnoPullLoadEnable(boolean enable) {
		mPull.setnoPullLoadEnable(enable);
	}

	public void startLoad() {
		mPull.startLoad();
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mPull.setRefreshTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mPull.setXListViewListener(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mPull.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		mPull.computeScroll();
		super.computeScroll();
	}

	/**
	 * Pull-down and load-more callbacks.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}

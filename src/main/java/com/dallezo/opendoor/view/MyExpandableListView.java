package com.dallezo.opendoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the same pull-down refresh and pull-up load-more as MyListView (done by
 * PullRefreshHelper): the refresh header is the first row and the load-more footer is added once,
 * last, when the adapter is set. Group and child positions in the click callbacks are not shifted
 * by them.
 */
public class MyExpandableListView extends ExpandableListView {

	private final PullRefreshHelper mPull;

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new PullRefreshHelper(context, this);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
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
	 * Pull-down and load-more callbacks; the same two as MyListView's.
	 */
	public interface IXListViewListener extends MyListView.IXListViewListener {
	}
}

package com.dallezo.opendoor.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * Pull-down refresh and pull-up load-more shared by MyListView and MyExpandableListView. The refresh
 * header is always row 0; the load-more footer is added once, as the last footer, when the adapter
 * is set. The list hands its touches and computeScroll on to here.
 */
class PullRefreshHelper implements OnScrollListener {

	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/** 上拉超过这个距离(px)松开就加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/** 拉动距离和头/尾伸长的比例 */
	private final static float OFFSET_RADIO = 1.8f;

	private final ListView mListView;
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private MyListView.IXListViewListener mListViewListener;

	private MyListViewHeader mHeaderView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private MyListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/** 滑到底部不用上拉就加载更多 */
	private boolean mEnableNoPullLoad;

	PullRefreshHelper(Context context, ListView listView) {
		mListView = listView;
		mScroller = new Scroller(context, new DecelerateInterpolator());
		listView.setOnScrollListener(this);
		mHeaderView = new MyListViewHeader(context);
		listView.addHeaderView(mHeaderView);
		mFooterView = new MyListViewFooter(context);
		// Load-more starts off until a screen turns it on.
		mFooterView.hide();
	}

	/** Called before the list's own setAdapter. */
	void beforeSetAdapter() {
		// The footer goes in once, after any footer the screen added, so it stays last.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			mListView.addFooterView(mFooterView);
		}
	}

	/** "dingwei" lists locate before they load, and the refreshing hint says so. */
	void setTitlecode(String titlecode) {
		mHeaderView.setTitlecode(titlecode);
	}

	void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setContentVisible(enable);
	}

	void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(MyListViewFooter.STATE_NORMAL);
			// Tapping the footer loads more too.
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** When on, scrolling to the end of the list loads more without pulling up. */
	void setnoPullLoadEnable(boolean enable) {
		mEnableNoPullLoad = enable;
	}

	/** Shows the refreshing header for a load the screen started itself; the listener is not called. */
	void startLoad() {
		if (!mEnablePullRefresh) {
			return;
		}
		mPullRefreshing = true;
		mHeaderView.setState(MyListViewHeader.STATE_REFRESHING);
		int height = mHeaderView.getVisiableHeight();
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, mHeaderView.getContentHeight() - height, SCROLL_DURATION);
		mListView.setSelection(0);
		mListView.invalidate();
	}

	void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(MyListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(MyListViewFooter.STATE_NORMAL);
		}
	}

	void setRefreshTime(String time) {
		mHeaderView.setRefreshTime(time);
	}

	void setXListViewListener(MyListView.IXListViewListener l) {
		mListViewListener = l;
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
				mHeaderView.setState(MyListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(MyListViewHeader.STATE_NORMAL);
			}
		}
		mListView.setSelection(0);
	}

	/** Shrinks the header back: to nothing, or to its full height while refreshing. */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		int contentHeight = mHeaderView.getContentHeight();
		if (mPullRefreshing && height <= contentHeight) {
			return;
		}
		int finalHeight = mPullRefreshing ? contentHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		mListView.invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(MyListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(MyListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			mListView.invalidate();
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(MyListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(MyListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private boolean atLastRow() {
		return mListView.getLastVisiblePosition() == mListView.getCount() - 1;
	}

	/** Called from the list's onTouchEvent, before the list's own handling. */
	void onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && mListView.getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉长头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && atLastRow() && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：拉长尾部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (mListView.getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (atLastRow()) {
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
	}

	/** Called from the list's computeScroll, before the list's own. */
	void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			mListView.postInvalidate();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a scroll the user made that stops on the last row loads more, so a list shorter than
		// the screen does not keep loading by itself.
		if (scrollState == SCROLL_STATE_IDLE && mEnableNoPullLoad && mEnablePullLoad && !mPullRefreshing
				&& atLastRow()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

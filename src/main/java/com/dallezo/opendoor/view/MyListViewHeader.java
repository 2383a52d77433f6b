package com.dallezo.opendoor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallezo.opendoor.R;

/**
 * The pull-to-refresh row at the top of MyListView and MyExpandableListView (layout
 * mylistview_header). Its visible height grows with the pull; the content stays at the bottom.
 */
public class MyListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private View mContent;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeView;
	private int mState = STATE_NORMAL;
	/** "dingwei": a refresh locates first, so the hint says so; anything else is a plain load */
	private String mTitlecode = "";

	public MyListViewHeader(Context context) {
		super(context);
		// Starts with no visible height; the list grows it while the user pulls.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mylistview_header, null);
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);

		mContent = mContainer.findViewById(R.id.xlistview_header_content);
		mArrowImageView = (ImageView) mContainer.findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
		mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
		mTimeView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
	}

	public void setTitlecode(String titlecode) {
		mTitlecode = titlecode;
		if (mState == STATE_REFRESHING) {
			mHintTextView.setText(getLoadingHint());
		}
	}

	private int getLoadingHint() {
		return "dingwei".equals(mTitlecode) ? R.string.xlistview_header_hint_loading
				: R.string.xlistview_header_hint_loadingno;
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mHintTextView.setText(getLoadingHint());
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				// 箭头朝上：松开即刷新
				mArrowImageView.setRotation(180);
				mHintTextView.setText(R.string.xlistview_header_hint_ready);
			} else {
				mArrowImageView.setRotation(0);
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
			}
		}
		mState = state;
	}

	public void setRefreshTime(String time) {
		mTimeView.setText(time);
	}

	/** Hides the hint, arrow and time when pulling to refresh is turned off. */
	public void setContentVisible(boolean visible) {
		mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/** Full height of the content, the height the header keeps while refreshing. */
	public int getContentHeight() {
		if (mContent.getHeight() > 0) {
			return mContent.getHeight();
		}
		mContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return mContent.getMeasuredHeight();
	}

	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return mContainer.getLayoutParams().height;
	}
}

/*
 * Shows invitation records as a three-column table of name, phone and status, and always draws row
 * 0 as a fixed header rather than from its bean's fields. The caller's list must therefore hold a
 * non-null placeholder at index 0, and real records start at index 1. When a row view is first
 * inflated, it records the layout's original text sizes and status colours, so a view recycled
 * from a data row can be put back into header style. Data rows switch to 16sp text and colour the
 * status by the record's status code.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.content.res.ColorStateList;
import android.util.TypedValue;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.FriendRecordBean;

import java.util.ArrayList;

public class FriendRecordAdapter extends BaseAdapter {
	private ArrayList<FriendRecordBean> mFriendBeans = new ArrayList<FriendRecordBean>();
	private Context mContext;
	private LayoutInflater mInflater = null;

	public FriendRecordAdapter(ArrayList<FriendRecordBean> friendBeans,
			Context context) {
		this.mContext = context;
		mFriendBeans = friendBeans;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mFriendBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mFriendBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
		if (convertView == null) {
			viewHoder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_friend_record, null);
			viewHoder.mFriendName = (TextView) convertView
					.findViewById(R.id.friend_name);
			viewHoder.mFriendPhone = (TextView) convertView
					.findViewById(R.id.friend_phone);
			viewHoder.mFriendStatus = (TextView) convertView
					.findViewById(R.id.friend_status);
			// getTextSize returns pixels. That is why the header branch restores these values with
			// COMPLEX_UNIT_PX, because passing them to plain setTextSize would read them as sp and
			// scale them a second time.
			viewHoder.mNameSize = viewHoder.mFriendName.getTextSize();
			viewHoder.mPhoneSize = viewHoder.mFriendPhone.getTextSize();
			viewHoder.mStatusSize = viewHoder.mFriendStatus.getTextSize();
			viewHoder.mStatusColors = viewHoder.mFriendStatus.getTextColors();
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		FriendRecordBean friendrecordbean = mFriendBeans.get(position);
		// A null record skips binding, so the recycled view keeps what it last showed, which may
		// be header text.
		if (friendrecordbean != null) {
			// the first row is the table header
			if (position == 0) {
				viewHoder.mFriendName.setText("姓名");
				viewHoder.mFriendPhone.setText("电话");
				viewHoder.mFriendStatus.setText("状态");
				// Restoring the cached sizes and colours undoes the 16sp text and status colour
				// that a data row may have left on this recycled view.
				viewHoder.mFriendName.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHoder.mNameSize);
				viewHoder.mFriendPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHoder.mPhoneSize);
				viewHoder.mFriendStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHoder.mStatusSize);
				viewHoder.mFriendStatus.setTextColor(viewHoder.mStatusColors);
			} else {
				// setTextSize(float) takes sp, so these rows get 16sp text that scales with the
				// user's font setting, whatever size the layout declared.
				viewHoder.mFriendName.setTextSize(16);
				viewHoder.mFriendPhone.setTextSize(16);
				viewHoder.mFriendStatus.setTextSize(16);
				viewHoder.mFriendName.setText(friendrecordbean
						.getInvited_name());
				viewHoder.mFriendPhone.setText(friendrecordbean
						.getInvited_cellphone());
				// Only status code 2 gets the first label with color_complete, and every other
				// code, known or not, gets the second label with shenlan.
				if (friendrecordbean.getCurrent_status() == 2) {
					viewHoder.mFriendStatus.setText("已成功");
					viewHoder.mFriendStatus.setTextColor(mContext.getResources().getColor(R.color.color_complete));
				} else {
					viewHoder.mFriendStatus.setText("邀请中");
					viewHoder.mFriendStatus.setTextColor(mContext.getResources().getColor(R.color.shenlan));
				}
			}
		}
		return convertView;
	}

	/**
	 * Besides the three text views, it holds the default sizes and status colours read from the
	 * layout at inflation time, which the header row needs when it reuses a view.
	 */
	public final class ViewHolder {
		TextView mFriendName;
		TextView mFriendPhone;
		TextView mFriendStatus;
		float mNameSize;
		float mPhoneSize;
		float mStatusSize;
		ColorStateList mStatusColors;
	}

	public interface DeleteBlackList {
		void deleteTask(String id, int num);
	}
}

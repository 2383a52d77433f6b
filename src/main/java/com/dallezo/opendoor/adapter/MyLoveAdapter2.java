/*
 * Fills list rows where each record can name several activity types, shown as a small grid of
 * icons inside the row. getView reuses rows through a ViewHolder stored in the tag. It splits the
 * record's comma-separated type string into normalized id strings and gives the inner grid a fresh
 * ActionFragmentAdapter built from them on every call. The end hour and region are set alongside.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.util.TimeUtil;

import java.util.ArrayList;

public class MyLoveAdapter2 extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<ActivityModelBean> mMyLoveBeans = new ArrayList<ActivityModelBean>();

	public MyLoveAdapter2(Context context, ArrayList<ActivityModelBean> loveBeans) {
		mContext = context;
		mMyLoveBeans = loveBeans;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mMyLoveBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyLoveBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.footer_love_item, null);
			holder = new ViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.fragment_footer_love_time);
			holder.addressView = (TextView) convertView.findViewById(R.id.fragment_footer_love_address);
			holder.gridView = (GridView) convertView.findViewById(R.id.fragment_footer_love_pics);
			// The inner grid is made non-focusable, non-clickable and disabled, so it takes
			// neither touches nor focus inside the row.
			holder.gridView.setFocusable(false);
			holder.gridView.setClickable(false);
			holder.gridView.setEnabled(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityModelBean activityBean = mMyLoveBeans.get(position);
		ArrayList<String> mSelectedIds = new ArrayList<String>();
		// Each piece is parsed as an integer and turned back into text, which drops leading zeros.
		// A piece that does not parse falls back to "1". Example: "2,05,x" gives the ids 2, 5 and
		// 1.
		String[] strs = activityBean.getActivity_type().split(",");
		for (int i = 0; i < strs.length; i++) {
			String id = "1";
			try {
				id = String.valueOf(Integer.valueOf(strs[i]));
			} catch (NumberFormatException e) {
				
			}
			if (!TextUtils.isEmpty(id)) {
				mSelectedIds.add(id);
			}
		}
		// A new inner adapter is built on every bind, so a recycled row's grid never keeps the
		// previous record's icons.
		ActionFragmentAdapter mAdapter = new ActionFragmentAdapter(mSelectedIds, mContext);
		holder.gridView.setAdapter(mAdapter);
		holder.timeView.setText(TimeUtil.getHour(activityBean.getEnd_time())+"点");
		holder.addressView.setText(activityBean.getRegion());
		return convertView;
	}
	
	class ViewHolder {
		private TextView timeView;
		private TextView addressView;
		private GridView gridView;
	}
}

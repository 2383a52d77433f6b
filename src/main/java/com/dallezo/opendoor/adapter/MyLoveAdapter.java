/*
 * Binds a list of activity records into list rows, one inflated row layout per record. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag. It then maps each record's
 * numeric activity type onto two parallel lookups, a drawable array and a string array from
 * resources, and fills in the end hour, the address and a new-message badge. The record list is
 * held by reference, so the caller's changes show up after a data-set change notification.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.util.TimeUtil;

import java.util.ArrayList;

public class MyLoveAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private String[] mActivityNames;
	private ArrayList<ActivityModelBean> mMyLoveBeans = new ArrayList<ActivityModelBean>();
	/**
	 * Icons are indexed by activity type minus one, in the same order as the love_string resource
	 * array. There are eight entries, so types 1 through 8 have an icon.
	 */
	private int[] mActivityPics = new int[]{R.drawable.eat_min, R.drawable.chat_min, R.drawable.ktv_min, R.drawable.film_min,
											R.drawable.run_min, R.drawable.photo_min, R.drawable.travel_min, R.drawable.other_min};

	public MyLoveAdapter(Context context, ArrayList<ActivityModelBean> loveBeans) {
		mContext = context;
		// Loaded once here; it must line up index for index with mActivityPics.
		mActivityNames = mContext.getResources().getStringArray(R.array.love_string);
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
			convertView = inflater.inflate(R.layout.my_love_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.fragment_my_love_text);
			holder.timeView = (TextView) convertView.findViewById(R.id.fragment_my_love_time);
			holder.addressView = (TextView) convertView.findViewById(R.id.fragment_my_love_address);
			holder.imageView = (ImageView) convertView.findViewById(R.id.fragment_my_love_pic);
			holder.mNewMsgView = (TextView) convertView.findViewById(R.id.my_activity_item_new_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityModelBean activityBean = mMyLoveBeans.get(position);
		if(!TextUtils.isEmpty(activityBean.getActivity_type())) {
			// Types are 1-based in the record: "1" gives index 0, which picks both the first icon
			// and the first name.
			int type = Integer.valueOf(activityBean.getActivity_type())-1;
			holder.imageView.setBackgroundResource(mActivityPics[type]);
			holder.nameView.setText("约人"+mActivityNames[type]);
		}
		if (activityBean.isNewMsg()) {
			holder.mNewMsgView.setVisibility(View.VISIBLE);
		} else {
			holder.mNewMsgView.setVisibility(View.GONE);
		}
		// TimeUtil reduces the end time to its hour, and the hour suffix character is appended.
		holder.timeView.setText(TimeUtil.getHour(activityBean.getEnd_time())+"点");
		holder.addressView.setText("  "+activityBean.getAddress());
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView nameView;
		private TextView timeView;
		private TextView addressView;
		private ImageView imageView;
		private TextView mNewMsgView;
	}
}

/*
 * Shows one picture for each selected activity-type id, using the string ids as positions in a
 * fixed table of eight drawables. An id of "-1" keeps its slot but hides the picture, and any id
 * that cannot be mapped is hidden the same way. Visibility is set on every bind so that recycled
 * rows never keep an old state.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dallezo.opendoor.R;

import java.util.ArrayList;

/**
 * 拼团
 */
public class ActionFragmentAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mSelectedIds = new ArrayList<String>();
	/**
	 * Indexed by id minus one, so ids "1" to "8" are valid; for example "3" gives index 2, the
	 * third drawable.
	 */
	private int[] mItemPics = { R.drawable.eat_max, R.drawable.chat_max,
			R.drawable.ktv_max, R.drawable.film_max, R.drawable.run_max,
			R.drawable.photo_max, R.drawable.travel_max, R.drawable.other_max };
	private LayoutInflater mInflater;

	public ActionFragmentAdapter(ArrayList<String> selectedIds, Context context) {
		mContext = context;
		mSelectedIds = selectedIds;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged for the view to refresh.
	 */
	public void setData(ArrayList<String> selectedIds){
		this.mSelectedIds = selectedIds;
	}

	@Override
	public int getCount() {
		return mSelectedIds.size();
	}

	@Override
	public Object getItem(int position) {
		return mSelectedIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.imageview_single, null);
			holder.picView = (ImageView) convertView
					.findViewById(R.id.love_typs_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.picView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			if (mSelectedIds.get(position).equals("-1")) {
				holder.picView.setVisibility(View.INVISIBLE);
			} else {
				holder.picView.setVisibility(View.VISIBLE);
				// ids start at 1
				holder.picView.setBackgroundResource(mItemPics[Integer
				                       						.valueOf(mSelectedIds.get(position)) - 1]);
			}
		} catch (Exception e) {
			holder.picView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {
		ImageView picView;
	}
}

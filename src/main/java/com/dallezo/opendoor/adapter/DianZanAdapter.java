/*
 * Shows each LoveDzPerson as a single text row with the user's name, inflating item_dianzan only
 * when no recycled view is given and otherwise reusing the ViewHolder stored in that view's tag.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.LoveDzPerson;

import java.util.ArrayList;

public class DianZanAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Held by reference, so changes the owner makes to this list appear after the next refresh.
	 */
	private ArrayList<LoveDzPerson> mDianZan;
	
	public DianZanAdapter(Context context,ArrayList<LoveDzPerson> dianZan) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.mDianZan = dianZan;
	}

	@Override
	public int getCount() {
		return mDianZan.size();
	}

	@Override
	public Object getItem(int position) {
		return mDianZan.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_dianzan, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.item_dianzan_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The list must hold no null elements, since getUserName is called here without a check.
		LoveDzPerson bean = mDianZan.get(position);
		holder.nameView.setText(bean.getUserName());
		return convertView;
	}
	
	class ViewHolder{
		private TextView nameView;
	}

}

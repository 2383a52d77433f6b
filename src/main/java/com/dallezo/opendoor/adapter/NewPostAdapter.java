/*
 * Adapts NewPostItemBean records into rows with a name, an optional content line and a new-message
 * marker, reusing the same item layout as the post list. notifyChanged refills the held list in
 * place and triggers a rebind. Rows are recycled through a ViewHolder stored in the tag.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.NewPostItemBean;

import java.util.ArrayList;

public class NewPostAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<NewPostItemBean> mNewPostItemBeans;
	private LayoutInflater mLayoutInflater;

	public NewPostAdapter(Context context, ArrayList<NewPostItemBean> NewPostItemBeans) {
		mContext = context;
		mNewPostItemBeans = NewPostItemBeans;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mNewPostItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewPostItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Clears and refills the list object passed to the constructor, so the caller's list changes
	 * too. Passing that same list here would leave it empty.
	 */
	public void notifyChanged(ArrayList<NewPostItemBean> NewPostItemBeans) {
		mNewPostItemBeans.clear();
		mNewPostItemBeans.addAll(NewPostItemBeans);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_gaojiu_fabu, null);
			viewHolder.mNameView = (TextView) convertView.findViewById(R.id.post_name);
			viewHolder.mPostView = (TextView) convertView.findViewById(R.id.recruit_num);
			// Kept as a plain View, since only its visibility is ever changed.
			viewHolder.mNewMsgView = convertView.findViewById(R.id.gaojiu_item_new_msg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewPostItemBean bean =  mNewPostItemBeans.get(position);
		// Visibility is set on both branches, so a recycled row never keeps another record's
		// marker.
		if (bean.isNewMsg()) {
			viewHolder.mNewMsgView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mNewMsgView.setVisibility(View.GONE);
		}
		// The name is cleared when empty, so a recycled row shows no stale name.
		if (!TextUtils.isEmpty(bean.getmName())) {
			viewHolder.mNameView.setText(bean.getmName());
		} else {
			viewHolder.mNameView.setText("");
		}
		// Content goes into the recruit_num view of the shared layout; empty content hides that
		// view and clears its text.
		if (!TextUtils.isEmpty(bean.getmContent())) {
			viewHolder.mPostView.setVisibility(View.VISIBLE);
			viewHolder.mPostView.setText(bean.getmContent());
		} else {
			viewHolder.mPostView.setVisibility(View.GONE);
			viewHolder.mPostView.setText("");
		}
		return convertView;
	}
	
	class ViewHolder {
		public TextView mNameView;
		public TextView mPostView;
		public View mNewMsgView;
	}
}

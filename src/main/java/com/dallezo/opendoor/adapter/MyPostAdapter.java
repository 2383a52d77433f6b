/*
 * Adapts a list of MyPostBean records into two-line rows: a region-position name and an optional
 * count. notifyChanged refills the held list in place and then asks the list view to rebind. Rows
 * are recycled through a ViewHolder stored in the tag.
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
import com.dallezo.opendoor.bean.MyPostBean;

import java.util.ArrayList;

public class MyPostAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so notifyChanged clears and refills the caller's own list object.
	 */
	private ArrayList<MyPostBean> mNewPostBeans;
	private LayoutInflater mLayoutInflater;

	public MyPostAdapter(Context context, ArrayList<MyPostBean> newPostBeans) {
		mContext = context;
		mNewPostBeans = newPostBeans;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mNewPostBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewPostBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void notifyChanged(ArrayList<MyPostBean> newPostBeans) {
		// Because clear runs first, passing this same list as the argument leaves it empty: addAll
		// then has nothing to copy.
		mNewPostBeans.clear();
		mNewPostBeans.addAll(newPostBeans);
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
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyPostBean bean =  mNewPostBeans.get(position);
		// The name is set only when a region exists. Otherwise it is emptied, so a recycled row
		// cannot show the previous name.
		if (!TextUtils.isEmpty(bean.getRegion())) {
			viewHolder.mNameView.setText(bean.getRegion()+"-"+bean.getPosition());
		} else {
			viewHolder.mNameView.setText("");
		}
		// An empty count hides the view and also clears its text, so a recycled row never shows an
		// old count.
		if (!TextUtils.isEmpty(bean.getCount())) {
			viewHolder.mPostView.setVisibility(View.VISIBLE);
			viewHolder.mPostView.setText(bean.getCount());
		} else {
			viewHolder.mPostView.setVisibility(View.GONE);
			viewHolder.mPostView.setText("");
		}
		return convertView;
	}
	
	class ViewHolder {
		public TextView mNameView;
		public TextView mPostView;
	}
}

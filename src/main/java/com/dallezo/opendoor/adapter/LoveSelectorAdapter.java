/*
 * Fills a list or grid with LoveSelectorBean entries, each shown as a name and a drawable-resource
 * picture in the access_persons_item layout. getView reuses recycled views through a ViewHolder
 * kept in the view's tag and sets both fields only for non-null entries.
 */
package com.dallezo.opendoor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.LoveSelectorBean;
import com.dallezo.opendoor.view.RoundedImageView;

import java.util.ArrayList;

public class LoveSelectorAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * The constructor replaces this with the caller's list object, so the adapter reflects changes
	 * the caller makes to it.
	 */
	private ArrayList<LoveSelectorBean> mLoveSelectorBeans = new ArrayList<LoveSelectorBean>();
	private LayoutInflater inflater;// 布局填充器

	public LoveSelectorAdapter(Context context, ArrayList<LoveSelectorBean> loveBeans) {
		this.mContext = context;
		this.mLoveSelectorBeans = loveBeans;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mLoveSelectorBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mLoveSelectorBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * View.setBackground exists only from API 16, and the lint warning for it is suppressed here.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.access_persons_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.accesser_name);
			viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.accesser_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LoveSelectorBean loveSelector = mLoveSelectorBeans.get(position);
		// A null entry leaves the views unchanged, so a recycled row keeps the previous item's
		// name and image.
		if (loveSelector != null) {
			viewHolder.nameView.setText(loveSelector.getSelectorName());
			viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// getSelectorPic returns a drawable resource id, which is set as the background rather
			// than as the image content.
			viewHolder.imageView.setBackground(mContext.getResources().getDrawable(loveSelector.getSelectorPic()));
		}
		return convertView;
	}

	class ViewHolder {

		/** 名字 */
		private TextView nameView;

		/** 图片 */
		private RoundedImageView imageView;
	}
}

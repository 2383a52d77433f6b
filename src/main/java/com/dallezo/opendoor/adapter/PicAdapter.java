/*
 * Grid adapter for choosing local pictures, one thumbnail and check box per PicBean. Views are
 * reused through ViewHolder, and each bind resets the check box from the bean's flag, so recycled
 * cells never keep another picture's state.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.PicBean;
import com.dallezo.opendoor.util.ImageManager2;

import java.util.ArrayList;

/**
 * 本地图片选择网格：每格一张缩略图和一个勾选框，flag 为 "true" 的图片显示为已选。
 * 勾选由 ChagePicActivity 在点击整格时通过 ViewHolder.cb 切换。
 */
public class PicAdapter extends BaseAdapter {

	/**
	 * The caller's list is used directly; flag changes show after notifyDataSetChanged or the next
	 * bind.
	 */
	private ArrayList<PicBean> dataList;
	private Context mContext;

	public PicAdapter(ArrayList<PicBean> dataList, Context context) {
		this.dataList = dataList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_imageview, parent, false);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.image_view);
			holder.cb = (CheckBox) convertView.findViewById(R.id.mygongxu_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PicBean bean = dataList.get(position);
		// Loads the picture at 100 by 100, with image_demo shown until it is ready.
		ImageManager2.from(mContext).displayImage(holder.iv, bean.getPath(), R.drawable.image_demo, 100, 100);
		// Only the exact text "true" checks the box; null or any other value leaves it unchecked.
		holder.cb.setChecked("true".equals(bean.getFlag()));
		return convertView;
	}

	/**
	 * Public and static so the selecting screen can read the holder from a tapped cell's tag and
	 * toggle its check box.
	 */
	public static class ViewHolder {
		public ImageView iv;
		public CheckBox cb;
	}
}

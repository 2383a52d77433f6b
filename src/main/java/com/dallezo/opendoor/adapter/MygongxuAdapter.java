/*
 * Adapts MyGongXuBean records into rows with a title, time, content, a kind badge and a
 * new-message marker, all read from each record's nested GongXuBean. Rows are recycled through a
 * ViewHolder stored in the tag. setData swaps the list reference without notifying, so the caller
 * must call notifyDataSetChanged afterwards for the view to refresh.
 */
package com.dallezo.opendoor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.MyGongXuBean;

import java.util.ArrayList;

public class MygongxuAdapter extends BaseAdapter {
	private ArrayList<MyGongXuBean> list;
	private Context context;

	private LayoutInflater inflater = null;

	public MygongxuAdapter(ArrayList<MyGongXuBean> list, Context context,
			String userId) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the reference only; getCount and getView read the new list from the next rebind on.
	 */
	public void setData(ArrayList<MyGongXuBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * setBackground needs API 16, so the NewApi lint check is suppressed for this method.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mygongxu, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.mygongxu_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.mygongxu_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.mygongxu_content);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.mygongxu_code);
			holder.newMsgView = (TextView) convertView
					.findViewById(R.id.new_msg_mygx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyGongXuBean mMyGongXuBean = list.get(position);
		if (mMyGongXuBean != null) {
			holder.titleView.setText(mMyGongXuBean.getGongXuBean().getTitle());
			holder.timeView.setText(mMyGongXuBean.getGongXuBean().getTime());
			// Visibility is set on both branches, so a recycled row never keeps another record's
			// marker.
			if (mMyGongXuBean.isMsg()) {
				holder.newMsgView.setVisibility(View.VISIBLE);
			} else {
				holder.newMsgView.setVisibility(View.GONE);
			}
			// Each "$" in the stored content becomes a line break, so "a$b" shows as two lines.
			holder.contentView.setText(mMyGongXuBean.getGongXuBean()
					.getCotent().replace("$", "\n"));
			// A getLeixing value of exactly "1" gets the xu_pic badge; any other value gets the
			// gong_pic badge.
			if (mMyGongXuBean.getGongXuBean().getLeixing().equals("1")) {
				holder.codeView.setBackground(this.context.getResources()
						.getDrawable(R.drawable.xu_pic));
			} else {
				holder.codeView.setBackground(this.context.getResources()
						.getDrawable(R.drawable.gong_pic));
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		TextView titleView;
		TextView timeView;
		TextView contentView;
		TextView codeView;
		TextView newMsgView;

	}
}

/*
 * Adapts NewPostItemBean records into selectable rows: a name and a round indicator that shows
 * when the record's content is "1". notifyChanged refills the held list in place and triggers a
 * rebind. Rows are recycled through a ViewHolder stored in the tag.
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
import com.dallezo.opendoor.view.RoundedImageView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class NewPostRecordAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<NewPostItemBean> mNewPostItemBeans;
	private LayoutInflater mLayoutInflater;

	public NewPostRecordAdapter(Context context, ArrayList<NewPostItemBean> NewPostItemBeans) {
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
	 * Refills the same list object the constructor received, so the caller's list is cleared and
	 * refilled. Passing that list itself would leave it empty.
	 */
	public void notifyChanged(ArrayList<NewPostItemBean> NewPostItemBeans) {
		mNewPostItemBeans.clear();
		mNewPostItemBeans.addAll(NewPostItemBeans);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Logs every bind position at error level through the Umeng log utility.
		Log.e("TAG", "position = "+ position);
		ViewHolder viewHolder;
		if(convertView==null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_new_post_record, null);
			viewHolder.mNameView = (TextView) convertView.findViewById(R.id.new_post_record_name);
			viewHolder.mSelectedView = (RoundedImageView) convertView.findViewById(R.id.is_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewPostItemBean bean =  mNewPostItemBeans.get(position);
		// The name is set when non-empty. Otherwise the name view is cleared.
		if (!TextUtils.isEmpty(bean.getmName())) {
			viewHolder.mNameView.setText(bean.getmName());
		} else {
			viewHolder.mNameView.setText("");
		}
		// Content acts as a selection flag here. Only the exact text "1" shows the indicator;
		// empty content or any other text, such as "0" or "true", hides it.
		if (!TextUtils.isEmpty(bean.getmContent())) {
			if (bean.getmContent().equals("1")) {
				viewHolder.mSelectedView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mSelectedView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.mSelectedView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		public TextView mNameView;
		public RoundedImageView mSelectedView;
	}
}

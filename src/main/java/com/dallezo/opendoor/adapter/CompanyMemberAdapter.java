/*
 * Lists PersonBean entries as name and post rows, coloring both texts blue when the entry's
 * isSelect is true and black otherwise. Selection lives in the beans themselves, so whoever
 * toggles it has to refresh the list before the new color appears.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.PersonBean;

import java.util.ArrayList;

public class CompanyMemberAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * This empty list is replaced by the constructor argument, which is held by reference rather
	 * than copied.
	 */
	private ArrayList<PersonBean> mMemberBeans = new ArrayList<PersonBean>();
	private Context mContext;
	public CompanyMemberAdapter(Context context,ArrayList<PersonBean> userInfoBeans) {
		this.mContext = context;
		this.mMemberBeans = userInfoBeans;
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mMemberBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemberBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.company_member_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.company_member_item_name);
			holder.postView = (TextView) convertView.findViewById(R.id.company_member_item_post);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PersonBean member = mMemberBeans.get(position);
		if(member!=null){
			holder.nameView.setText(member.getUserName());
			holder.postView.setText(member.getPost());
			// Both branches set a color because a recycled row may still carry the color of the
			// entry it showed before.
			if(member.isSelect()){
				holder.nameView.setTextColor(Color.BLUE);
				holder.postView.setTextColor(Color.BLUE);
			}else{
				holder.nameView.setTextColor(Color.BLACK);
				holder.postView.setTextColor(Color.BLACK);
			}
		}
		return convertView;
	}
	class ViewHolder{
		private TextView nameView;
		private TextView postView;
	}

}

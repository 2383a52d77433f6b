/*
 * Feeds an expandable list in which each group is a company and its children are the users listed
 * under it. The group count and each group's users come from mData. The header for the same group
 * position comes from mGroupBeans, so the two lists have to line up index for index. Group rows
 * show the company name, formatted distance, description and logo, and tapping the logo opens
 * GongsiziliaoActivity with the company id. Child rows show a user's name, content and job text,
 * and tapping the avatar opens ShowPersonalData with the user's phone. All images load through the
 * shared ImageLoader.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.GongsiziliaoActivity;
import com.dallezo.opendoor.R;
import com.dallezo.opendoor.ShowPersonalData;
import com.dallezo.opendoor.bean.ComplyBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.JuLiUtil;
import com.dallezo.opendoor.view.MyExpandableListView;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近Adapter
 * @ClassName: FuJinBaseAdapter
 */
public class FuJinBaseAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<ComplyBean> mGroupBeans = null;
	private List<List<UserInfoBean>> mData = null;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions options2;

	public FuJinBaseAdapter(Context context, List<List<UserInfoBean>> list,
			ArrayList<ComplyBean> mGroupData, MyExpandableListView mExpandableListView) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = list;
		mGroupBeans = mGroupData;
		mImageLoader = ImageLoader.getInstance();
		// options is used for company logos in group rows and options2 for round user avatars in
		// child rows.
		options = ImageLoaderUtils.getCompanyDisplayImageOptions();
		options2 = ImageLoaderUtils.getCrileDisplayImageOptions();
	}

	@Override
	public int getGroupCount() {
		// The group count comes from mData alone, so mGroupBeans must have at least as many
		// entries or getGroupView fails on a missing index.
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition must have an entry in mData, and an empty inner list gives a group with no
		// children.
		return mData.get(groupPosition).size();
	}

	@Override
	public List<UserInfoBean> getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public UserInfoBean getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is only its position inside its group, so ids repeat from one group to the
		// next, which fits hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// Group rows cache their views in a GroupViewHolder kept as the tag, the same inflate-once
		// pattern used for child rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_group, null);
			holder = new GroupViewHolder();
			holder.mGroupTitle = (TextView) convertView
					.findViewById(R.id.group_title);
			holder.mGroupJuLi = (TextView) convertView
					.findViewById(R.id.group_juli);
			holder.mGroupCotent = (TextView) convertView
					.findViewById(R.id.group_content);
			holder.mGroupIv = (RoundAngleImageView) convertView
					.findViewById(R.id.group_image);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		final ComplyBean groupBean = mGroupBeans.get(groupPosition);
		// The short company name wins when it is non-empty. For example, a company with a null or
		// empty short name shows its full name instead.
		if (!TextUtils.isEmpty(groupBean.getCompName())) {
			holder.mGroupTitle.setText(groupBean.getCompName());
		} else {
			holder.mGroupTitle.setText(groupBean.getCompAllName());
		}
		// Distance is formatted only when present. A null or empty value clears the text view.
		if (groupBean.getCompJuli()!=null&&!groupBean.getCompJuli().equals("")) {
			holder.mGroupJuLi.setText(JuLiUtil.getJuLi(groupBean.getCompJuli()));
		} else {
			holder.mGroupJuLi.setText("");
		}
		// The description is set on every bind, so a recycled group view never keeps the text of
		// the company it showed before.
		holder.mGroupCotent.setText(groupBean.getCompMiaoshu());
		
		// A fresh listener on each bind captures this group's final groupBean, so the click sends
		// the id of the company now shown.
		holder.mGroupIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GongsiziliaoActivity.class);
				intent.putExtra("compId", groupBean.getCompId());
				context.startActivity(intent);
			}
		});
		  // The logo URL is trimmed of surrounding whitespace before it goes to the loader with
		  // the company options.
		  mImageLoader.displayImage(groupBean.getCompLogo().toString().trim(),
		  holder.mGroupIv, options);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_child, null);
			holder = new ChildViewHolder();
			holder.mImageButton = (RoundedImageView) convertView
					.findViewById(R.id.child_image);
			holder.mNameTextView = (TextView) convertView
					.findViewById(R.id.child_name);
			holder.mCotentTextView = (TextView) convertView
					.findViewById(R.id.child_qianming);
			holder.mzhiwuTextView = (TextView) convertView
					.findViewById(R.id.child_zhiwu);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// getChild indexes mData directly, so childPosition must lie inside that group's list.
		final UserInfoBean bean = getChild(groupPosition, childPosition);
		holder.mNameTextView.setText(bean.getUserName());
		holder.mCotentTextView.setText(bean.getUserContent());
		holder.mzhiwuTextView.setText(bean.getUserZhiwu());
		// The listener captures this child's bean, so a recycled child view opens the user it
		// currently shows.
		holder.mImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(context, ShowPersonalData.class);
				intent.putExtra("userPhone", bean.getUserPhone());
				context.startActivity(intent);
			}

		});
		// The avatar URL is trimmed before loading and drawn with the round avatar options.
		mImageLoader.displayImage(bean.getUserPic()
				.toString().trim(), holder.mImageButton, options2);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take selection and child-click events from the expandable
		// list.
		return true;
	}

	/**
	 * Caches the avatar and the three text views of a child row.
	 */
	class ChildViewHolder {
		private TextView mCotentTextView;
		private RoundedImageView mImageButton;
		private TextView mzhiwuTextView;
		private TextView mNameTextView;
	}

	/**
	 * Caches the title, distance, description and logo views of a group row.
	 */
	private class GroupViewHolder {
		TextView mGroupTitle;
		TextView mGroupJuLi;
		TextView mGroupCotent;
		RoundAngleImageView mGroupIv;
	}

}

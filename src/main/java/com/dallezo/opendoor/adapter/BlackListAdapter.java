/*
 * Binds a list of FrendBean entries to rows showing an avatar, the name and the getUserZhiwu text,
 * reusing recycled row views through a ViewHolder kept in each view's tag. The row's button never
 * edits the list itself; it hands the entry's user id and row position to the DeleteBlackList
 * callback given at construction, so the caller decides what to remove and when to refresh.
 * setData swaps the list reference that getCount, getItem and getView all read.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.FrendBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BlackListAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater = null;
	private DeleteBlackList mDeleteTask;
	private DisplayImageOptions mOptions;
	private ArrayList<FrendBean> mBlackList;
	
	/**
	 * Implemented by the owner of the list; position is the index the row had when it was last
	 * bound.
	 */
	public interface DeleteBlackList{
		void deleteTask(String blackId,int position);
	}
	
	public BlackListAdapter(DeleteBlackList deleteTask,ArrayList<FrendBean> blackList,Context context){
		this.mContext = context;
		this.mBlackList = blackList;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
		mDeleteTask = deleteTask;
	}
	
	public void setData(ArrayList<FrendBean> blackList) {
		this.mBlackList = blackList;
	}
	
	@Override
	public int getCount() {
		return mBlackList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBlackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are plain positions, so an entry's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_blacklist, null);
			holder.mNameView = (TextView) convertView.findViewById(R.id.blacklist_name);
			holder.mPostView = (TextView) convertView.findViewById(R.id.blacklist_post);
			holder.mUserPic = (RoundedImageView) convertView.findViewById(R.id.blacklist_pic);
			holder.mCheckBox = (Button) convertView.findViewById(R.id.blacklist_item_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FrendBean bean = mBlackList.get(position);
		if (bean != null) {
			mImageLoader.displayImage(bean.getUserPic(), holder.mUserPic, mOptions);
			holder.mNameView.setText(bean.getUserName());
			holder.mPostView.setText(bean.getUserZhiwu());
		}

		// The listener is replaced on every bind, so a recycled row's button reports the entry and
		// position it shows now, not the ones it was first created for.
		holder.mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					mDeleteTask.deleteTask(bean.getUserId(),position);
				}
			}

		});
		return convertView;
	}

	public final class ViewHolder {
		Button mCheckBox;
		TextView mNameView;
		RoundedImageView mUserPic;
		TextView mPostView;
	}

}

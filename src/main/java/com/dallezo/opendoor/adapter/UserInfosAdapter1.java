/*
 * Lists UserInfoBean entries as rows from the item_child layout, each showing a name, a content
 * line, a zhiwu line and a round picture. Tapping the picture starts the ShowPersonalData activity
 * with the row's phone number under the "userPhone" extra. The list is held by reference and can
 * be swapped through setList or setData, which do the same thing.
 */
package com.dallezo.opendoor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.ShowPersonalData;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class UserInfosAdapter1 extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<UserInfoBean> list;
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	private String compName;

	public UserInfosAdapter1(ArrayList<UserInfoBean> list, Context context,
			ListView userListView, String code, String compName) {
		this.context = context;
		this.list = list;

		this.compName = compName;

		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtils.getCrileDisplayImageOptions();
	}

	public ArrayList<UserInfoBean> getList() {
		return list;
	}

	/**
	 * Both setters only replace the reference, and the list view shows the new data only after
	 * notifyDataSetChanged is called.
	 */
	public void setList(ArrayList<UserInfoBean> list) {
		this.list = list;
	}

	public void setData(ArrayList<UserInfoBean> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		Log.e("TAG", "size = " + list.size());
		// The holder is built only for a fresh row; a recycled row reuses the holder kept in its
		// view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_child, null);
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
			holder = (ViewHolder) convertView.getTag();
		}

		final UserInfoBean bean = list.get(position);
		// A null entry leaves the row's texts, picture and click listener as they were.
		if (bean != null) {
			holder.mNameTextView.setText(bean.getUserName());
			holder.mCotentTextView.setText(bean.getUserContent());
			holder.mzhiwuTextView.setText(bean.getUserZhiwu());

			// A new listener is set on every bind, so a recycled row opens the profile of the bean
			// it now shows rather than the one it was built for. The bean is captured as a final
			// local for the anonymous class.
			holder.mImageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ShowPersonalData.class);
					intent.putExtra("userPhone", bean.getUserPhone());
					context.startActivity(intent);
				}
			});

			// FIT_XY stretches the picture to fill the view, ignoring its aspect ratio.
			holder.mImageButton.setScaleType(ImageView.ScaleType.FIT_XY);

			mImageLoader.displayImage(bean.getUserPic(), holder.mImageButton,
					options);
		}

		return convertView;
	}

	class ViewHolder {
		private RoundedImageView mImageButton;
		private TextView mNameTextView, mCotentTextView, mzhiwuTextView;
	}
}

/*
 * Binds a list of visitor beans to rows that show each visitor's name and avatar. Rows are
 * recycled through a ViewHolder kept in the view tag. Avatars are loaded by the shared Universal
 * Image Loader instance with options from ImageLoaderUtils. Tapping an avatar opens
 * ShowPersonalData with that visitor's phone number.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.ShowPersonalData;
import com.dallezo.opendoor.bean.AccesserResultBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

/**
 * 访客列表1
 */
public class AccesserAdapter extends BaseAdapter {
	private ArrayList<AccesserResultBean> mAccesserBeans = new ArrayList<AccesserResultBean>();
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	
	public AccesserAdapter(Context context, ArrayList<AccesserResultBean> accesserBeans) {
		mContext = context;
		// Keeps the caller's list reference rather than a copy, so the caller's later changes to
		// it appear after notifyDataSetChanged.
		mAccesserBeans = accesserBeans;
		inflater = LayoutInflater.from(mContext);
		initImageLoader();
	}

	private void initImageLoader() {
		// 初始化图片加载
		mImageLoader = ImageLoader.getInstance();

		options = ImageLoaderUtils.getCrileDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return mAccesserBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mAccesserBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so the list does not apply the item root's layout
			// parameters.
			convertView = inflater.inflate(R.layout.access_persons_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.accesser_name);
			holder.imageView = (RoundedImageView) convertView
					.findViewById(R.id.accesser_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AccesserResultBean accesser = mAccesserBeans.get(position);
		Log.e("TAG", "name = " + (accesser != null ? accesser.getName() : null));
		if(accesser != null){
			holder.nameView.setText(accesser.getName());
			// The listener is set again on every bind, so a recycled row opens the visitor it
			// shows now and not the one it was first built for.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ShowPersonalData.class);
					intent.putExtra("userPhone", accesser.getTel());
					mContext.startActivity(intent);
				}
			});
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageLoader.displayImage(accesser.getStaffimg(), holder.imageView, options);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView nameView;
		private RoundedImageView imageView;
	}
}

/*
 * Shows UserInfoBean entries as rows with a rounded avatar and a name; tapping the avatar opens
 * ShowPersonalData for that user, passing the phone under the "userPhone" extra. Avatars load
 * through the shared ImageLoader singleton with the options ImageLoaderUtils supplies, set up once
 * in the constructor.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.ShowPersonalData;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FaBuPersonsAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<UserInfoBean> userInfoBeans = new ArrayList<UserInfoBean>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	public FaBuPersonsAdapter(Context context,ArrayList<UserInfoBean> userInfoBeans) {
		this.mContext = context;
		this.userInfoBeans = userInfoBeans;
		inflater = LayoutInflater.from(mContext);
		initImageLoader();
	}
	
	/**
	 * Has to run before any getView, since getView uses both fields; the constructor calls it for
	 * that reason.
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtils.getDisplayImageOptions();
	}
	
	@Override
	public int getCount() {
		return userInfoBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.access_persons_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.accesser_name);
			holder.imageView = (RoundedImageView) convertView.findViewById(R.id.accesser_pic);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final UserInfoBean accesser = userInfoBeans.get(position);
		if(accesser != null){
			holder.nameView.setText(accesser.getUserName());
			// The listener is reattached on every bind and captures this row's bean, so a recycled
			// avatar opens the user it shows now, not one it showed earlier.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,ShowPersonalData.class);
					intent.putExtra("userPhone", accesser.getUserPhone());
					mContext.startActivity(intent);
				}
			});
			// Called on every bind so a recycled view is given this row's picture address instead
			// of keeping the previous one.
			mImageLoader.displayImage(accesser.getUserPic(), holder.imageView, options);
		}
		return convertView;
	}
	
	class ViewHolder{
		private RoundedImageView imageView;
		private TextView nameView;
	}
}

/*
 * Shows a list of people from K_staffBean records. Each row has a round avatar, a name, an age
 * colored by gender, a gender icon, a signature and a status label. Avatars load asynchronously
 * through the Universal Image Loader singleton, using circle display options fetched once in the
 * constructor. Rows are recycled through a ViewHolder stored in the tag. The status label depends
 * only on the type passed to the constructor, so every row in one adapter shows the same label.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class MyLovePiPeiAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<K_staffBean> mMyLoveBeans = new ArrayList<K_staffBean>();
	private DisplayImageOptions mCircleOptions;
	private ImageLoader mImageLoader;
	/**
	 * Set once in the constructor. In getView, 1 and 2 each select a status label; any other value
	 * leaves the label as inflated.
	 */
	private int mType = 0;

	public MyLovePiPeiAdapter(Context context, ArrayList<K_staffBean> loveBeans, int type) {
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		mCircleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
		mType = type;
		mMyLoveBeans = loveBeans;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mMyLoveBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyLoveBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Logs every bind position at error level through the Umeng log utility.
		Log.e("TAG", "position  = "+position);
		ViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.love_details_header, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.love_details_name);
			holder.ageView = (TextView) convertView.findViewById(R.id.love_details_age);
			holder.qianMingView = (TextView) convertView.findViewById(R.id.love_details_qianming);
			holder.stateView = (TextView) convertView.findViewById(R.id.love_details_over);
			// The status view's background is removed once, at inflation, so only its text and
			// color change later.
			holder.stateView.setBackground(null);
			holder.imageView = (RoundedImageView) convertView.findViewById(R.id.love_details_pic);
			holder.mSexView = (ImageView) convertView.findViewById(R.id.love_details_sex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		K_staffBean staffBean = mMyLoveBeans.get(position);
		// A null record leaves the row's person fields untouched, but the status label below is
		// still applied.
		if(staffBean!=null) {
			mImageLoader.displayImage(staffBean.getAvatar(), holder.imageView, mCircleOptions);
			holder.nameView.setText(staffBean.getName());
			Log.e("TAG", "url = "+staffBean.getAvatar());
			String gender = staffBean.getGender();
			if (!TextUtils.isEmpty(gender)) {
				// Gender "1" selects the man color and icon, and any other non-empty value selects
				// the woman ones. An empty gender leaves both as they were.
				if (gender.equals("1")) {
					holder.ageView.setTextColor(mContext.getResources().getColor(R.color.sex_man));
					holder.mSexView.setBackground(mContext.getResources().getDrawable(R.drawable.sex_man_min));
				} else {
					holder.ageView.setTextColor(mContext.getResources().getColor(R.color.sex_woman));
					holder.mSexView.setBackground(mContext.getResources().getDrawable(R.drawable.sex_woman_min));
				}
			}
			holder.ageView.setText(staffBean.getAge());
			holder.qianMingView.setText(staffBean.getSignature());
		}
		// Both labels use the same man color; only the text differs between type 1 and type 2.
		if (mType == 1) {
			holder.stateView.setText("已参加");
			holder.stateView.setTextColor(mContext.getResources().getColor(R.color.sex_man));
		} else if (mType == 2) {
			holder.stateView.setText("申请中");
			holder.stateView.setTextColor(mContext.getResources().getColor(R.color.sex_man));
		}
		return convertView;
	}
	
	class ViewHolder {
		private TextView nameView;
		private TextView ageView;
		private TextView qianMingView;
		private RoundedImageView imageView;
		private ImageView mSexView;
		private TextView stateView;
	}
}

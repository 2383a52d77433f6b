/*
 * Binds a list of PPGXBean items to rows built from the item_ppgx layout. Each row shows an
 * enterprise name, an issue title, a date, a formatted distance and a logo. The list passed in is
 * held by reference and read on every getCount and getView call. The shared ImageLoader instance
 * loads logos asynchronously, using display options fetched once in the constructor.
 */
package com.dallezo.opendoor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.PPGXBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.JuLiUtil;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PPGXAdapter extends BaseAdapter {

	private Context con = null;
	private LayoutInflater inflater;

	private ArrayList<PPGXBean> jlist = new ArrayList<PPGXBean>();
	private ImageLoader mImageLoader;

	private DisplayImageOptions options;

	public PPGXAdapter(Context con, ArrayList<PPGXBean> jlist) {
		this.con = con;
		this.jlist = jlist;
		inflater = LayoutInflater.from(this.con);
		initImageLoader();
	}

	/**
	 * Initialize image loader
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtils.getDisplayImageOptions();
	}

	/**
	 * Replaces only the backing list reference; the rows change only after the owner calls
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<PPGXBean> jlist) {
		this.jlist = jlist;
	}

	@Override
	public int getCount() {
		return jlist.size();
	}

	@Override
	public Object getItem(int position) {
		return jlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its child views are cached in a ViewHolder; a recycled row
		// reuses the holder stored as its view tag, which avoids repeated findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ppgx, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.gongxuitem_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.gongxuitem_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.gongxuitem_time);
			holder.juliView = (TextView) convertView
					.findViewById(R.id.gongxuitem_juli);
			holder.imageView = (RoundAngleImageView) convertView
					.findViewById(R.id.gongxuitem_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PPGXBean mm = jlist.get(position);

		if (mm != null) {
			// Prefers the short enterprise name and falls back to the full name when the short one
			// is null or empty.
			if (!TextUtils.isEmpty(mm.getEnterpriseShortName())) {
				holder.nameView.setText(mm.getEnterpriseShortName());
			} else {
				holder.nameView.setText(mm.getEnterpriseName());
			}
			holder.contentView.setText(mm.getIssuetitle());
			// The view held as juliView shows the date, while timeView shows the distance.
			holder.juliView.setText(mm.getDate());

			// Clears the distance text when none is given, so that a recycled row does not keep
			// the previous item's distance.
			if (!TextUtils.isEmpty(mm.getDistance())) {
				holder.timeView.setText(JuLiUtil.getJuLi(mm.getDistance()));

			} else {
				holder.timeView.setText("");
			}
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// FIT_XY stretches the logo to fill the rounded view, ignoring its aspect ratio.
			mImageLoader.displayImage(mm.getLogo(), holder.imageView, options);

		}

		return convertView;
	}

	class ViewHolder {
		private TextView nameView, timeView, contentView, juliView;
		private RoundAngleImageView imageView;

	}

}

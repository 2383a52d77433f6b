/*
 * Binds a list of FrendBean entries to rows of the item_huihua layout, showing each entry's name,
 * content text and a round avatar loaded through the shared ImageLoader instance with the circle
 * display options. Tapping an avatar opens ShowPersonalData and passes that row's phone number as
 * the "userPhone" extra. The adapter keeps the caller's list by reference, and setData only swaps
 * that reference, so the caller must notify the list afterwards for new rows to appear.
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
import com.dallezo.opendoor.bean.FrendBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FrendAdapter extends BaseAdapter {
	private Context con = null;
	private ArrayList<FrendBean> jlist = null;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private MyListView listView;

	public FrendAdapter(Context con, ArrayList<FrendBean> jlist,
			MyListView listView) {
		this.con = con;
		this.jlist = jlist;
		inflater = LayoutInflater.from(this.con);
		this.listView = listView;
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
	}

	public void setData(ArrayList<FrendBean> jlist) {
		this.jlist = jlist;
	}

	@Override
	public int getCount() {
		// The list must not be null, whether it came from the constructor or from setData; an
		// empty list gives no rows.
		return jlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// A newly inflated row caches its child views in a ViewHolder stored as the view's tag,
		// and a recycled row takes that holder back from the tag, so findViewById runs once per
		// row view rather than once per bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_huihua, null);
			viewholder = new ViewHolder();
			viewholder.nameView = (TextView) convertView
					.findViewById(R.id.huihuaitem_name);
			viewholder.contentView = (TextView) convertView
					.findViewById(R.id.huihuaitem_content);
			viewholder.timeView = (TextView) convertView
					.findViewById(R.id.huihuaitem_time);
			viewholder.numView = (TextView) convertView
					.findViewById(R.id.huihuaitem_num);
			viewholder.imageView = (RoundedImageView) convertView
					.findViewById(R.id.huihuaitem_image);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		final FrendBean mm = jlist.get(position);
		// A null entry skips all binding, so a recycled row keeps whatever its previous item put
		// there.
		if (mm != null) {
			// The count and time views are hidden on every bind, so this list never shows them,
			// even on a view inflated from the same layout elsewhere.
			viewholder.numView.setVisibility(View.GONE);
			viewholder.timeView.setVisibility(View.GONE);
			
			viewholder.nameView.setText(mm.getUserName());
			viewholder.contentView.setText(mm.getUserContent());
			// A new listener replaces the old one on each bind, and it captures the final bean mm,
			// so a click on a recycled row opens the person now shown rather than the one the view
			// first held.
			viewholder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent;
					intent = new Intent(con, ShowPersonalData.class);
					intent.putExtra("userPhone", mm.getUserPhone());
					con.startActivity(intent);
				}
			});
			
			// CENTER_CROP is set before the load so the avatar fills the rounded view without
			// being stretched.
			viewholder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageLoader.displayImage(mm.getUserPic(), viewholder.imageView,
					mOptions);
		}
		
		return convertView;
	}

	/**
	 * Per-row cache of the inflated child views, kept in the row view's tag.
	 */
	class ViewHolder {
		private TextView nameView;
		private TextView contentView;
		private TextView numView;
		private TextView timeView;
		private RoundedImageView imageView;

	}

}

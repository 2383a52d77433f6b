/*
 * Binds GongXuBean2 entries to item_gongxu rows that show a company name, a title, a time, a
 * formatted distance and a logo. On each bind it copies the entry's company fields into a new
 * ComplyBean and loads the logo from that copy through the shared ImageLoader with the company
 * display options. setData only swaps the list reference, so the caller must notify the list for
 * the change to show.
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
import com.dallezo.opendoor.bean.ComplyBean;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.JuLiUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GongXuAdapter extends BaseAdapter {
	private Context con = null;
	private ArrayList<GongXuBean2> jlist = null;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	public GongXuAdapter(Context con, ArrayList<GongXuBean2> jlist,
			MyListView listView) {
		this.con = con;
		this.jlist = jlist;
		inflater = LayoutInflater.from(this.con);
		// The loader and its options are fetched once per adapter, not once per row.
		initImageLoader();
	}

	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtils.getCompanyDisplayImageOptions();
	}

	public void setData(ArrayList<GongXuBean2> jlist) {
		this.jlist = jlist;
	}

	@Override
	public int getCount() {
		// The list must not be null after construction or setData, and an empty list gives no
		// rows.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// A new row caches its five views in a ViewHolder stored as the tag, and a recycled row
		// reads the holder back, so lookups happen once per inflated view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gongxu, null);
			viewholder = new ViewHolder();
			viewholder.nameView = (TextView) convertView
					.findViewById(R.id.gongxuitem_name);
			viewholder.contentView = (TextView) convertView
					.findViewById(R.id.gongxuitem_content);
			viewholder.timeView = (TextView) convertView
					.findViewById(R.id.gongxuitem_time);
			viewholder.juliView = (TextView) convertView
					.findViewById(R.id.gongxuitem_juli);
			viewholder.imageView = (RoundAngleImageView) convertView
					.findViewById(R.id.gongxuitem_image);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		GongXuBean2 mm = jlist.get(position);
		// A null entry skips binding, so a recycled row keeps its earlier text and logo.
		if (mm != null) {
			// A non-empty short company name is shown, and otherwise the full name is used. For
			// example, a null short name with the full name set shows the full name.
			if (!TextUtils.isEmpty(mm.getCompName())) {
				viewholder.nameView.setText(mm.getCompName());
			} else {
				viewholder.nameView.setText(mm.getCompAllName());
			}
			viewholder.contentView.setText(mm.getTitle());
			viewholder.timeView.setText(mm.getTime());
			// A new ComplyBean is built on every bind, one for each row shown, and is filled from
			// the same entry's fields below.
			final ComplyBean bean = new ComplyBean();
			// Distance text is set only when a value is present. Otherwise the view is cleared.
			if (mm.getCompJuli()!=null&&!mm.getCompJuli().equals("")) {
				viewholder.juliView.setText(JuLiUtil.getJuLi(mm.getCompJuli()));
			} else {
				viewholder.juliView.setText("");
			}
			bean.setCompJuli(mm.getCompJuli());
			bean.setHangyeId(mm.getHangyeName());
			bean.setCompAllName(mm.getCompAllName());
			bean.setCompdizhi(mm.getCompdizhi());
			bean.setCompEmail(mm.getCompEmail());
			bean.setCompId(mm.getCompId());
			bean.setCompJuBao(mm.getCompJuBao());
			bean.setCompLogo(mm.getCompLogo());
			bean.setCompMiaoshu(mm.getCompMiaoshu());
			bean.setCompName(mm.getCompName());
			bean.setCompPhone(mm.getCompPhone());
			bean.setCompZhizhao(mm.getCompZhizhao());
			bean.setCompZuzhiMa(mm.getCompZuzhiMa());
			
			// FIT_XY stretches the logo to the rounded view's full bounds without keeping its
			// aspect ratio.
			viewholder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageLoader.displayImage(bean.getCompLogo(), viewholder.imageView, options);
		}
		return convertView;
	}

	/**
	 * Caches the distance, name, title, time and logo views of one row.
	 */
	class ViewHolder {
		private TextView juliView;
		private TextView nameView;
		private TextView contentView;
		private TextView timeView;
		private RoundAngleImageView imageView;
	}

}

/*
 * Binds a list of BaoDianBean items to rows that show a title, content, read count, new-message
 * marker and cover picture. Rows are reused through a ViewHolder kept in the view tag. The cover
 * is the first entry of the bean's picture list, loaded by the shared image loader. The options
 * built here show one background drawable while loading, for an empty address and on failure, and
 * they cache in memory and on disk.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.BaoDianBean;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

/**
 * 爆点
 */
public class BaoDianAdapter extends BaseAdapter {
	private ArrayList<BaoDianBean> mBaoDians = new ArrayList<BaoDianBean>();
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	
	private DisplayImageOptions mOptions;

	public BaoDianAdapter(Context context, ArrayList<BaoDianBean> baodians) {
		mContext = context;
		mBaoDians = baodians;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.baodian_bg) // 加载初期显示的图片
				.showImageForEmptyUri(R.drawable.baodian_bg)  // 当imaheview无图片显示时
				.showImageOnFail(R.drawable.baodian_bg)  // 当图片加载失败时
				.cacheInMemory(true) // 图片是否缓存使用内存
				.cacheOnDisc(true)  // 图片是否缓存到本地
				.build();  	
	}
	
	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setData(ArrayList<BaoDianBean> jlist) {
		this.mBaoDians = jlist;
	}

	@Override
	public int getCount() {
		return mBaoDians.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_baodian_listview, null);
			holder = new ViewHolder();
			holder.mBaoDianName = (TextView) convertView.findViewById(R.id.baodian_item_name);
			holder.mNewMsgView = (View) convertView.findViewById(R.id.baodian_item_new_msg);
			holder.mBaoDianContent = (TextView) convertView.findViewById(R.id.baodian_item_content);
			holder.mBaoDianPic = (ImageView) convertView.findViewById(R.id.baodian_item_pic);
			holder.mBaoDianRead = (TextView) convertView.findViewById(R.id.baodian_item_read_number);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		BaoDianBean baoDianBean = mBaoDians.get(position);
		if(baoDianBean != null){
			holder.mBaoDianName.setText(baoDianBean.getTitle());
			holder.mBaoDianContent.setText(baoDianBean.getContent());
			holder.mBaoDianPic.setScaleType(ImageView.ScaleType.FIT_XY);
			// Visibility is set in both branches because a recycled row may still show another
			// item's marker; GONE also frees the marker's space.
			if(baoDianBean.ismNewMsg()){
				Log.e("TAG", "name = " + baoDianBean.getTitle());
				holder.mNewMsgView.setVisibility(View.VISIBLE);
			} else {
				holder.mNewMsgView.setVisibility(View.GONE);
			}
			// The view count gets the read suffix appended, so 12 shows as 12次阅读.
			holder.mBaoDianRead.setText(baoDianBean.getViews() + "次阅读");
			if(baoDianBean.getPics() != null && baoDianBean.getPics().size() > 0){
				// Only the first picture is shown, and the list's elements must be TupianUrlBean
				// for this cast.
				mImageLoader.displayImage(((TupianUrlBean) baoDianBean.getPics().get(0)).getPicUrl(), holder.mBaoDianPic, mOptions);
			}else{
				// An empty address is still passed so that the loader replaces a recycled row's
				// old picture with the empty-address drawable.
				mImageLoader.displayImage("", holder.mBaoDianPic, mOptions);
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView mBaoDianName;
		private View mNewMsgView;
		private TextView mBaoDianContent;
		private ImageView mBaoDianPic;
		private TextView mBaoDianRead;
	}

}

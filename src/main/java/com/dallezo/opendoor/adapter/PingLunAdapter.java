/*
 * Shows comments as rows from the baodianxq_listview layout, each with a commenter name, the
 * comment text and an avatar loaded through the shared ImageLoader. The anonymity flag on each
 * comment decides what the row shows: either the real name and avatar, or a fixed placeholder
 * label with an empty image URI.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.PingLunResult;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PingLunAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private Context mContext;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	private ArrayList<PingLunResult> mPingLunList = new ArrayList<PingLunResult>();
	
	public PingLunAdapter(Context context,ArrayList<PingLunResult> pingLunList) {
		this.mContext = context;
		this.mPingLunList = pingLunList;
		mInflater = LayoutInflater.from(mContext);	
		
		mImageLoader = ImageLoader.getInstance();
		// Display options come from getCrileDisplayImageOptions, which differs from the
		// getDisplayImageOptions used by PPGXAdapter.
		mOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
	}
	
	@Override
	public int getCount() {
		return mPingLunList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the PingLunResult, so callers that need
		// the comment must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			
			convertView = mInflater.inflate(R.layout.baodianxq_listview,null);
			
			mHolder = new ViewHolder();
		
			mHolder.mBaoDianName = (TextView)convertView.findViewById(R.id.xiangqing_name);
			mHolder.mBaoDianContent = (TextView)convertView.findViewById(R.id.xiangqing_content);
			mHolder.mBaoDianPic = (RoundedImageView)convertView.findViewById(R.id.xiangqing_pic);
			
			convertView.setTag(mHolder);
		}else{
			
			mHolder = (ViewHolder) convertView.getTag();
			
		}
		
		PingLunResult pingLunBean = mPingLunList.get(position);
		
		mHolder.mBaoDianPic.setScaleType(ImageView.ScaleType.FIT_XY);
		if(pingLunBean!=null){
			Log.e("TAG", "name = "+pingLunBean.getUserName());
			
			// An anon value of "0" shows the user's name and avatar. Any other non-empty value,
			// for example "1", shows the placeholder label and passes an empty URI, so the loader
			// replaces any avatar left on a recycled row. A null or empty value is treated like
			// "0".
			if(!TextUtils.isEmpty(pingLunBean.getComment().getAnon())){
				if(pingLunBean.getComment().getAnon().equals("0")){
					mHolder.mBaoDianName.setText(pingLunBean.getUserName());
					mImageLoader.displayImage(pingLunBean.getAvatar(), mHolder.mBaoDianPic, mOptions);
				}else{
					mImageLoader.displayImage("", mHolder.mBaoDianPic, mOptions);
					mHolder.mBaoDianName.setText("匿名");
				}
			}else{
				mImageLoader.displayImage(pingLunBean.getAvatar(), mHolder.mBaoDianPic, mOptions);
				mHolder.mBaoDianName.setText(pingLunBean.getUserName());
			}
			// The comment text is set in every branch, whatever the anonymity setting.
			mHolder.mBaoDianContent.setText(pingLunBean.getComment().getContent());
		
		}
		return convertView;
	}
	
	class ViewHolder{
		
		private TextView mBaoDianName,mBaoDianContent;
		private RoundedImageView mBaoDianPic;
	}

}

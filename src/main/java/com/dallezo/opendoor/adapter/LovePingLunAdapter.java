/*
 * Shows comment rows, each with a commenter name, avatar, time and comment body, inflated from
 * item_pinglun and cached in a ViewHolder. A comment whose anon flag is "1" is shown without the
 * commenter's avatar. When a marked user id is present, the name line shows "@" and that user's
 * name instead. Long-pressing a non-anonymous commenter's avatar reports that commenter's id and
 * name to the CompletePingLun callback given to the constructor, unless the commenter is the
 * current user stored under "userId" in SharedPreferences.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.LovePingLunResult;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.SharedPreferencesTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LovePingLunAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The constructor replaces this with the caller's list object itself, and the adapter reads it
	 * directly on every call.
	 */
	private ArrayList<LovePingLunResult> mMyLoveBeans = new ArrayList<LovePingLunResult>();
	private LayoutInflater inflater;//布局填充器
	/**
	 * Receives the commenter chosen by a long press; it is called from the avatar's long-click
	 * listener.
	 */
	private CompletePingLun mCompletePingLun;
	
	/**将长按头像选中的评论者传回给activity*/
	public interface CompletePingLun{
		/**
		 * id is the commenter's observer id, and hisName is the observer name shown for that
		 * commenter.
		 */
		public void onCompletePingLun(String id, String hisName);
	}
	
	/** * 获得图片的缓存处理类 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions mCircleOptions;// 圆角图片
	
	public LovePingLunAdapter(Context context, ArrayList<LovePingLunResult> loveBeans, CompletePingLun completePingLun) {
		this.mContext = context;
		mImageLoader = ImageLoader.getInstance();
		mCircleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
		this.mMyLoveBeans = loveBeans;
		this.inflater = LayoutInflater.from(mContext);
		this.mCompletePingLun = completePingLun;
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
		ViewHolder holderView =null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_pinglun, null);
			holderView = new ViewHolder();
			holderView.nameView = (TextView) convertView.findViewById(R.id.pinglun_name);
			holderView.userView = (RoundedImageView) convertView.findViewById(R.id.pinglun_pic);
			holderView.timeView = (TextView) convertView.findViewById(R.id.pinglun_time);
			holderView.contentView = (TextView) convertView.findViewById(R.id.pinglun_content);
			
			convertView.setTag(holderView);
			
		}else{
			holderView=(ViewHolder)convertView.getTag();
		}
		final LovePingLunResult bean=mMyLoveBeans.get(position);
		// The anon flag must not be null, since equals is called on it directly.
		if(bean.getAnon().equals("1")){
			//匿名
			if(!TextUtils.isEmpty(bean.getMarkeUserId())){
				holderView.nameView.setText("@"+bean.getMarkeUserName());
			} else {
				holderView.nameView.setText("匿名");
			}
			// Anonymous comments load an empty URI so a recycled row does not show another
			// commenter's avatar.
			mImageLoader.displayImage("", holderView.userView, mCircleOptions);
		} else {
			// A marked user takes priority over the commenter's own name in both the anonymous and
			// the named case.
			if(!TextUtils.isEmpty(bean.getMarkeUserId())){
				holderView.nameView.setText("@"+bean.getMarkeUserName());
			} else {
				holderView.nameView.setText(bean.getObserverName());
			}
			mImageLoader.displayImage(bean.getObserverIcon(), holderView.userView, mCircleOptions);
		}
		// The creation time is reduced to hours and minutes by TimeUtil.
		holderView.timeView.setText(TimeUtil.getHourAndMin(bean.getCreateTime()));
		holderView.contentView.setText(bean.getCommentBody());
		// A new listener is set on every bind; it replaces the recycled view's old listener and
		// captures this row's final bean.
		holderView.userView.setOnLongClickListener(new View.OnLongClickListener() {
			//只有非匿名才能@对方以及不能@自己
			@Override
			public boolean onLongClick(View v) {
				// If no user id is stored, the default "" is compared against the observer id.
				if(!bean.getAnon().equals("1") && !bean.getObserverId().equals(SharedPreferencesTools.getString(mContext, "userId", "")))
					mCompletePingLun.onCompletePingLun(bean.getObserverId(),bean.getObserverName());
				// Returning false leaves the long click unconsumed, so other long-click handling
				// can still run after the callback.
				return false;
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		
		/**头像*/
		private RoundedImageView userView;
		/**名字*/
		private TextView nameView;
		/**时间*/
		private TextView timeView;
		/**评论内容*/
		private TextView contentView;
	}

}

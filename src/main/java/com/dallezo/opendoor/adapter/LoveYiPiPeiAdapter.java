/*
 * Binds matched LoveBean items to rows showing the publisher's staff image, name, gender icon, age
 * and distance, plus the activity's end hour and address. Unlike a single-type row, the activity
 * type here is a comma-separated list, and each row shows it in a nested GridView filled by a
 * fresh ActionFragmentAdapter. Rows are inflated from love_yipipei_item and cached in a ViewHolder
 * kept as the view's tag, and every field is reset on each bind so recycled rows never show stale
 * data. Images load through the ImageLoader singleton with circular options set up in the
 * constructor.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.JuLiUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LoveYiPiPeiAdapter extends BaseAdapter {
	
	private Context mContext = null;
	
	/**
	 * The constructor replaces this with the caller's list object, which the adapter then reads
	 * directly.
	 */
	private ArrayList<LoveBean> mActivityList = new ArrayList<LoveBean>();
	private LayoutInflater inflater;//布局填充器
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	
	public LoveYiPiPeiAdapter( Context context, ArrayList<LoveBean> loveBeans) {
		this.mContext = context;
		this.mActivityList = loveBeans;
		this.inflater = LayoutInflater.from(mContext);
		initImageLoader();
	}

	/**
	 * Must run before getView, which uses mImageLoader and options unchecked.
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options =ImageLoaderUtils.getCrileDisplayImageOptions();
	}
	@Override
	public int getCount() {
		return mActivityList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return mActivityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.love_yipipei_item, null);
			holderView = new ViewHolder();
			holderView.mUserPic = (RoundedImageView) convertView.findViewById(R.id.love_item_pipei_pic);
			holderView.mUserName = (TextView) convertView.findViewById(R.id.love_item_pipei_name);
			holderView.mUserSex = (ImageView) convertView.findViewById(R.id.love_item_pipei_sex);
			holderView.mUserAge = (TextView) convertView.findViewById(R.id.love_item_pipei_age);
			holderView.mDistance = (TextView) convertView.findViewById(R.id.love_item_pipei_distance);
			holderView.mActivityPic = (GridView)convertView.findViewById(R.id.love_item_type_pipei_pic);
			// The nested grid is made non-focusable, non-clickable and disabled so that it does
			// not take focus or touches from the outer list row, leaving the row's own click
			// handling working.
			holderView.mActivityPic.setFocusable(false);
			holderView.mActivityPic.setClickable(false);
			holderView.mActivityPic.setEnabled(false);
			holderView.mTime = (TextView) convertView.findViewById(R.id.love_item_pipei_time);
			holderView.mAddress = (TextView) convertView.findViewById(R.id.love_item_pipei_address);
			convertView.setTag(holderView);
		}else{
			holderView = (ViewHolder) convertView.getTag();
		}
		K_staffBean userBean = mActivityList.get(position).getStaff();
		ActivityModelBean activityBean = mActivityList.get(position).getActivity();
		if(userBean !=null){
			// Only the staff image is used here; a staff member without one gets whatever the
			// loader shows for that value.
			mImageLoader.displayImage(userBean.getStaffimg(), holderView.mUserPic, options);
			holderView.mUserName.setText(userBean.getName());
			holderView.mUserSex.setScaleType(ImageView.ScaleType.FIT_XY);
			// Only the exact string "2" selects the female style; other values, including an empty
			// one, fall back to male.
			if(!TextUtils.isEmpty(activityBean.getPublisher_gender())){
				if(activityBean.getPublisher_gender().equals("2")){
					holderView.mUserSex.setBackground(mContext.getResources().getDrawable(R.drawable.sex_woman_min));
					holderView.mUserAge.setTextColor(mContext.getResources().getColor(R.color.sex_woman));
				} else {
					holderView.mUserSex.setBackground(mContext.getResources().getDrawable(R.drawable.sex_man_min));
					holderView.mUserAge.setTextColor(mContext.getResources().getColor(R.color.sex_man));
				}
			} else {
				//默认为男
				holderView.mUserSex.setBackground(mContext.getResources().getDrawable(R.drawable.sex_man_min));
				holderView.mUserAge.setTextColor(mContext.getResources().getColor(R.color.sex_man));
			}
			holderView.mUserAge.setText(userBean.getAge());
			holderView.mDistance.setText(JuLiUtil.getJuLi(String.valueOf(activityBean.getDistance())));
			if(!TextUtils.isEmpty(activityBean.getActivity_type())){
				ArrayList<String> mSelectedIds = new ArrayList<String>();
				// Each part is normalised through Integer.valueOf, and an unparsable part becomes
				// "1"; for example, "2,05,x" gives the list "2", "5", "1".
				String[] strs = activityBean.getActivity_type().split(",");
				for(int i=0; i<strs.length;i++){
					//无法解析时默认为"1"
					String num = "1"; 
					try {
						num = String.valueOf(Integer.valueOf(strs[i]));
					} catch (NumberFormatException e) {}
					if(!TextUtils.isEmpty(num))
						mSelectedIds.add(num);
				}
				// A new grid adapter is built on every bind, so the grid always reflects this
				// row's types even when the view is recycled.
				ActionFragmentAdapter mAdapter =new ActionFragmentAdapter(mSelectedIds, mContext);
		        holderView.mActivityPic.setAdapter(mAdapter);
			} else {
				// A null adapter empties the grid so a recycled row does not keep the previous
				// item's type icons.
				holderView.mActivityPic.setAdapter(null);
			}
			holderView.mTime.setText(TimeUtil.getHour(activityBean.getEnd_time())+"点");
			holderView.mAddress.setText(activityBean.getAddress());
		} else {
			// A null URI replaces any recycled avatar for an entry that has no staff.
			mImageLoader.displayImage(null, holderView.mUserPic, options);
			holderView.mUserName.setText("");
			// Removing the background clears the gender icon left by a previous binding.
			holderView.mUserSex.setBackground(null);
			holderView.mUserAge.setText("");
			holderView.mDistance.setText("");
			holderView.mActivityPic.setAdapter(null);
			holderView.mTime.setText("");
			holderView.mAddress.setText("");
		}
		return convertView;
	}

	/**
	 * Holds the cached child views of one row, including the nested type grid, and is reused
	 * whenever the row view is recycled.
	 */
	class ViewHolder{
		/**悦约图片*/
		private GridView mActivityPic;
		/**用户头像*/
		private RoundedImageView mUserPic;
		/**用户名称*/
		private TextView mUserName;
		/**用户性别*/
		private ImageView mUserSex;
		/**用户年龄*/
		private TextView mUserAge;
		/**距离*/
		private TextView mDistance;
		/**时间*/
		private TextView mTime;
		/**地址*/
		private TextView mAddress;
	}
}

/*
 * Binds a list of LoveBean items to list rows that show the publishing staff member's avatar,
 * name, gender icon, age and distance, plus the activity's type icon and name, end hour and
 * address. getView inflates love_main_item only when no view is recycled, caches its child views
 * in a ViewHolder kept as the view's tag, and then resets every shown field on each call so a
 * reused row never keeps the previous item's content. Avatars load asynchronously through the
 * shared ImageLoader singleton, using the circular display options set up in the constructor. The
 * numeric activity type indexes two parallel tables: the icon array in this class and the
 * love_string resource array.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class LoveAdapter extends BaseAdapter {
	
	/**
	 * Used for inflating rows and for resource lookups such as drawables, colours and the name
	 * array.
	 */
	private Context mContext = null;
	
	/**
	 * The constructor replaces this list with the caller's own list object, so changes the caller
	 * makes to it appear after notifyDataSetChanged.
	 */
	private ArrayList<LoveBean> mActivityList = new ArrayList<LoveBean>();
	private LayoutInflater inflater;//布局填充器
	/**
	 * Activity names loaded from R.array.love_string; position i must match the icon at
	 * mActivityPics[i].
	 */
	private String[] mActivityNames;
	
	/**
	 * The icons are ordered by activity type, with type "1" at index 0 and type "8" at index 7.
	 */
	private int[] mActivityPics = {
			R.drawable.eat_min,R.drawable.chat_min,R.drawable.ktv_min,
			R.drawable.film_min,R.drawable.run_min,R.drawable.photo_min,
			R.drawable.travel_min,R.drawable.other_min
	};
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	
	public LoveAdapter( Context context, ArrayList<LoveBean> loveBeans) {
		this.mContext = context;
		mActivityNames = mContext.getResources().getStringArray(R.array.love_string);
		this.mActivityList = loveBeans;
		this.inflater = LayoutInflater.from(mContext);
		initImageLoader();
	}

	/**
	 * Must run before the first getView, because getView uses both mImageLoader and options
	 * without checking them.
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtils.getCrileDisplayImageOptions();
	}
	@Override
	public int getCount() {
		return mActivityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mActivityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView = null;
		// Rows are inflated only when the ListView offers no recycled view; otherwise the cached
		// holder is reused to avoid repeated findViewById calls.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.love_main_item, null);
			holderView = new ViewHolder();
			holderView.mUserPic = (RoundedImageView) convertView.findViewById(R.id.love_item_pic);
			holderView.mUserName = (TextView) convertView.findViewById(R.id.love_item_name);
			holderView.mUserSex = (ImageView) convertView.findViewById(R.id.love_item_sex);
			holderView.mUserAge = (TextView) convertView.findViewById(R.id.love_item_age);
			holderView.mDistance = (TextView) convertView.findViewById(R.id.love_item_distance);
			holderView.mActivityPic = (ImageView) convertView.findViewById(R.id.love_item_type_pic);
			holderView.mActivityName = (TextView) convertView.findViewById(R.id.love_item_type_text);
			holderView.mTime = (TextView) convertView.findViewById(R.id.love_item_time);
			holderView.mAddress = (TextView) convertView.findViewById(R.id.love_item_address);
			
			convertView.setTag(holderView);
		}else{
			holderView = (ViewHolder) convertView.getTag();
		}
		// A LoveBean without staff takes the else branch, which blanks every field of the possibly
		// recycled row.
		K_staffBean userBean = mActivityList.get(position).getStaff();
		ActivityModelBean activityBean = mActivityList.get(position).getActivity();
		if(userBean !=null){
			// The staff image takes priority, and the avatar is used only when the staff image is
			// null or empty.
			if(TextUtils.isEmpty(userBean.getStaffimg())){
				mImageLoader.displayImage(userBean.getAvatar(), holderView.mUserPic, options);
			} else {
				mImageLoader.displayImage(userBean.getStaffimg(), holderView.mUserPic, options);
			}
			holderView.mUserName.setText(userBean.getName());
			holderView.mUserSex.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Only the exact string "2" selects the female icon and colour; any other value, and
			// an empty one, falls back to the male style.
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
			// The distance is converted to a string and formatted by JuLiUtil before display.
			holderView.mDistance.setText(JuLiUtil.getJuLi(String.valueOf(activityBean.getDistance())));
			if(!TextUtils.isEmpty(activityBean.getActivity_type())){
				// The type string must parse as an integer from 1 to 8; for example, "3" gives
				// index 2, which selects ktv_min and the third entry of love_string, shown with
				// the prefix "约人".
				int type = Integer.valueOf(activityBean.getActivity_type())-1;
				//设置分类图片
				holderView.mActivityPic.setBackgroundResource(mActivityPics[type]);
				//设置分类名称
				holderView.mActivityName.setText("约人"+mActivityNames[type]);
			} else {
				// Clears the type icon and name so a recycled row does not keep the previous
				// item's activity type.
				holderView.mActivityPic.setBackgroundColor(Color.WHITE);
				holderView.mActivityName.setText("");
			}
			// Shows only the hour of the end time, followed by "点".
			holderView.mTime.setText(TimeUtil.getHour(activityBean.getEnd_time())+"点");
			holderView.mAddress.setText(activityBean.getAddress());
		} else {
			// Loads an empty URI with the same options so the recycled avatar is replaced rather
			// than left showing another user.
			mImageLoader.displayImage("", holderView.mUserPic, options);
			holderView.mUserName.setText("");
			holderView.mUserSex.setBackgroundColor(Color.WHITE);
			holderView.mUserAge.setText("");
			holderView.mDistance.setText("");
			holderView.mActivityPic.setBackgroundColor(Color.WHITE);
			holderView.mActivityName.setText("");
			holderView.mTime.setText("");
			holderView.mAddress.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row; it is stored as the row's tag and retrieved when
	 * the row is recycled.
	 */
	class ViewHolder{
		/**悦约图片*/
		private ImageView mActivityPic;
		/**悦约名称*/
		private TextView mActivityName;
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

/*
 * Fills a list of staff verification applications with each applicant's name, post, avatar,
 * application time and state. Rows are reused through a ViewHolder stored in the view tag. Avatars
 * come from the shared image loader with options from ImageLoaderUtils, and the time text is
 * TimeUtil.getMonth applied to the creation time.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.StaffVerifyBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

/**
 * 员工认证申请列表
 */
public class ApplyPersonsAdapter extends BaseAdapter {
	private ArrayList<StaffVerifyBean> mPersons = new ArrayList<StaffVerifyBean>();
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public ApplyPersonsAdapter(Context context, ArrayList<StaffVerifyBean> psersons) {
		mContext = context;
		// Stores the caller's list itself, so the caller's later changes to it show once the
		// adapter is notified.
		mPersons = psersons;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return mPersons.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean, so getItem(3) yields the Integer 3.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("TAG", "position = " + position);
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_ygyz, null);
			holder = new ViewHolder();
			holder.mPersonName = (TextView) convertView.findViewById(R.id.person_name);
			holder.mApplyTime = (TextView) convertView.findViewById(R.id.apply_time);
			holder.mState = (TextView) convertView.findViewById(R.id.apply_state);
			holder.mPersonPost = (TextView) convertView.findViewById(R.id.person_post);
			holder.mPersonPic = (RoundedImageView) convertView.findViewById(R.id.person_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StaffVerifyBean person = mPersons.get(position);
		if(person != null){
			holder.mPersonName.setText(person.getProposer_name());
			holder.mApplyTime.setText(TimeUtil.getMonth(person.getCreate_time()));
			holder.mPersonPost.setText(person.getProposer_post());
			mImageLoader.displayImage(person.getAvatar(), holder.mPersonPic, mOptions);
			// isAgree picks the state: 0 shows empty text over the new badge, 1 shows the agreed
			// text, and any other value shows the refused text.
			if(person.getIsAgree() == 0){
				holder.mState.setText("");
				holder.mState.setBackgroundResource(R.drawable.text_new_badge);
			}else if(person.getIsAgree() == 1){
				// The background is cleared because a recycled row may still carry the badge from
				// a pending application.
				holder.mState.setBackground(null);
				holder.mState.setText("已同意");
			}else {
				holder.mState.setBackground(null);
				holder.mState.setText("已拒绝");
			}
		}
		return convertView;
	}

	class ViewHolder {
		private TextView mPersonName;
		private TextView mApplyTime;
		private TextView mState;
		private TextView mPersonPost;
		private RoundedImageView mPersonPic;
	}
}

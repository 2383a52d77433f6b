package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.ShowPersonalData;
import com.dallezo.opendoor.bean.HuiHuaBean;
import com.dallezo.opendoor.bean.MessageBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.SharedPreferencesTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 悦约--会话
 */
public class HuiHuaAdapter extends BaseAdapter {

	/**上下文*/
	private Context mContext;
	/**布局填充器*/
	private LayoutInflater inflater;
	/**会话列表*/
	private ArrayList<HuiHuaBean> mHuiHuaList = new ArrayList<HuiHuaBean>();
	
	private ImageLoader mImageLoader;
	
	private DisplayImageOptions mOptions;
	
	/**
	 * 悦约--消息
	 * @param context
	 * @param huihualist
	 */
	public HuiHuaAdapter(Context context, ArrayList<HuiHuaBean> huihualist) {
		// The list is kept by reference, not copied, so changes the caller makes to it show once
		// notifyDataSetChanged is called.
		this.mContext = context;
		this.mHuiHuaList = huihualist;
		this.inflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return mHuiHuaList.size();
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_huihua, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.huihuaitem_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.huihuaitem_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.huihuaitem_time);
			holder.numView = (TextView) convertView.findViewById(R.id.huihuaitem_num);
			holder.imageView = (RoundedImageView) convertView.findViewById(R.id.huihuaitem_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		HuiHuaBean mm = mHuiHuaList.get(position);
		if(mm != null){
			// Rows are recycled, so the badge has to be hidden again when the unread count is zero
			// or below.
			if(mm.getNum()>0){
				holder.numView.setVisibility(View.VISIBLE);
				holder.numView.setText(mm.getNum()+"");
			} else {
				holder.numView.setVisibility(View.GONE);
			}
			MessageBean bean = mm.getMessageBean();
			String time = bean.getDate();
			if (!TextUtils.isEmpty(time)) {
				// Only characters 11 to 15 are kept. For a "yyyy-MM-dd HH:mm:ss" value that is the
				// "HH:mm" part. Values shorter than 16 characters are shown unchanged.
				if (time.length() >= 16) {
					time = time.substring(11, 16);
				}
				holder.timeView.setText(time);
			}
			//判断是否是图片
			if(bean.getIsTupian()!=null && bean.getIsTupian().equals("1")){
				// A message whose IsTupian is "1" shows the word for picture instead of its body.
				holder.contentView.setText("图片");
			} else {
				holder.contentView.setText(bean.getMessage());
			}
			String name = null,phone = null,pic = null;
			String fireName = SharedPreferencesTools.getString(mContext, "fireName", "");
			// If the stored "fireName" equals the message's MyOpenFireName, the row shows the Com
			// name, picture and phone. Otherwise it shows the My ones.
			if(fireName.equals(bean.getMyOpenFireName())){
				name = bean.getComName();
				pic = bean.getComPic();
				phone = bean.getComPhone();
			} else {
				name = bean.getMyName();
				pic = bean.getMyPic();
				phone = bean.getMyPhone();
			}
			holder.nameView.setText(name);
			// Copied into a final local so the click listener can capture it. The listener is
			// replaced on every bind, so a recycled row opens the current item's profile.
			final String userPhone = phone;
			holder.imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = null;
						intent = new Intent(mContext,ShowPersonalData.class);
						intent.putExtra("userPhone", userPhone);
						mContext.startActivity(intent);
					}
				});
			mImageLoader.displayImage(pic, holder.imageView, mOptions);
		}
		return convertView;
	}
	
	
	class ViewHolder {
		/**姓名*/
		private TextView nameView;
		/**头像*/
		private RoundedImageView imageView;
		/**日期*/
		private TextView timeView;
		/**对话内容*/
		private TextView contentView;
		/**未读信息数量*/
		private TextView numView;
	}
}

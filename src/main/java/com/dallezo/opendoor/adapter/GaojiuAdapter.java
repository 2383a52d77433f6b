/*
 * Lists job postings in item_gongxu rows, where each posting pairs a recruitment record with its
 * enterprise. Every bind first resets the row: it cancels any pending logo load on the recycled
 * image view and blanks every field. It then fills the logo, the region and company name, the
 * position, the salary label and the distance, in that order, inside one try block. The salary
 * label is taken from StringUtil.mRecordPay at the index given by the recruitment's monthly
 * salary, and JuLiUtil formats the distance.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.AllWorkResultBean;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.JuLiUtil;
import com.dallezo.opendoor.util.StringUtil;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GaojiuAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArrayList<AllWorkResultBean> mAllWorkBeans = new ArrayList<AllWorkResultBean>();
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	public GaojiuAdapter(Context context, ArrayList<AllWorkResultBean> workBeans) {
		mContext = context;
		// The caller's list replaces the empty list made at field declaration and is kept by
		// reference, so later changes to it appear once the adapter is notified.
		mAllWorkBeans = workBeans;
		inflater = LayoutInflater.from(mContext);
		initImageLoader();
	}

	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtils.getCompanyDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return mAllWorkBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mAllWorkBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gongxu, null);
			viewholder = new ViewHolder();
			viewholder.mPostName = (TextView) convertView
					.findViewById(R.id.gongxuitem_name);
			viewholder.mContent = (TextView) convertView
					.findViewById(R.id.gongxuitem_content);
			viewholder.mMoney = (TextView) convertView
					.findViewById(R.id.gongxuitem_time);
			viewholder.mDistance = (TextView) convertView
					.findViewById(R.id.gongxuitem_juli);
			viewholder.mConpanyLogo = (RoundAngleImageView) convertView
					.findViewById(R.id.gongxuitem_image);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		AllWorkResultBean mm = mAllWorkBeans.get(position);
		if (mm != null) {
			// Any exception in this block, such as a null enterprise or recruitment, is caught and
			// ignored, and the fields after the failing step are left empty. Monthly salary is
			// used as an index into StringUtil.mRecordPay, so a value outside that array also ends
			// up in the catch.
			mImageLoader.cancelDisplayTask(viewholder.mConpanyLogo);
			viewholder.mConpanyLogo.setImageDrawable(null);
			viewholder.mContent.setText("");
			viewholder.mPostName.setText("");
			viewholder.mMoney.setText("");
			viewholder.mDistance.setText("");
			// The try block goes step by step in display order, so one failing getter stops every
			// step after it.
			try {
				// 公司logo
				mImageLoader.displayImage(
						mm.getEnterprise().getLogo(),
						viewholder.mConpanyLogo, options);
				// 工作地址
				viewholder.mContent
						.setText(mm.getRecruitment()
								.getRegion()
								+ "-"
								+ mm.getEnterprise()
										.getEnterprisename());

				// 工作名称
				viewholder.mPostName.setText(mm.getRecruitment()
						.getJob_position());
				// 薪资
				viewholder.mMoney.setText(StringUtil
						.mRecordPay[mm.getRecruitment().getMonthly_salary()]);
				// The black colour is applied only when the salary lookup succeeds; if that step
				// throws, the colour stays as the layout or an earlier bind left it.
				viewholder.mMoney.setTextColor(Color.BLACK);
				// 距离
				viewholder.mDistance.setText(JuLiUtil.getJuLi(String.valueOf(mm
						.getRecruitment().getDistance())));

			} catch (Exception e) {
			}

		}
		return convertView;
	}

	/**
	 * Caches the title, address-company, distance, salary and logo views of one row.
	 */
	class ViewHolder {
		private TextView mPostName; // 岗位名称
		private TextView mContent;// 地址-公司
		private TextView mDistance; // 距离
		private TextView mMoney; // 薪资
		private RoundAngleImageView mConpanyLogo;

	}

}

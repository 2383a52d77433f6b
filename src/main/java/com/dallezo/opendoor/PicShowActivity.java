/*
 * Shows a swipeable gallery of the image addresses passed in the "picList" extra, opening at the
 * "currentNum" index, with one indicator dot per image. initview builds every page view and dot up
 * front. SlideImageAdapter serves those prebuilt views to the pager, and ImagePageChangeListener
 * keeps currentNum and the dots in step with the visible page. The download button runs
 * GetBaoDianTask, which saves the image at currentNum, so it targets the page being shown.
 */
package com.dallezo.opendoor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.IconUtils;
import com.dallezo.opendoor.view.MyView;
import com.dallezo.opendoor.view.SlideImageLayout;
import com.dallezo.tools.T;

import java.util.ArrayList;

public class PicShowActivity extends SwipeBackActivity implements
		View.OnClickListener {

	// 后退
	private TextView fanhuiButton;
	
	private TextView downloadView;
	// 轮播图
	private ArrayList<View> imagePageViews = null;
	private MyView viewPager = null;
	private ViewGroup imageCircleView = null;
	/**
	 * One dot per image, indexed like picList and imagePageViews.
	 */
	private ImageView[] imageCircleViews = null;
	private SlideImageAdapter slideImageAdapter;
	private SlideImageLayout slideLayout = null;

	// 轮播图的图片集合
	private ArrayList<String> picList = null;
	// 当前显示的是第几张图，默认为0
	private int currentNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_whg_js1);

		// 返回按钮
		fanhuiButton = (TextView) findViewById(R.id.fanhuiButton);
		downloadView = (TextView) findViewById(R.id.download);
		// 监听
		fanhuiButton.setOnClickListener(this);
		downloadView.setOnClickListener(this);

		// Defaults to 0 and is passed unchanged to setCurrentItem in initview.
		currentNum = getIntent().getIntExtra("currentNum", 0);
		picList = (ArrayList<String>) getIntent().getSerializableExtra(
				"picList");

		initview();
	}

	private void initview() {
		slideImageAdapter = new SlideImageAdapter();
		// 轮播图
		imageCircleView = (ViewGroup) findViewById(R.id.whg_js_images);
		viewPager = (MyView) findViewById(R.id.whg_js_page);

		// Dots and page views are both sized from picList, so index i refers to the same image in
		// all three lists.
		imageCircleViews = new ImageView[picList.size()];
		slideLayout = new SlideImageLayout(PicShowActivity.this);
		slideLayout.setCircleImageLayout(picList.size());

		int i;
		// 为索引小圆点标注点位置
		for (i = 0; i < picList.size(); i++) {
			imageCircleViews[i] = slideLayout.getCircleImageLayout(i);
			// Each dot is wrapped in a 10 by 10 layout before being added to the indicator row.
			imageCircleView.addView(slideLayout.getLinearLayout(
					imageCircleViews[i], 10, 10));
		}

		viewPager.setOnPageChangeListener(new ImagePageChangeListener());
		imagePageViews = new ArrayList<View>();
		// Clears any children before the adapter is attached, so pages come only from
		// imagePageViews.
		viewPager.removeAllViews();

		// 添加轮播图
		for (i = 0; i < picList.size(); i++) {
			imagePageViews
					.add(slideLayout.getSlideImageLayout(picList.get(i)));
		}

		viewPager.setAdapter(slideImageAdapter);
		// Set after the adapter is attached, since the pager takes its page count from the
		// adapter.
		viewPager.setCurrentItem(currentNum);
		slideImageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			PicShowActivity.this.finish();
			break;
		case R.id.download:
			new GetBaoDianTask().execute();
			break;

		default:
			break;
		}
	}

	/**
	 * 轮播图的适配器
	 * 
	 */
	private class SlideImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imagePageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, because instantiateItem returns the view it
			// adds.
			return arg0 == arg1;
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Only detaches the view; it stays in imagePageViews and is added again when the page
		 * returns.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(imagePageViews.get(position));
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView((imagePageViews.get(position)));
			return imagePageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null means the pager saves no adapter state.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * 轮播图翻页监听
	 * 
	 */
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			currentNum = index;
			slideLayout.setPageIndex(index);
			// 设置图片滚动指示器背景
			for (int i = 0; i < imageCircleViews.length; i++) {
				imageCircleViews[index]
						.setBackgroundResource(R.drawable.dot_selected);
				if (index != i) {
					imageCircleViews[i]
							.setBackgroundResource(R.drawable.dot_none);
				}
			}
		}
	}

	/**
	 * 下载当前图片
	 * 
	 */
	private class GetBaoDianTask extends AsyncTask<Void, Void, Integer> {
		private boolean mResult;

		@Override
		protected void onPreExecute() {
			showProgress("正在下载 ...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			try {
					String dirPath = "kmyy/";
					// The millisecond timestamp gives each download its own file name under
					// "kmyy/".
					String fileName = dirPath + System.currentTimeMillis()
							+ ".jpg";
					// currentNum is read when the task runs, so the page shown at that moment is
					// downloaded.
					mResult = IconUtils.downloadBitmapNotZoom(
							PicShowActivity.this, picList.get(currentNum), fileName);
				
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			// mResult starts false, so an exception in doInBackground ends in the failure message.
			if (mResult) {
				T.showMessage(PicShowActivity.this, "下载完成");
			} else {
				T.showMessage(PicShowActivity.this, "下载失败");
			}

		}
	}
}

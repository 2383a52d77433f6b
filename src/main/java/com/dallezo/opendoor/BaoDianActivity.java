/*
 * Shows a list of posts paged from the server below an image banner that scrolls by itself, and
 * opens a detail screen, login or new-post screen on taps. The banner reports 1000 pages and maps
 * each page onto the downloaded image URLs by modulo. A Timer advances the banner every three
 * seconds, unless the user is touching it, by handing the page change to the UI thread through
 * run(). The list is filled by GetBaoDianTask, which reads mPage and mSort; refresh, sort change
 * and a successful add reset mPage to 0 and clear the rows before loading again.
 */
package com.dallezo.opendoor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.BaoDianAdapter;
import com.dallezo.opendoor.bean.AllPostBean;
import com.dallezo.opendoor.bean.BaoDianBean;
import com.dallezo.opendoor.bean.BaoDianResults;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BaoDianActivity extends SwipeBackActivity implements
		Runnable, AdapterView.OnItemClickListener, View.OnClickListener{

	/**
	 *  Banner
	 */
	
	private ViewPager mBanner;
	/**
	 * Created only once the image URLs arrive, so the banner has no adapter until then.
	 */
	private BannerAdapter mBannerAdapter;
	
	
	/**
	 * Started in onCreate and cancelled in onDestroy; its ticks run off the UI thread.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Page the banner should show; advanced by the timer and overwritten by onPageSelected so
	 * automatic scrolling carries on from wherever the user swiped to.
	 */
	private int mBannerPosition = 0;
	
	
	/**
	 * Page count reported to the ViewPager so the few real images can be swiped through as if the
	 * list had no end.
	 */
	private final int FAKE_BANNER_SIZE = 1000;
	/**
	 * Number of real images; set only to a non-zero size once the URLs are loaded, since the
	 * banner divides by it.
	 */
	private int DEFAULT_BANNER_SIZE = 0;
	
	/**
	 * True from finger down or move until finger up; while true the timer skips its step.
	 */
	private boolean mIsUserTouched = false;
	
	private ImageLoader mImageLoader ;
	private DisplayImageOptions mOptions ;
	private TextView mBackBtn, mAddBaoDianBtn;
	private RadioButton mSortTime;
	private MyListView mListView ;
	private BaoDianAdapter mAdapter ;
	private String mLat ;
	private String mLng ;
	private BaoDianResults mBaoDianResult ;
	private ArrayList<String> mImagesUrls = new ArrayList<String>();
	private ArrayList<BaoDianBean> mBaoDians = new ArrayList<BaoDianBean>();
	/**
	 * Zero-based page of ten rows; the request offset is mPage * 10.
	 */
	private int mPage = 0 ;
	/**
	 * 1 sorts by time, 2 otherwise; passed straight to the server request.
	 */
	private int mSort = 1;
	private String mCrumpleZoneId;// 爆点ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_baodian);
		initView();
		mLat = ((MyApplication) this.getApplication()).x;
		mLng = ((MyApplication) this.getApplication()).y;
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageLoaderUtils.getDisplayBaoDianImageOptions();
		new GetImageUrlsTask().execute();
		// First step after five seconds, then one every three seconds.
		mTimer.schedule(mTimerTask, 5000, 3000);
		setListener() ;
		setListView() ;
		new GetBaoDianTask().execute();
	}

	private void setListener() {
		mBackBtn.setOnClickListener(this);
		mAddBaoDianBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	  
	/**
	 * Also serves as the page-change listener, so a swipe updates mBannerPosition.
	 */
	private class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		private LayoutInflater mInflater;

		public BannerAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return FAKE_BANNER_SIZE;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Example with 3 images: page 7 shows image 7 % 3 = 1.
			int newPosition = position % DEFAULT_BANNER_SIZE;
			View view = mInflater.inflate(R.layout.item_baodian_pager, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);

			// Fixes the image to the banner's current height so every page keeps the same size.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mBanner
					.getHeight()));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageLoader.displayImage(mImagesUrls.get(newPosition), imageView, mOptions);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Jumps away from either end without animation so the user never reaches the edge; with 3
		 * images, page 0 becomes page 3 (same image 0) and page 999 becomes page 0 (999 % 3 = 0,
		 * same image).
		 */
		@Override
		public void finishUpdate(ViewGroup container) {
			int position = mBanner.getCurrentItem();
			if (position == 0) {
				position = DEFAULT_BANNER_SIZE;
				mBanner.setCurrentItem(position, false);
			} else if (position == FAKE_BANNER_SIZE - 1) {
				position = 0;
				mBanner.setCurrentItem(position, false);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			mBannerPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	TimerTask mTimerTask = new TimerTask() {

		@Override
		public void run() {
			// Only the field is changed here; the ViewPager itself must be touched on the UI
			// thread, hence runOnUiThread.
			if (!mIsUserTouched) {
				mBannerPosition++;
				runOnUiThread(BaoDianActivity.this);
			}
		}
	};

	private void setListView() {
		
		mAdapter = new BaoDianAdapter(BaoDianActivity.this, mBaoDians);
		mListView.setAdapter(mAdapter);
		
	}
	
	
	private void initView() {
		mBanner = (ViewPager) findViewById(R.id.banner2);
		mSortTime = (RadioButton)findViewById(R.id.baodian_sort_time);
		mSortTime.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Any change of the check reloads from the first page with the new order, dropping
				// the rows already shown.
				if (isChecked) {
					mSort = 1 ;
				} else {
					mSort = 2 ;
				}
				mPage = 0 ;
				mBaoDians.clear() ;
				mAdapter.notifyDataSetChanged();
				new GetBaoDianTask().execute();
			}
		}) ;
		mBackBtn = (TextView) findViewById(R.id.baodian_back_button);
		mAddBaoDianBtn = (TextView) findViewById(R.id.add_baodian_btn);
		mListView = (MyListView) findViewById(R.id.baodian_listview);
		mListView.setTitlecode("nodingwei");
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(this) ;
		// Each pull disables its own gesture until onLoad turns it back on, so a second pull
		// cannot start another load while one is running.
		mListView.setXListViewListener(new MyListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				mPage = 0 ;
				mListView.setPullRefreshEnable(false);
				mBaoDians.clear() ;
				mAdapter.notifyDataSetChanged();
				new GetBaoDianTask().execute();
			}
			
			@Override
			public void onLoadMore() {
				// Moves on to the next ten rows; a failed or empty load steps mPage back in
				// onPostExecute.
				mPage+=1 ;
				mListView.setPullLoadEnable(false);
				new GetBaoDianTask().execute();
			}
		}) ;
	}
	
	private class GetBaoDianTask extends AsyncTask<Void, Void, Integer> {
		
		@Override
		protected void onPreExecute() {
			showProgress("正在加载 ...");
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Example: mPage 2 asks for ten rows starting at offset 20.
				mBaoDianResult =  DataUtil.getAllBaoDian(mPage*10, 10, mSort);
			} catch (Exception e) {
				// No result: onPostExecute steps back to the page that last loaded, so the next
				// load-more retries the same page.
				mBaoDianResult = null;
				e.printStackTrace();
			}
			// The return value is ignored; the outcome travels through mBaoDianResult.
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			if (mBaoDianResult==null) {
				T.showMessage(BaoDianActivity.this, "没有更多信息");
				if (mPage!=0) {
					mPage-=1;
				}
				onLoad();
			} else {
				// "1" appends the returned rows. "3", or any other code, means no more rows and steps
				// the page back.
				if (mBaoDianResult.getMsg()!=null&&mBaoDianResult.getMsg().equals("1")) {
					mBaoDians.addAll(mBaoDianResult.getResult()) ;
					// Asks for a new layout as well as new data, since the list is sized to its
					// content.
					mListView.requestLayout();
					mAdapter.notifyDataSetChanged();
					onLoad();
				} else {
					T.showMessage(BaoDianActivity.this, "没有更多信息");
					if (mPage!=0) {
						mPage-=1;
					}
					onLoad();
				}
			}
		}
	}
	
	private class GetImageUrlsTask extends AsyncTask<Void, Void, Integer> {
		
		private AllPostBean mImagesBean ;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mImagesBean =  DataUtil.getImageUrls(mLat, mLng);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// an empty list would make the banner's modulo divide by zero
			if (mImagesBean!=null&&mImagesBean.getResult()!=null&&!mImagesBean.getResult().isEmpty()) {
				mImagesUrls.clear() ;
				mImagesUrls.addAll(mImagesBean.getResult()) ;
				DEFAULT_BANNER_SIZE = mImagesUrls.size() ;
				mBannerAdapter = new BannerAdapter(BaoDianActivity.this);
				mBanner.setAdapter(mBannerAdapter);
				mBanner.setOnPageChangeListener(mBannerAdapter);
				mBanner.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							mIsUserTouched = true;
							break;
						case MotionEvent.ACTION_UP:
							mIsUserTouched = false;
							break;
						}
						// Returning false leaves the event to the ViewPager, so swiping still
						// works.
						return false;
					}
				});
			}
		}
		}
	
	
	
	
	/**
	 * Ends both loading indicators and re-enables both pull gestures that onRefresh and onLoadMore
	 * switched off.
	 */
	private void onLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mListView.setRefreshTime("刚刚");
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
	}
	
	
	@Override
	public void run() {
		mBanner.setCurrentItem(mBannerPosition);
	}
	
	@Override
	protected void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Subtracts one from the clicked position before indexing mBaoDians, so position 1 opens
		// the first post.
		BaoDianBean mBaoDianBean = mBaoDians.get(position-1);
		mCrumpleZoneId = mBaoDianBean.getId();
		Intent intent = new Intent(BaoDianActivity.this, BaoDianXiangQingActivity.class);
		intent.putExtra("mBaoDianBean", mBaoDianBean);
		intent.putExtra("mCrumpleZoneId", mCrumpleZoneId);
		startActivity(intent);
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baodian_back_button:
			finish() ;
			break;
		case R.id.add_baodian_btn:
			// An ISLOGIN value of "0" sends the user to log in; otherwise the add screen opens
			// only when hasCompany returns true.
			if (SharedPreferencesTools.getString(this, SPUtil.ISLOGIN, "").equals("0")) {
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			} else {
				if (SharedPreferencesTools.hasCompany(this, "请您先注册公司后发布")) {
					Intent intent = new Intent(this,AddBaoDianActivity.class);
					// Request code 1 is matched in onActivityResult.
					startActivityForResult(intent, 1);
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int arg1, Intent data) {
		
		// Only a result code of 1 from the add screen reloads the list from the first page so the
		// new post can appear.
		if (requestCode == 1 && arg1 == 1) {
			mPage = 0 ;
			mBaoDians.clear() ;
			mAdapter.notifyDataSetChanged();
			new GetBaoDianTask().execute();
		}
		
		super.onActivityResult(requestCode, arg1, data);
	}
	

}

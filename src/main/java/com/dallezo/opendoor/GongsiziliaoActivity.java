/*
 * Shows one company's profile page, chosen by the "compId" intent extra. onCreate sets up the
 * image loader and the views, then GetCompanyInfoTask fetches the profile off the main thread.
 * When the reply's msg is "1", its onPostExecute fills the picture carousel and hands the result
 * to setUserData for the text fields and logo. Separately, initView calls setAccessNum, whose
 * GetAccessNum task fetches a page-view count. That count is shown and clickable only when the
 * viewed company matches the user's own stored "compId". The loaded profile is kept in bean, which
 * stays null until the load succeeds, so sharing does nothing before then.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.MyViewPagerAdapter;
import com.dallezo.opendoor.bean.AccessBean;
import com.dallezo.opendoor.bean.CompInfoBean;
import com.dallezo.opendoor.bean.CompInfoBeanResult;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.ShareUtils;
import com.dallezo.opendoor.util.StringUtil;
import com.dallezo.opendoor.util.UrlUtil;
import com.dallezo.opendoor.view.MyViewPager;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

/**
 * 公司资料页面
 */
public class GongsiziliaoActivity extends SwipeBackActivity implements
		View.OnClickListener {

	//headView部分
	private View view;//根布局
	private TextView titleTextView;//title
	private TextView backButton;//返回按钮
	//热度
	private TextView nearTextView;
	private TextView mShareBtn;
	private MyViewPager mViewPager;//轮播图
	private MyViewPagerAdapter mViewPagerAdapter;
	/**
	 * Rebuilt on each successful profile load and passed whole to a new MyViewPagerAdapter.
	 */
	private ArrayList<ImageView> picViews = new ArrayList<ImageView>();//轮播图图片集合
	
	private TextView nameTextView;//公司名称
	private TextView qiyeNameTextView;//公司微信号
	private TextView dizhiTextView;//公司地址
	private TextView hangyeTextView;//行业
	private TextView phoneTextView;// 联系电话
	private TextView jisnshuTextView;//简述，描述
	private TextView emailTextView;//邮箱地址
	private TextView quancehngTextView;//公司全称
	private TextView urlTextView;//网站地址
	private ImageView comPicImageButton;// 展示照片
	// 公司ID
	private String compId;
	private String phone;
	// ImageLoader实例
	private ImageLoader mImageLoader;
	// 图片展示选项
	private DisplayImageOptions options;
	/**
	 * The loaded profile, read by setUserData, by the website click and by showShare; null until
	 * GetCompanyInfoTask succeeds.
	 */
	private CompInfoBeanResult bean;
	//轮播图数据集合
	private ArrayList<String> picList = new ArrayList<String>();
	/**
	 * Placeholder slides used when the profile lists no pictures.
	 */
	private int[] picIds = {R.drawable.pager_one,R.drawable.pager_two,R.drawable.pager_thr,};
	/**
	 * View-record id from GetAccessNum, passed to AccessPersons; it stays null unless the count
	 * belongs to the user's own company.
	 */
	private String mPivId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_company_info);
		//初始化ImageLoader
		initImageLoader();
		// Also used by GetAccessNum and showShare, so it must be read before either task starts.
		compId = getIntent().getStringExtra("compId");
		// Must run before the profile task, because onPostExecute builds slides against mViewPager
		// and setUserData writes into the views found here.
		initView();
		// Without a company id no request is made, and the page shows only a toast.
		if(!TextUtils.isEmpty(compId)){
			new GetCompanyInfoTask().execute();
		}else{
			T.showMessage(this, "网络加载延迟");
		}
	
		
	}
	/**
	 * 公司信息任务,获取公司信息
	 *
	 */
	private class GetCompanyInfoTask  extends AsyncTask<Void, Void, Integer>{
		/**
		 * Stays null if the request throws; doInBackground returns 1 either way, so this field,
		 * not the result, signals success.
		 */
		private CompInfoBean mBean;
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			try {
				mBean = DataUtil.getCompanyInfo(compId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			super.onPostExecute(result);
			// A null result or any msg other than "1" leaves the carousel and text fields
			// unfilled.
			if(mBean!=null){
				if(mBean.getMsg().equals("1")){
					/**
					 * 获取轮播图数据
					 */
					if(mBean.getResult().getPicList() != null){
						for(TupianUrlBean tuPianBean:mBean.getResult().getPicList()){
							picList.add(tuPianBean.getPicUrl());							
						}
					}
					// Cleared so a rebuild never keeps stale slides next to new ones.
					picViews.clear();
					// Example: a profile with no pictures gets the three CENTER_CROP slides from
					// picIds; one with two URLs gets two FIT_XY slides filled asynchronously by
					// the image loader.
					if(picList.size()==0){
						for(int i = 0;i <picIds.length;i++){
							ImageView img = new ImageView(GongsiziliaoActivity.this);
							img.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// Each slide takes the pager's current width and height as its layout
							// size.
							img.setLayoutParams(new ViewGroup.LayoutParams(mViewPager.getWidth(),mViewPager.getHeight()));
							img.setImageDrawable(getResources().getDrawable(picIds[i]));
							picViews.add(img);	
						}
					}
					else{
						for(int i = 0;i <picList.size();i++){
							ImageView img = new ImageView(GongsiziliaoActivity.this);
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							img.setLayoutParams(new ViewGroup.LayoutParams(mViewPager.getWidth(),mViewPager.getHeight()));
							mImageLoader.displayImage(picList.get(i), img,options);	
							picViews.add(img);
						}
					}
					mViewPagerAdapter = new MyViewPagerAdapter(picViews);
					mViewPager.setAdapter(mViewPagerAdapter);
					
					// Set only after the carousel is built, and only on success, so setUserData
					// and later clicks see a loaded profile.
					bean = mBean.getResult();
					setUserData();
				}
			}
		}
		
	}
	
	
	
	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtils.getCompanyDisplayImageOptions();
	}
	
	/**
	 * 控件初始化
	 */
	private void initView(){
		
		view = findViewById(R.id.company_register_layout);
		titleTextView = (TextView) findViewById(R.id.company_titile);
		backButton = (TextView) findViewById(R.id.fanhuiButton);
		
		
		nameTextView = (TextView) findViewById(R.id.company_name_text);//公司名称
		qiyeNameTextView = (TextView) findViewById(R.id.company_weixin);//公司微信号
		dizhiTextView = (TextView) findViewById(R.id.address_text);//公司地址
		hangyeTextView = (TextView) findViewById(R.id.hangye_text);//行业
		phoneTextView = (TextView) findViewById(R.id.phone_text);//联系电话
		jisnshuTextView = (TextView) findViewById(R.id.product_text);//企业简述
		emailTextView = (TextView) findViewById(R.id.email_text);//邮箱
		quancehngTextView = (TextView) findViewById(R.id.name_text);//公司全称
		urlTextView = (TextView) findViewById(R.id.url_text);//网址
		nearTextView = (TextView) findViewById(R.id.near_num);//热度
		mViewPager = (MyViewPager) findViewById(R.id.myviewpager);//轮播图
		mViewPager.setOnChildViewClickListener(new MyViewPager.OnChildViewClickListener() {
			
			@Override
			public void onChildViewClick(int position) {
				Log.e("TAG", "mPicList = "+picList.size());
				// Only real pictures open the viewer, so taps on placeholder slides are ignored;
				// the list and tapped index let PicShowActivity open at the same picture.
				if(picList.size() >0){
					Intent intent = new Intent(GongsiziliaoActivity.this,PicShowActivity.class);
					intent.putExtra("picList", picList);
					intent.putExtra("currentNum", position);
					startActivity(intent);
				}
			}
		});
		comPicImageButton = (ImageView) findViewById(R.id.logo_view);//公司logo
		mShareBtn = (TextView) findViewById(R.id.sharebtn);
		
	
		// The listener is always attached, but GetAccessNum disables this view unless the count
		// belongs to the user's own company.
		nearTextView.setOnClickListener(GongsiziliaoActivity.this);
		mShareBtn.setOnClickListener(GongsiziliaoActivity.this);
		backButton.setOnClickListener(GongsiziliaoActivity.this);

		//设置热度
		setAccessNum();
	}
	
	/**
	 * 设置用户数据
	 * */
	private void setUserData(){
		// Prefers the short name and falls back to the full name when the short name is empty.
		if(!TextUtils.isEmpty(bean.getEnterpriseshortname())){
			nameTextView.setText(bean.getEnterpriseshortname());//公司简称
		}else{
			nameTextView.setText(bean.getEnterprisename());//公司全称
		}
		// With no WeChat id the view keeps whatever text the layout gives it.
		if(!TextUtils.isEmpty(bean.getWechatNO())){
			qiyeNameTextView.setText("微信公众号:"+bean.getWechatNO());//微信公众号
		}
		dizhiTextView.setText(bean.getAddress());//公司地址
		if(!TextUtils.isEmpty(bean.getIndustryid())){
			// Industry ids are 1-based indexes into mRecordNames: id "3" shows mRecordNames[2].
			hangyeTextView.setText(StringUtil.mRecordNames[Integer.valueOf(bean.getIndustryid())-1]);//行业
			phoneTextView.setText(bean.getTel());//联系电话
		}
		jisnshuTextView.setText(bean.getEnterprisedescription());//简述
		emailTextView.setText(bean.getMail());//邮箱地址
		quancehngTextView.setText(bean.getEnterprisename());//公司全称
		
		// An empty website disables the view, so the click listener attached below does nothing
		// for it.
		if(!TextUtils.isEmpty(bean.getWebSite())){
			urlTextView.setText(Html.fromHtml("<u>"+bean.getWebSite()+"</u>"));//网站地址
		}else{
			urlTextView.setEnabled(false);
		}
		urlTextView.setOnClickListener(this);
		
		comPicImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		// The logo goes through the same display options as the carousel pictures.
		mImageLoader.displayImage(bean.getLogo(), comPicImageButton,options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			finish();
			break;
		case R.id.url_text://进入网址首页
			// url_text only receives this listener inside setUserData, so bean is already loaded
			// when this runs.
			UrlUtil.intentToUrl(this, bean.getWebSite());
			break;
		case R.id.sharebtn:
			//分享
			showShare();
			break;
		case R.id.near_num://进入浏览名单
			
			Intent intent = new Intent(GongsiziliaoActivity.this,AccessPersons.class);
			// mPivId is only set when the count is the user's own, and the view is only enabled in
			// that case.
			intent.putExtra("pivId", mPivId);
			startActivity(intent);
			
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * Fetches the page-view count for compId on behalf of the logged-in user; its own bean field
	 * hides the activity's bean inside this class.
	 */
	private class GetAccessNum extends AsyncTask<Void, Void, Integer>{
		private AccessBean bean;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The user id comes from shared preferences, with "" when absent.
				bean = DataUtil.getAccessNum(compId,SharedPreferencesTools.getString(GongsiziliaoActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Every failed or non-matching path clears the text and disables the view, so only one
			// branch leaves it tappable.
			if(bean!=null){
				if(bean.getMsg().equals("1")){
					if(bean.getPageview()>0){
						//获取到浏览量
						String myCompId = SharedPreferencesTools.getString(GongsiziliaoActivity.this, "compId", "");
						
						Log.e("TAG", "myCompId = "+myCompId+"  otherId = "+compId);
						// Example: a user whose stored compId is "12" viewing company "12" with
						// pageview 5 sees "5" and can tap it; viewing company "13" shows nothing.
						if(myCompId.equals(compId)){
							nearTextView.setText(bean.getPageview()+"");
							nearTextView.setEnabled(true);
							mPivId = bean.getPvId();
						}else{
							nearTextView.setText("");
							nearTextView.setEnabled(false);
						}
					}else{
						nearTextView.setText("");
						nearTextView.setEnabled(false);
					}
				}else{
					nearTextView.setText("");
					nearTextView.setEnabled(false);
				}
			}else{
				nearTextView.setText("");
				nearTextView.setEnabled(false);
			}
		}
	}
	
	/**
	 * 设置点击热度
	 */
	private void setAccessNum() {
		// The count is requested only when the ISLOGIN preference equals "1"; otherwise
		// nearTextView keeps its layout state.
		if(SharedPreferencesTools.getString(this, SPUtil.ISLOGIN, "").equals("1")){
			new GetAccessNum().execute();
		}
	}
	private void showShare() {
		// Tapping share before the profile loads does nothing.
		if(bean == null){
			return;
		}
		String url = "http://appshare.example/ShareCompany.aspx?id="+ compId;
		String content = bean.getEnterprisedescription();
		String title = bean.getEnterprisename();
		
		UMImage umImage = new UMImage(GongsiziliaoActivity.this, bean.getLogo());
		ShareUtils shareUtils = new ShareUtils(GongsiziliaoActivity.this, url);
		// The root layout is passed as the view the share UI attaches to.
		shareUtils.showShare(content, url, title, umImage, view);
	
	}
	
	
	@Override
	protected void onDestroy() {

		super.onDestroy();

	}
}

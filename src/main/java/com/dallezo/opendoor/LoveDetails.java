/*
 * Shows one invitation activity: the publisher's profile, the activity's type, time, place, gender
 * limit and payment, a picture pager, the first two comments, the like count and, for some types,
 * a list of participants. onCreate reads the activity id and coordinates from the Intent, builds
 * the views and the report popup, and onResume then starts three AsyncTasks that fetch details,
 * comments and likes through DataUtil and fill the views in onPostExecute. setData stores the
 * publisher, user and activity ids that the sign-up click checks before it starts BaoMingTask. The
 * loaded comment, detail and like beans are handed to the comment screen when a comment area is
 * tapped.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.MyLovePiPeiAdapter;
import com.dallezo.opendoor.adapter.MyViewPagerAdapter;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.bean.LoveDetailsBean;
import com.dallezo.opendoor.bean.LoveDianZanRen;
import com.dallezo.opendoor.bean.LovePingLunBean;
import com.dallezo.opendoor.bean.LovePingLunResult;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.JuLiUtil;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.MyViewPager2;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class LoveDetails extends SwipeBackActivity implements
		View.OnClickListener {

	private MyViewPager2 mViewPager;
	/**
	 * One ImageView per picture, rebuilt by setData and handed to the pager adapter; kept
	 * index-aligned with picUrlList.
	 */
	private ArrayList<ImageView> picViews = new ArrayList<ImageView>();
	private MyViewPagerAdapter mViewPagerAdapter;
	
	private TextView mBackView;
	private ImageView mEditView;
	private ImageView mUserSex;
	private RoundedImageView mUserPic;
	private TextView mUserName;
	
	private  TextView mOverView;
	private TextView mUserAge;
	private TextView mDistance;
	private TextView mQianMing;
	private TextView mTypeText;
	private TextView mLoveTime;
	private TextView mLoveContent;
	private TextView mLoveAddress;
	private TextView mLoveLimit;
	private TextView mPay;
	private ImageView mTypePic;
	/**
	 * Indexed by activity_type minus 1, so its order must match R.array.love_string; type "1"
	 * gives index 0, eat_min.
	 */
	private int mActivityPics[]={
			R.drawable.eat_min,R.drawable.chat_min,
			R.drawable.ktv_min,R.drawable.film_min,
			R.drawable.run_min,R.drawable.photo_min,
			R.drawable.travel_min,R.drawable.other_min
	};
	
	private String mActivityNames[];
	/**
	 * Indexed through setData's gender rule: gender 0 and 1 both give index 0, gender 2 gives
	 * index 1, up to gender 4 giving index 3.
	 */
	private String mLimits[]={"限男士","限女士","不限制性别","指定"};
	/**
	 * Indexed by pay_type minus 1, so pay_type 1 to 3 map to the three entries.
	 */
	private String mPays[]={"我买单","你买单","AA"};    
	
	/**
	 * 评论
	 * */
	private RoundedImageView mUser1;
	private RoundedImageView mUser2;
	private TextView mUserName1;
	private TextView mUserName2;
	private TextView mTime1;
	private TextView mTime2;
	private TextView mContent1;
	private TextView mContent2;
	private TextView mDianzanNum;
	private TextView mPingLunNum;
	private RelativeLayout mPingLunLayout1;
	private RelativeLayout mPingLunLayout2;
	private RelativeLayout mPingLunEnterLayout;
	private View mLVHeaderView;
	private TextView mCanYuView;   /**参与人员显示**/
	private ListView mListView;  //参加者
	private MyLovePiPeiAdapter mAdapter; //参加者		
	/**
	 * Backing list given to the participant adapter; setDate refills it in place so the adapter
	 * keeps seeing the same list.
	 */
	private ArrayList<K_staffBean> mMyLoveBeans = new ArrayList<K_staffBean>();
	private RelativeLayout mBaoMing;	
	/**
	 * Written by GetPingLunTask in the background, read in its onPostExecute and passed on to the
	 * comment screen.
	 */
	private LovePingLunBean resultStr;
	/**
	 * Picture URLs in pager order, sent to PicShowActivity together with the tapped page index.
	 */
	private ArrayList<String> picUrlList=new ArrayList<String>();

	/**
	 * The publisher id, the current user's id and the activity id; all three stay null until
	 * setData runs, and the sign-up click refuses to proceed while the first two are null.
	 */
	private String accepter_id;
	private String proposer_id;
	private String activity_id;
	/**
	 * Activity id from the Intent; every network task uses it.
	 */
	private String mActivityId;
	/**
	 * Publisher phone, set by setData and passed to the profile screen when the avatar is tapped.
	 */
	private String mUserPhone;
	private String mLat;
	private String mLng;
	
	private LoveBean loveBean;
	private String mDianZanRenStr;
	
	private DisplayImageOptions mCricleOptions;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;   
	private LoveDianZanRen mDianZanBean;//点赞的人

	/**
	 * Created once by initopup and reused; showPop toggles it.
	 */
	private PopupWindow mPopupWindow;
	private Button mJuBaoBtn;
	private Button mSahreBtn;
	private Button mCancelBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views by id.
		setContentView(R.layout.love_details_new);
		mActivityNames=this.getResources().getStringArray(R.array.love_string);
		
		Intent intent=getIntent();
		mActivityId=intent.getStringExtra("activity_id");
		mLat=intent.getStringExtra("lat");
		mLng=intent.getStringExtra("lng");
		
		// The loader and both option sets must exist before any task finishes, since setData and
		// the comment task display images through them.
		mImageLoader=ImageLoader.getInstance();
		mCricleOptions=ImageLoaderUtils.getCrileDisplayImageOptions();
		mOptions=ImageLoaderUtils.getDisplayImageOptions();
		initView();
		initopup();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The three tasks start on every resume, so the page reloads after returning from the
		// comment, apply or report screens; they run independently and each fills only its own
		// views.
		new GetLoveDetailsTask().execute();
		new GetPingLunTask().execute();
		new GetDianZanTask().execute();
		
	}

	private void initView() {
		// The header is inflated without a parent and added to the ListView, so the whole detail
		// section scrolls with the participant rows and takes position 0.
		mLVHeaderView = LayoutInflater.from(this).inflate(
				R.layout.love_details_new_header, null);
		mBackView=(TextView) findViewById(R.id.love_details_back);
		mEditView=(ImageView) findViewById(R.id.love_popup);
		mBaoMing = (RelativeLayout) findViewById(R.id.love_details_baoming);
		
		//--头像头head---
		mUserPic=(RoundedImageView) mLVHeaderView.findViewById(R.id.love_details_pic);
		mUserName=(TextView) mLVHeaderView.findViewById(R.id.love_details_name);
		mOverView=(TextView) mLVHeaderView.findViewById(R.id.love_details_over);	
		mOverView.setGravity(Gravity.CENTER);
		mUserAge=(TextView) mLVHeaderView.findViewById(R.id.love_details_age);
		mDistance=(TextView) mLVHeaderView.findViewById(R.id.love_details_distance);
		mQianMing=(TextView) mLVHeaderView.findViewById(R.id.love_details_qianming);
		//--约绘内容content---
		mTypeText=(TextView)mLVHeaderView.findViewById(R.id.love_details_type_text);
		mLoveTime=(TextView)mLVHeaderView.findViewById(R.id.love_details_time);
		mLoveContent=(TextView)mLVHeaderView.findViewById(R.id.love_details_content_text);
		mLoveAddress=(TextView)mLVHeaderView.findViewById(R.id.love_details_address);
		mLoveLimit=(TextView)mLVHeaderView.findViewById(R.id.love_details_limit);
		mPay=(TextView)mLVHeaderView.findViewById(R.id.love_details_who);
		mUserSex=(ImageView)mLVHeaderView.findViewById(R.id.love_details_sex);
		mTypePic=(ImageView)mLVHeaderView.findViewById(R.id.love_details_type_pic);
		//--ViewPage图片组--
		mViewPager = (MyViewPager2) mLVHeaderView.findViewById(R.id.love_details_viewpager);
		mViewPager.setOnChildViewClickListener(new MyViewPager2.OnChildViewClickListener() {
			
			@Override
			public void onChildViewClick(int mCurrentTab) {
				// Does nothing until setData has filled the URL list.
				if(picUrlList.size()>0){
					Intent intent=new Intent(LoveDetails.this,PicShowActivity.class);
					intent.putExtra("picList", picUrlList);
					intent.putExtra("currentNum", mCurrentTab);
					startActivity(intent);
				}
			}
		});
		
		//-----评论 评论布局的子控件-----
		mPingLunEnterLayout = (RelativeLayout) mLVHeaderView
				.findViewById(R.id.commentary_layout);

		mPingLunLayout1 = (RelativeLayout) mLVHeaderView
				.findViewById(R.id.pinglun_layout1);
		mPingLunLayout2 = (RelativeLayout) mLVHeaderView
				.findViewById(R.id.pinglun_layout2);
		mUser1 = (RoundedImageView) mLVHeaderView
				.findViewById(R.id.pinglun_pic1);
		mUser2 = (RoundedImageView) mLVHeaderView
				.findViewById(R.id.pinglun_pic2);
		mUserName1 = (TextView) mLVHeaderView.findViewById(R.id.pinglun_name1);
		mUserName2 = (TextView) mLVHeaderView.findViewById(R.id.pinglun_name2);
		mTime1 = (TextView) mLVHeaderView.findViewById(R.id.pinglun_time1);
		mTime2 = (TextView) mLVHeaderView.findViewById(R.id.pinglun_time2);
		mContent1 = (TextView) mLVHeaderView.findViewById(R.id.pinglun_content1);
		mContent2 = (TextView) mLVHeaderView.findViewById(R.id.pinglun_content2);
		mDianzanNum = (TextView) mLVHeaderView
				.findViewById(R.id.dianzan_num_view);
		mPingLunNum = (TextView) mLVHeaderView
				.findViewById(R.id.pinglun_num_view);
		mCanYuView=(TextView) mLVHeaderView
				.findViewById(R.id.show_canyurenyuan);
		
		//------------参与人员列表-------------
		mListView=(ListView)findViewById(R.id.my_love_listview);				
		// The header is added before setAdapter, which older Android versions require.
		mListView.addHeaderView(mLVHeaderView);
		mAdapter=new MyLovePiPeiAdapter(this, mMyLoveBeans, 1);
		mListView.setAdapter(mAdapter);		
		setListener();
		
		// All these clicks are routed to onClick by view id.
		mEditView.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mUserPic.setOnClickListener(this);
		mBaoMing.setOnClickListener(this);
		mPingLunEnterLayout.setOnClickListener(this);
		mPingLunLayout1.setOnClickListener(this);
		mPingLunLayout2.setOnClickListener(this);
	}

	/**
	 *参与人员
	 */
	private void setDate(ArrayList<K_staffBean> data){
		// Null or empty data leaves both the list and the label's visibility unchanged.
		if(data!=null&&data.size()>0){
			mCanYuView.setVisibility(View.VISIBLE);
			mMyLoveBeans.clear();
			mMyLoveBeans.addAll(data);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void setListener() {	
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position 0 is the header; row n maps to mMyLoveBeans index n-1, e.g. the third
				// row, position 3, opens index 2.
				if(position<1){
					return;
				}
				K_staffBean bean=mMyLoveBeans.get(position-1);//header				
				Intent intent=new Intent(LoveDetails.this,LoveApplyActivity.class);				
				intent.putExtra("activity_id",mActivityId);
				// accepter_id holds the publisher's id once details have loaded, and is null
				// before that.
				intent.putExtra("publisher_id", accepter_id);		
				intent.putExtra("user_id", bean.getId());
				intent.putExtra("type", 1);
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_details_back:
			finish();
			break;
		case R.id.btn_pop_camera:
			// Until an activity id exists the report button only shows a wait message and the
			// popup stays open.
			if(TextUtils.isEmpty(mActivityId)){
				T.showMessage(this, "请稍等...");
			}else{
				Intent intent3=new Intent(this,JuBaoActivity.class);
				intent3.putExtra("mJuBaoObjId", mActivityId);
				intent3.putExtra("mJuBaoType", 2);
				startActivity(intent3);
				mPopupWindow.dismiss();
			}
			break;
		case R.id.btn_pop_cancle:
			mPopupWindow.dismiss();
			break;
		case  R.id.love_popup:
			// When the company check fails the popup is not shown.
			if(!SharedPreferencesTools.hasCompany(this, "请您先注册公司")){
				return;
			}
			showPop();
			break;
		case R.id.love_details_baoming:

			// Both ids are set by setData, so tapping before the details load falls through to the
			// error message.
			if(accepter_id!=null&&proposer_id!=null){
				String isLogin=SharedPreferencesTools.getString(this, SPUtil.ISLOGIN,"");
				// Only the stored login flag "1" counts as logged in; any other value, including
				// the empty default, blocks sign-up.
				if(!isLogin.equals("1")){
					T.showMessage(this, "连接错误,请您查看是否登录");
					return;
				}
			if(!SharedPreferencesTools.hasCompany(this, "请您先注册公司")){return;}
				// The publisher cannot sign up for their own activity.
				if(accepter_id.equals(proposer_id)){
					T.showMessage(this, "这是您发布的活动");
					return;
				}
			new BaoMingTask().execute();
			}
			else{
				T.showMessage(this, "数据请求错误");
				return;
			}
			break;
		case R.id.love_details_pic:
			Intent intent=new Intent(LoveDetails.this,ShowPersonalData.class);
			intent.putExtra("userPhone", mUserPhone);
			startActivityForResult(intent, 0);
			break;
		case R.id.commentary_layout:
		case R.id.pinglun_layout1:
		case R.id.pinglun_layout2:
			Intent intent2=new Intent(LoveDetails.this,PingLunDetails.class);
			// The comment bean is attached only when loaded; loveBean and mDianZanBean are put in
			// as they are, possibly still null.
			if(resultStr!=null){
				intent2.putExtra("pingLunBean",resultStr);
			}
			intent2.putExtra("loveBean",loveBean);	
			intent2.putExtra("mDianZanBean", mDianZanBean);
			intent2.putExtra("mActivityId",mActivityId);
			startActivity(intent2);
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setData(LoveBean loveBean) {			
		// Reads the publisher, activity and picture list from the bean; the publisher and activity
		// are used without null checks.
		K_staffBean user=loveBean.getPublisher();		
		ActivityModelBean model=loveBean.getActivity();
		ArrayList<TupianUrlBean> pics=loveBean.getPics();		
		Log.e("TAG", "phone = "+user.getTel());
		mUserPhone=user.getTel();
		
		// Status 1 shows the in-progress style; any other status shows the finished style.
		if(model.getStatus()==1){
			
			mOverView.setBackground(getResources().getDrawable(R.drawable.love_coming));
			mOverView.setTextColor(getResources().getColor(R.color.love_color_coming));
			mOverView.setText("邀约进行中");
		}else{
			mOverView.setBackground(getResources().getDrawable(R.drawable.love_over));
			mOverView.setTextColor(getResources().getColor(R.color.love_color_over));
			mOverView.setText("邀约已完成");
		}
		
		// These three ids feed the sign-up request in BaoMingTask.
		accepter_id=model.getPublisher_id();
		proposer_id=SharedPreferencesTools.getString(this, "userId", "");
		activity_id=model.getId();				
		mImageLoader.displayImage(user.getStaffimg(), mUserPic, mCricleOptions);
		mUserName.setText(user.getName());		
		mUserAge.setText(user.getAge());				
        mDistance.setText(JuLiUtil.getJuLi(String.valueOf(model.getDistance())));
		mQianMing.setText(user.getSignature());
		if(!TextUtils.isEmpty(model.getActivity_type())){
			// The type string is parsed and shifted to a zero-based index, so it must lie between
			// 1 and 8 to fit both mActivityPics and mActivityNames; "3" gives index 2, ktv_min.
			int type=Integer.valueOf(model.getActivity_type())-1;
			mTypePic.setBackgroundResource(mActivityPics[type]);
			mTypeText.setText("约人"+mActivityNames[type]);
		}
		// Only the hour of the end time is shown, followed by the character 点.
		mLoveTime.setText(TimeUtil.getHour(model.getEnd_time())+"点");
		mLoveContent.setText(model.getIntroduce());
		
		// The leading spaces indent the value inside its row; the limit and payment texts use the
		// same prefix.
		String address="      "+model.getAddress();
		mLoveAddress.setText(address);
		
		String limit;
		// Gender 0 reads mLimits[0] directly and other values read gender-1, so 2 gives "限女士".
		if(model.getGender()==0){
			limit="      "+mLimits[model.getGender()];
		}else{
		limit="      "+mLimits[model.getGender()-1];
		}
		// A non-empty count is appended after a slash, e.g. "限女士/3".
		if(!TextUtils.isEmpty(model.getCount())){
			limit=limit+"/"+model.getCount();
		}
		mLoveLimit.setText(limit);
		// pay_type 3 with avg_pay "50" gives "AA/50"; without an average only "AA" is shown.
		if(!TextUtils.isEmpty(model.getAvg_pay())){
			mPay.setText("      "+mPays[model.getPay_type()-1]+"/"+model.getAvg_pay());
		}else{
		mPay.setText("      "+mPays[model.getPay_type()-1]);}
		// Gender "1" picks the male icon and colour, any other non-empty value the female ones; an
		// empty gender leaves both unchanged.
		if(!TextUtils.isEmpty(user.getGender())){
		if(user.getGender().equals("1")){
			mUserSex.setBackgroundResource(R.drawable.sex_man_min);
			mUserAge.setTextColor(getResources().getColor(R.color.sex_man));
		}else{
			mUserSex.setBackgroundResource(R.drawable.sex_woman_min);
			mUserAge.setTextColor(getResources().getColor(R.color.sex_woman));
		}
		}
		
		if(pics!=null){
			// Both lists are cleared and rebuilt together so page n always matches URL n in the
			// viewer.
			picViews.clear();
			picUrlList.clear();
			for(int i=0;i<pics.size();i++){
				ImageView imageView=new ImageView(LoveDetails.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each image takes the pager's current width, which is 0 if the pager has not been
				// laid out yet.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(mViewPager.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
				picUrlList.add(pics.get(i).getPicUrl());
				mImageLoader.displayImage(pics.get(i).getPicUrl(), imageView, mOptions);
				picViews.add(imageView);
			}
			// An empty picture list leaves the pager's visibility as it was, yet still sets a new
			// empty adapter.
			if(picViews.size()>0){
				mViewPager.setVisibility(View.VISIBLE);
			}			
			//设置适配器
			mViewPagerAdapter=new MyViewPagerAdapter(picViews);
			mViewPager.setAdapter(mViewPagerAdapter);
		}else{
			mViewPager.setVisibility(View.GONE);
		}
		// Types 1 to 4 hide the participant label and skip the list; any other type hands
		// loveBean's data to setDate.
		if(!TextUtils.isEmpty(model.getActivity_type())){
			if(model.getActivity_type().equals("1")||model.getActivity_type().equals("2")||
					model.getActivity_type().equals("3")||model.getActivity_type().equals("4")){
				mCanYuView.setVisibility(View.GONE);
			}else{
				setDate(loveBean.getData());
			}
		}
		
	}
	
	/**
	 * 报名
	 */
	private class BaoMingTask extends AsyncTask<Void, Void, Integer>{
		/**
		 * Raw response text of the sign-up request, still null if the request threw.
		 */
		private String resultBean;
		@Override
		protected void onPreExecute() {
			showProgress("正在发送请求");
			super.onPreExecute();
		}	
		@Override
		protected Integer doInBackground(Void... params) {
			try {
	
				// Sends publisher id, current user id, activity id and the flag 1; the returned
				// Integer is always 1 and is ignored.
				resultBean=DataUtil.AddToLove(accepter_id, proposer_id, activity_id,1);
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			// The response is searched with contains: text holding "1" counts as success,
			// otherwise "3" means already signed up; since "1" is tested first, a response holding
			// both counts as success.
			if(!TextUtils.isEmpty(resultBean)&&resultBean.contains("1")){
				T.showMessage(LoveDetails.this, "报名成功,请等待发起者同意");
			}else if(!TextUtils.isEmpty(resultBean)&&resultBean.contains("3")){
				T.showMessage(LoveDetails.this, "您已报名该活动");
			}else{
				T.showMessage(LoveDetails.this, "报名失败");
			}
		}	
	}
	
	
	
	/**
	 * 活动详情
	 */
	private class GetLoveDetailsTask extends AsyncTask<Void, Void, Integer>{
		private LoveDetailsBean resultBean;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
	
				// Any exception leaves resultBean null, which onPostExecute reports as a request
				// error.
				resultBean=DataUtil.getLoveDetails(mActivityId, mLat, mLng);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only msg "1" is treated as success; the result is kept in loveBean so the comment
			// screen receives it later.
			if(resultBean!=null&&resultBean.getMsg().equals("1")){
				loveBean=resultBean.getResult();
				setData(loveBean);
			}else{
				T.showMessage(LoveDetails.this, "数据请求错误");
			}
			
		}
		
	}
	/**
	 * 获取评论信息
	 * */
	private class GetPingLunTask extends AsyncTask<Void, Void, Integer>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Called with 0, 10 and the activity id; at most the first two returned comments
				// are shown here.
				resultStr=DataUtil.getLovePingLun(0, 10, mActivityId);
			} catch (Exception e) {
				e.printStackTrace();
			}		
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {			
			super.onPostExecute(result);
			if(resultStr!=null&&!TextUtils.isEmpty(resultStr.getMsg())){
				if(resultStr.getMsg().equals("1")){
					// The label uses the server's total count, not the size of the returned list.
					int pingLunNum=resultStr.getCount();
					mPingLunNum.setText(pingLunNum+"人评论");
					ArrayList<LovePingLunResult> pingLunResult=resultStr.getResult();
					// Two or more results fill both rows, exactly one fills only the first row,
					// and none leaves both rows as they were; rows are only ever made visible
					// here, never hidden.
					if(pingLunResult!=null&&pingLunResult.size()>=2){
						LovePingLunResult bean1=pingLunResult.get(0);
						mPingLunLayout1.setVisibility(View.VISIBLE);
						
						mTime1.setText(TimeUtil.getHourAndMin(bean1.getCreateTime()));			
						// For anon "1" the name is "@" plus the marked user's name when a marked
						// user id exists, else "匿名", and the avatar is loaded from an empty URI
						// instead of the observer's icon.
						if(bean1.getAnon().equals("1")){
							//匿名
							if(!TextUtils.isEmpty(bean1.getMarkeUserId())){
								mUserName1.setText("@"+bean1.getMarkeUserName());
							}else{
								mUserName1.setText("匿名");
							}
							mImageLoader.displayImage("", mUser1, mCricleOptions);			
						}else{
							// Non-anonymous comments still prefer the "@" form when a marked user
							// id is present, otherwise they show the observer's name and icon.
							if(!TextUtils.isEmpty(bean1.getMarkeUserId())){
								mUserName1.setText("@"+bean1.getMarkeUserName());
							}else{
								mUserName1.setText(bean1.getObserverName());
							}				
							mImageLoader.displayImage(bean1.getObserverIcon(), mUser1, mCricleOptions);
						}			
						mContent1.setText(bean1.getCommentBody());
						
						LovePingLunResult bean2=pingLunResult.get(1);				
						mPingLunLayout2.setVisibility(View.VISIBLE);			
						mTime2.setText(TimeUtil.getHourAndMin(bean2.getCreateTime()));			
						if(bean2.getAnon().equals("1")){
							//匿名
							if(!TextUtils.isEmpty(bean2.getMarkeUserId())){
								mUserName2.setText("@"+bean2.getMarkeUserName());
							}else{
								mUserName2.setText("匿名");
							}
							mImageLoader.displayImage("", mUser2, mCricleOptions);			
						}else{
							if(!TextUtils.isEmpty(bean2.getMarkeUserId())){
								mUserName2.setText("@"+bean2.getMarkeUserName());
							}else{
								mUserName2.setText(bean2.getObserverName());
							}				
							mImageLoader.displayImage(bean2.getObserverIcon(), mUser2, mCricleOptions);			
						}			
						mContent2.setText(bean2.getCommentBody());					
					}else if(pingLunResult!=null&&pingLunResult.size()>=1){
						LovePingLunResult bean1=pingLunResult.get(0);
						mPingLunLayout1.setVisibility(View.VISIBLE);							
						mTime1.setText(TimeUtil.getHourAndMin(bean1.getCreateTime()));			
						mContent1.setText(bean1.getCommentBody());			
						if(bean1.getAnon().equals("1")){
							//匿名
							if(!TextUtils.isEmpty(bean1.getMarkeUserId())){
								mUserName1.setText("@"+bean1.getMarkeUserName());
							}else{
								mUserName1.setText("匿名");
							}
							mImageLoader.displayImage("", mUser1, mCricleOptions);			
						}else{
							if(!TextUtils.isEmpty(bean1.getMarkeUserId())){
								mUserName1.setText("@"+bean1.getMarkeUserName());
							}else{
								mUserName1.setText(bean1.getObserverName());
							}				
							mImageLoader.displayImage(bean1.getObserverIcon(), mUser1, mCricleOptions);
						}			
					}
					
				}else if(resultStr.getMsg().equals("3")){
					
				}
			}
		}	
	}
	private class GetDianZanTask extends AsyncTask<Void, Void, Integer>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The result is stored in the field so the comment screen can receive it.
				mDianZanBean=DataUtil.getLoveDianZanRen(mActivityId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(mDianZanBean!=null&&mDianZanBean.getMsg().equals("1")){
				// Names are prepended each pass, so results A then B give "B  A  "; the string
				// ends up in reverse order with a trailing separator.
				mDianZanRenStr="";
				for(int i=0;i<mDianZanBean.getResult().size();i++){
					mDianZanRenStr=mDianZanBean.getResult().get(i)+"  "+mDianZanRenStr;
				}				
				// The label uses the server's praise count rather than the number of returned
				// names.
				mDianzanNum.setText(mDianZanBean.getPraiseCount()+"人点赞");
			}
		}
		
	}
	/**
	 * 提示popup 显示，消失
	 */

	private void showPop() {
		// Acts as a toggle: a second call while shown closes the popup.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.setFocusable(true);
			// The keyboard is closed before the full-screen popup is shown at the bottom-right of
			// the root layout view.
			InputcloseUtil.closeInputMethod(this);
			mPopupWindow.showAtLocation(
					findViewById(R.id.yuehuixiangqing),
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}
	private void initopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		View popunwindwow = inflater.inflate(R.layout.popup_windown, null);
		// 创建PopupWindown对象
		mPopupWindow = new PopupWindow(popunwindwow,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mJuBaoBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		mJuBaoBtn.setText("举报");
		mSahreBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		// The second button is hidden, so only report and cancel are wired to onClick.
		mSahreBtn.setVisibility(View.GONE);
		mCancelBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		mJuBaoBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	
}

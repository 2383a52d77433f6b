/*
 * Shows another user's profile for a neighbourhood activity, either as a signed-up participant
 * (type 1) or as an applicant (any other type). onCreate reads the user, publisher and activity
 * ids from the intent and binds the views. Each onResume starts BaoMingTask, which fetches the
 * user's hobby profile; on success it hands the profile to setData, which fills the views and the
 * hobby grid. The two buttons change meaning with mType: add friend and send message for type 1,
 * agree and reject otherwise, the latter sending mIsAgree through AgreeAddTask. Each task calls
 * showProgress before its work and closeProgress after it.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.ActionFragmentAdapter;
import com.dallezo.opendoor.bean.HobbyBean;
import com.dallezo.opendoor.bean.HobbyResultBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 邻里爱 已报名，申请加入的界面
 */
public class LoveApplyActivity  extends SwipeBackActivity implements View.OnClickListener{

	private String mUserId;
	private RoundedImageView mUserPic;
	private TextView mNameView,mQianMingView,mStateView,mAgeView,mTitleView;
	private ImageView mSexView;

	private GridView mGridView;
	private TextView mPhone,mMail,mPost,mCompany;
	private TextView mBackView;
	private LinearLayout mHeaderLayout;
	private RelativeLayout mCanYuLayout;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mCricleOptions;
	/**
	 * Hobby values copied from the latest profile; setData rebuilds them on every successful load.
	 */
	private ArrayList<String> mSelectedIds = new ArrayList<String>();
	/**
	 * The eight-slot list given to the grid adapter, where "-1" marks an empty slot that no hobby
	 * has filled.
	 */
	private ArrayList<String> mSelectedIds2 = new ArrayList<String>();
	private ActionFragmentAdapter mAdapter;

	private ImageButton mAddFriend,mSendMsg;
	private String mUserPicUrl,mUserName,mUserOpenfireName,userPhone;
	/**
	 * 1 means the user has already signed up and is the default when the intent has no "type"
	 * extra; any other value is treated as an applicant.
	 */
	private int mType;
	private String mAccepterId,mActivityId;
	/**
	 * Set to 2 for agree or 3 for reject in onClick, just before AgreeAddTask starts; the task
	 * reads it on its background thread.
	 */
	private int mIsAgree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_baoming_add);

		Intent intent = getIntent();
		mUserId = intent.getStringExtra("user_id");
		mAccepterId = intent.getStringExtra("publisher_id");
		mActivityId = intent.getStringExtra("activity_id");

		mType = getIntent().getIntExtra("type", 1);
		initData();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back to this screen reloads the profile and rebuilds the
		// grid.
		new BaoMingTask().execute();
		super.onResume();
	}

	//初始化显示数据
	private void initData(){
		mBackView = (TextView) findViewById(R.id.love_baoming_add_back);
		mTitleView = (TextView) findViewById(R.id.love_baoming_add_title);
		//user info
		mHeaderLayout = (LinearLayout) findViewById(R.id.love_details_header_layout);
		mCanYuLayout = (RelativeLayout) findViewById(R.id.love_canyu_layout);
		mNameView = (TextView) findViewById(R.id.love_details_name);
		mAgeView = (TextView) findViewById(R.id.love_details_age);
		mQianMingView = (TextView) findViewById(R.id.love_details_qianming);
		mStateView = (TextView) findViewById(R.id.love_details_over);
		mUserPic = (RoundedImageView) findViewById(R.id.love_details_pic);
		mSexView = (ImageView) findViewById(R.id.love_details_sex);
		//当前用户兴趣爱好
		mGridView = (GridView) findViewById(R.id.love_canyu);
		// The grid only displays hobbies, so its cells do not react to touch or focus.
		mGridView.setEnabled(false);
		mGridView.setFocusable(false);
		mGridView.setClickable(false);
		//邮箱 座机
		mPhone = (TextView) findViewById(R.id.love_phone);
		mMail = (TextView) findViewById(R.id.love_mail);
		mPost = (TextView) findViewById(R.id.love_post);
		mCompany = (TextView) findViewById(R.id.love_company);
		mAddFriend = (ImageButton) findViewById(R.id.love_add_friend);
		mSendMsg = (ImageButton) findViewById(R.id.love_send_msg);

		mImageLoader = ImageLoader.getInstance();
        mCricleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();

        mBackView.setOnClickListener(this);
        mHeaderLayout.setOnClickListener(this);
        mAddFriend.setOnClickListener(this);
        mSendMsg.setOnClickListener(this);
	}

	/**
	 * View.setBackground needs API 16, which is why the lint check is suppressed here.
	 */
	@SuppressLint("NewApi")
	private void setData(HobbyBean bean){
		mUserName = bean.getName();
		userPhone = bean.getTel();
		mUserPicUrl = bean.getStaffimg();
		mUserOpenfireName = bean.getOpenfirename();

		mNameView.setText(bean.getName());
		mAgeView.setText(bean.getAge());
		mQianMingView.setText(bean.getSignature());
		// The state text always uses the male colour, whatever the user's gender.
		mStateView.setTextColor(getResources().getColor(R.color.sex_man));
		if(mType == 1){
			mTitleView.setText("已报名");
			mStateView.setText("已报名");
			mAddFriend.setBackground(getResources().getDrawable(R.drawable.love_add_friend));
			mSendMsg.setBackground(getResources().getDrawable(R.drawable.love_send_msg));
		}else{
			mTitleView.setText("申请报名");
			mStateView.setText("申请加入");
			mAddFriend.setBackground(getResources().getDrawable(R.drawable.love_agree));
			mSendMsg.setBackground(getResources().getDrawable(R.drawable.love_rejist));
		}
		// "1" selects the male icon and colour, and any other non-empty value selects the female
		// ones; an empty gender leaves both unchanged.
		if(!TextUtils.isEmpty(bean.getGender())){
			if (bean.getGender().equals("1")) {//1男0女
				mSexView.setBackground(getResources().getDrawable(R.drawable.sex_man_min));
				mAgeView.setTextColor(getResources().getColor(R.color.sex_man));
			}else{
				mSexView.setBackground(getResources().getDrawable(R.drawable.sex_woman_min));
				mAgeView.setTextColor(getResources().getColor(R.color.sex_woman));
			}
		}
		mImageLoader.displayImage(bean.getStaffimg(), mUserPic, mCricleOptions);
		// The phone number is shown only when istel is exactly "1".
		if(bean.getIstel().equals("1")){
			mPhone.setText(bean.getTel());
		}else{
			mPhone.setText("未公开");
		}
		mMail.setText(bean.getMail());
		mPost.setText(bean.getPost());
		// The enterprise short name is preferred; the full name is used only when the short name
		// is empty.
		if(!TextUtils.isEmpty(bean.getEnterpriseshortname())){
			mCompany.setText(bean.getEnterpriseshortname());
		}else{
			mCompany.setText(bean.getEnterprisename());
		}

		mSelectedIds.clear();
		mSelectedIds.addAll(bean.getHobby());
		// This must run before the loop, because set() needs the eight placeholder slots to exist
		// already.
		setListData();
		if(mSelectedIds.size() >0){
			for(int i = mSelectedIds.size()-1;i>=0;i--){
				// Each hobby replaces the placeholder at index 7-i. For example, 3 hobbies give
				// h2, h1 and h0 at indices 5, 6 and 7, so the hobbies appear in reverse order.
				mSelectedIds2.set((7-i), mSelectedIds.get(i));
			}
			mAdapter = new ActionFragmentAdapter(mSelectedIds2,LoveApplyActivity.this);
			mGridView.setAdapter(mAdapter);
		}else{
			// With no hobbies, the whole participation section is hidden and no adapter is set.
			mCanYuLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_baoming_add_back:
			finish();
			break;
		case R.id.love_add_friend:
			// For an applicant, the same button means agree and sends mIsAgree = 2.
			if(mType == 1){
				addFriend();
			}else{
				mIsAgree = 2;
				agreeAdd();
			}
			break;
		case R.id.love_send_msg:
			// For an applicant, the message button means reject and sends mIsAgree = 3.
			if(mType == 1){
				sendMsg();
			}else{
				mIsAgree = 3;
				rejistAdd();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Both handlers start the same task; the only difference is the mIsAgree value that onClick
	 * set beforehand.
	 */
	private void rejistAdd() {
		new AgreeAddTask().execute();
	}

	private void agreeAdd() {
		new AgreeAddTask().execute();
	}

	//发送消息
	private void sendMsg(){
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setUserName(mUserName);
		userInfoBean.setUserPic(mUserPicUrl);
		userInfoBean.setUserId(mUserId);
		userInfoBean.setOpenFireName(mUserOpenfireName);
		userInfoBean.setUserPhone(userPhone);
		// The chat opens only when the profile is not the logged-in user, judged by the stored
		// "userId" preference; otherwise the tap does nothing.
		if (!mUserId.equals(SharedPreferencesTools.getString(
				LoveApplyActivity.this, "userId", ""))) {// 跳转到聊天界面
			Intent intent = new Intent(LoveApplyActivity.this,ChatActivity.class);
			intent.putExtra("userBeanto", userInfoBean);
			intent.putExtra("code", "activity");
			startActivity(intent);
		}
	}

	//添加好友
	private void addFriend(){
		// Blocks adding yourself as a friend by comparing the profile id with the stored "userId".
		if(SharedPreferencesTools.getString(this, "userId", "").equals(mUserId)){
			T.showMessage(this, "您不能添加自己为好友");
		}else{
			new AddFrendTask().execute();
		}
	}


	/**
	 * flag is written in the background and read in onPostExecute. The returned Integer is always
	 * 1 and is ignored.
	 */
	private class AddFrendTask extends AsyncTask<Void, Void, Integer>{
		private boolean flag = false;
		private String requl = null;
		@Override
		protected void onPreExecute() {
			showProgress("正在添加好友 ...");
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				requl = DataUtil.addFrendData(SharedPreferencesTools.getString(LoveApplyActivity.this, "userId", ""), mUserId);
				// Success requires the reply to be exactly "成功". Any other reply, or an exception,
				// leaves flag false and shows the failure message.
				if (requl.equals("成功")) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			if(flag){
				T.showMessage(LoveApplyActivity.this, "添加成功");
				// On success, the "huoban" preference is set to "1".
				SharedPreferencesTools.putString(LoveApplyActivity.this, "huoban", "1");
    	   } else {
    		   T.showMessage(LoveApplyActivity.this, "添加失败，请重新发送");
    	   }
		}
	}

	//加入活动/拒绝加入活动
	private class AgreeAddTask extends AsyncTask<Void, Void, Integer> {
		private String resultBean;
		@Override
		protected void onPreExecute() {
			showProgress("正在发送请求");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The publisher id is sent as the accepting side, together with the applicant, the
				// activity and the agree or reject code. If this throws, resultBean stays null and
				// the failure message is shown.
				resultBean = DataUtil.agreeAddLove(mAccepterId,mUserId,mActivityId,mIsAgree);
			}catch(Exception e){
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			// The "1" check comes first, so a reply containing both digits, such as "13", counts
			// as "提交成功". A reply containing only "3" shows "已提交成功".
			if(!TextUtils.isEmpty(resultBean) && resultBean.contains("1")){
				T.showMessage(LoveApplyActivity.this, "提交成功");
			}else if(!TextUtils.isEmpty(resultBean) && resultBean.contains("3")){
				T.showMessage(LoveApplyActivity.this, "已提交成功");
			}else{
				T.showMessage(LoveApplyActivity.this, "提交数据失败");
			}

		}
	}

	//获取兴趣爱好
	private class BaoMingTask extends AsyncTask<Void, Void, Integer>{

		private HobbyResultBean resultBean;

		@Override
		protected void onPreExecute() {
			showProgress("正在发送请求");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				resultBean = DataUtil.getUserHobby(mUserId);
			}catch(Exception e){
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			// The profile is applied only when the reply exists and its msg is "1". A null result
			// from a failed request shows the failure message instead.
			if(resultBean !=null && resultBean.getMsg().equals("1")){
				setData(resultBean.getResult());
			}else{
				T.showMessage(LoveApplyActivity.this, "获取数据失败");
			}

		}

	}

	/**
	 * Resets the grid list to eight "-1" placeholders; setData then overwrites the trailing slots
	 * with hobbies.
	 */
	private void setListData() {
		mSelectedIds2.clear();
		for (int i = 0; i < 8; i++) {
			mSelectedIds2.add("-1");
		}
	}
}

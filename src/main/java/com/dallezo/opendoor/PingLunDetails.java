/*
 * Displays one date posting passed in by intent, with a header showing the publisher and the
 * activity, a paged list of comments, and the names of the users who liked it. It also lets a
 * logged-in user post a comment, reply to one, or like the posting. onCreate reads the serialized
 * extras and seeds the comment list and the liker string. initView then builds the header, list
 * and listeners, and setData fills the header from loveBean. Three AsyncTasks share mPage,
 * mPingLunBeans, revuser_id and the comment text through the activity's fields. onActivityResult
 * hands the edited comment to AddPingLunTask, which reloads the list from page 0 on success.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.LovePingLunAdapter;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.AddPingLunBean;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.bean.LoveDianZanRen;
import com.dallezo.opendoor.bean.LoveDzPerson;
import com.dallezo.opendoor.bean.LovePingLunBean;
import com.dallezo.opendoor.bean.LovePingLunResult;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PingLunDetails extends SwipeBackActivity implements View.OnClickListener{
	/**
	 * Loaded from R.array.love_string and indexed in step with mActivityPics by activity type
	 * minus one.
	 */
	private String[] mActivityNames;
	private MyListView mListView;
	private TextView mBackView;//返回按钮
	private TextView mGridView;//点赞的人
	private RelativeLayout mPingLunView;//进入编辑评论页面
	private RelativeLayout mDianZanBtn;//点击弹出点赞人列表
	private View mHeaderView;

	private TextView mPingLunNum;//评论人数显示
	private LovePingLunAdapter mAdapter;//评论列表显示
	private LovePingLunBean resultStr;//评论的bean类
	/**
	 * Invoked by the adapter when a comment's reply is tapped; it records the replied-to user in
	 * revuser_id before opening the editor.
	 */
	private LovePingLunAdapter.CompletePingLun mCompletePingLun;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mCricleOptions;
	
	/**
	 * 头部view
	 */
	private RoundedImageView mUserPic;
	private TextView mUserName;
	private ImageView mUserSex;
	private TextView mUserAge;
	private TextView mOverView;
	private TextView mQianMing;

	private ImageView mTypePic;
	private TextView mTypeText;
	private TextView mLoveTime;
	
	private LoveBean loveBean;//从列表传过来的约会信息
	private String masterCellphone;
	/**
	 * Eight icons in the same order as mActivityNames; activity_type "1" selects eat_min and "8"
	 * selects other_min.
	 */
	private int[] mActivityPics = new int[] { R.drawable.eat_min, R.drawable.chat_min,
			R.drawable.ktv_min, R.drawable.film_min, R.drawable.run_min,
			R.drawable.photo_min, R.drawable.travel_min, R.drawable.other_min };
	/**
	 * Zero-based page number; GetPingLunTask requests 10 rows from offset mPage * 10, so page 2
	 * starts at row 20.
	 */
	private int mPage;// 开始请求记录位置
	
	private ArrayList<LovePingLunResult> mPingLunBeans = new ArrayList<LovePingLunResult>();
	private String mPingLunStr;//评论内容
	private int isNiMing = 0;//是否匿名
	/**
	 * Id of the user being replied to; empty means a top-level comment. It is reset to "" after
	 * every add attempt.
	 */
	private String revuser_id = "";
	private LoveDianZanRen mDianZanBean;//点赞人列表
	private String mDianZanRenStr;//点赞人列表
	private ArrayList<LoveDzPerson> dianZanRens = new ArrayList<LoveDzPerson>();
	private String mActivityId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_pinglun_end);
		
		mActivityNames = getResources().getStringArray(R.array.love_string);
		
		// 接收传递过来的参数
		Intent intent = getIntent();
		resultStr = (LovePingLunBean) intent.getSerializableExtra("pingLunBean");
		loveBean = (LoveBean) intent.getSerializableExtra("loveBean");//约会信息
		mActivityId = intent.getStringExtra("mActivityId");
		
		mDianZanBean = (LoveDianZanRen) intent.getSerializableExtra("mDianZanBean");//点赞人信息
		// Built before initView, because initView copies mDianZanRenStr into mGridView.
		if (mDianZanBean != null) {
			if (mDianZanBean.getResult() != null) {
				mDianZanRenStr = "";
				dianZanRens.clear();
				dianZanRens.addAll(mDianZanBean.getResult());
				// Each name is prepended, so the list order is reversed: [A, B, C] gives "A  ",
				// then "B  A  ", then "C  B  A  ".
				for (int i = 0; i < dianZanRens.size(); i++) {
					mDianZanRenStr = dianZanRens.get(i).getUserName() +"  "+ mDianZanRenStr;
				}
			}
		}
		
		// The first page of comments comes from the caller, so no request is made when the screen
		// opens.
		if (resultStr != null) {
			mPingLunBeans.addAll(resultStr.getResult());
		}
				
		mImageLoader = ImageLoader.getInstance();
		mCricleOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
		initView();
		
		// Runs after initView because it writes into the header views that initView looks up.
		setData();
	}

	@SuppressLint("NewApi")
	private void setData() {
		// loveBean comes from the "loveBean" extra and is dereferenced here without a check.
		K_staffBean publisher = loveBean.getPublisher();//发布人
		ActivityModelBean activity = loveBean.getActivity();//约会
		
		// Kept for AddPingLunTask, which sends it with every new comment.
		masterCellphone = publisher.getTel();//手机号(评论)
		
		mUserName.setText(publisher.getName());//发布人昵称
		mImageLoader.displayImage(publisher.getStaffimg(), mUserPic, mCricleOptions);//发布人图标
		mUserAge.setText(publisher.getAge());//发布人年龄
		mQianMing.setText(publisher.getSignature());//发布人签名
		
		if (!TextUtils.isEmpty(activity.getActivity_type())) {
			// The type string is one-based; "3" becomes index 2, giving ktv_min and the third
			// name.
			int type = Integer.valueOf(activity.getActivity_type()) - 1;//约会类型
			mTypePic.setBackgroundResource(mActivityPics[type]);
			mTypeText.setText("约人"+mActivityNames[type]);
		}
		
		mLoveTime.setText(TimeUtil.getHour(activity.getEnd_time()) + "点");//约会时间
		
		
		// Status 1 shows the in-progress style; any other value shows the completed style.
		if(activity.getStatus() == 1) {//约会状态
			mOverView.setBackground(getResources().getDrawable(R.drawable.love_coming));
			mOverView.setTextColor(getResources().getColor(R.color.love_color_coming));
			mOverView.setText("邀約进行中");
		} else {
			mOverView.setBackground(getResources().getDrawable(R.drawable.love_over));
			mOverView.setTextColor(getResources().getColor(R.color.love_color_over));
			mOverView.setText("邀約已完成");
		}
		
		if (!TextUtils.isEmpty(publisher.getGender())) {//性别
			// Gender "1" gets the male icon and colour, any other non-empty value the female ones;
			// an empty gender leaves the layout defaults.
			if(publisher.getGender().equals("1")) {
				mUserSex.setBackgroundResource(R.drawable.sex_man_min);
				mUserAge.setTextColor(getResources().getColor(R.color.sex_man));
			}else{
				mUserSex.setBackgroundResource(R.drawable.sex_woman_min);
				mUserAge.setTextColor(getResources().getColor(R.color.sex_woman));
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		
		mBackView = (TextView) findViewById(R.id.pinglun_back_btn);
		mListView = (MyListView) findViewById(R.id.all_pinglun_listview);
		mPingLunView = (RelativeLayout) findViewById(R.id.pinglun_editview);
		mDianZanBtn = (RelativeLayout) findViewById(R.id.dianzan_love);
		

		// The header is inflated without a parent and added to the list before setAdapter is
		// called.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_pinglun_header, null);
		mUserPic = (RoundedImageView) mHeaderView.findViewById(R.id.love_details_pic);
		mUserName = (TextView) mHeaderView.findViewById(R.id.love_details_name);
		mUserSex = (ImageView) mHeaderView.findViewById(R.id.love_details_sex);
		mUserAge = (TextView) mHeaderView.findViewById(R.id.love_details_age);
		mOverView = (TextView) mHeaderView.findViewById(R.id.love_details_over);
		mOverView.setGravity(Gravity.CENTER);
		mQianMing = (TextView) mHeaderView.findViewById(R.id.love_details_qianming);
		mTypePic = (ImageView) mHeaderView.findViewById(R.id.love_details_type_pic);
		mTypeText = (TextView) mHeaderView.findViewById(R.id.love_details_type_text);
		mLoveTime = (TextView) mHeaderView.findViewById(R.id.love_details_time);
		
		mPingLunNum = (TextView) mHeaderView.findViewById(R.id.pinglun_num_view);
		if(resultStr != null) {
			mPingLunNum.setText(resultStr.getCount()+"人评论");
		} else {
			mPingLunNum.setText("0人评论");
		}
		
		
		mGridView = (TextView) mHeaderView.findViewById(R.id.all_pinglun_persons);
		mGridView.setText(mDianZanRenStr);
		mListView.addHeaderView(mHeaderView);
		
		// A reply goes through the same login and company checks as a new comment. It also passes
		// userName to the editor and keeps revuser_id for AddPingLunTask.
		mCompletePingLun = new LovePingLunAdapter.CompletePingLun() {
			
			@Override
			public void onCompletePingLun(String userId, String userName) {
				revuser_id = userId;
				if (!SharedPreferencesTools.getString(PingLunDetails.this,SPUtil.ISLOGIN, "").equals("1")) {
					Intent intent = new Intent(PingLunDetails.this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (SharedPreferencesTools.hasCompany(PingLunDetails.this,"请您先注册公司后评论")) {
						Intent intent = new Intent(PingLunDetails.this,SingleRecordActivity.class);
						intent.putExtra("recordName", 14);//点击评论
						intent.putExtra("content", "");
						intent.putExtra("userName", userName);
						startActivityForResult(intent, 14);
					}
				}
			}
		};
		
		mAdapter = new LovePingLunAdapter(this, mPingLunBeans, mCompletePingLun);
		mListView.setAdapter(mAdapter);
		mListView.setTitlecode("nodingwei");
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new MyListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Clears the list and blocks further refreshes until onLoad re-enables them, so
				// only one reload runs at a time.
				mPage = 0;
				mPingLunBeans.clear();
				mAdapter.notifyDataSetChanged();
				mListView.setPullRefreshEnable(false);
				//要求服务器从第零条开始重新获取数据
				new GetPingLunTask().execute();
			}

			@Override
			public void onLoadMore() {
				// Advances the page first; GetPingLunTask steps it back if the request fails.
				mPage++;
				mListView.setPullLoadEnable(false);
				new GetPingLunTask().execute();
			}
		});

		mPingLunView.setOnClickListener(this);
		mDianZanBtn.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mUserPic.setOnClickListener(this);
	}
	
	/**
	 * Called at the end of every GetPingLunTask; it ends both pull animations and re-enables the
	 * pulls that onRefresh and onLoadMore switched off.
	 */
	private void onLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mListView.setRefreshTime("刚刚");
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
	}
	

	@Override
	protected void onActivityResult(int resultCode, int requestCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == 4) {
				PingLunDetails.this.finish();
			}
			break;
		case 14://评论
			// The editor returns the text under "recordName" and the anonymity flag under
			// "isNiMing". Only non-empty text starts an upload.
			if (data != null) {
				mPingLunStr = data.getStringExtra("recordName");
				isNiMing = data.getIntExtra("isNiMing", 0);
				if (!TextUtils.isEmpty(mPingLunStr)) {
					new AddPingLunTask().execute();
				}
			}
			break;
		}
		super.onActivityResult(resultCode, requestCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pinglun_back_btn:
			finish();
			break;
		case R.id.dianzan_love://点赞
			// The login state counts only when the stored ISLOGIN string is exactly "1"; otherwise
			// the login screen opens.
			if (!SharedPreferencesTools.getString(PingLunDetails.this,SPUtil.ISLOGIN, "").equals("1")) {
				Intent intent = new Intent(PingLunDetails.this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (SharedPreferencesTools.hasCompany(PingLunDetails.this,"请您先注册公司后评论")) {
					new GetDianZanTask().execute();
				}
			}
			break;
		case R.id.pinglun_editview://添加评论
			if (!SharedPreferencesTools.getString(PingLunDetails.this,SPUtil.ISLOGIN, "").equals("1")) {
				Intent intent = new Intent(PingLunDetails.this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (SharedPreferencesTools.hasCompany(PingLunDetails.this,"请您先注册公司后评论")) {
					// Cleared so that a new comment from the bottom bar is never sent as a reply
					// left over from an earlier tap.
					revuser_id = "";
					Intent intent = new Intent(PingLunDetails.this,SingleRecordActivity.class);
					intent.putExtra("recordName", 14);//点击评论
					intent.putExtra("content", "");
					startActivityForResult(intent, 14);
				}
			}
			break;
		}
	}
	
	/**
	 * 获取评论
	 */
	private class GetPingLunTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			showProgress("正在加载...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Writes the activity-level resultStr that onPostExecute reads. A thrown request
				// leaves it null.
				resultStr = DataUtil.getLovePingLun(mPage * 10, 10,mActivityId);
			} catch (Exception e) {
				resultStr = null;
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			// A failed load-more rolls mPage back so the next pull asks for the same page again.
			if (resultStr == null && mPage > 0) {
				mPage--;
			}
			// Message "1" appends the page and refreshes the count; "3" and any other value leave
			// the list as it is.
			if (resultStr != null && !TextUtils.isEmpty(resultStr.getMsg())) {
				if (resultStr.getMsg().equals("1")) {
					mPingLunBeans.addAll(resultStr.getResult());
					mAdapter.notifyDataSetChanged();
					mPingLunNum.setText(resultStr.getCount()+"人评论");
				} else if (resultStr.getMsg().equals("3")) {
				}
			}
			onLoad();
		}
	}
	
	/**
	 * 评论
	 */
	private class AddPingLunTask extends AsyncTask<Void, Void, Integer> {

		/**
		 * Shadows the activity's resultStr, so adding a comment does not overwrite the last loaded
		 * page.
		 */
		private AddPingLunBean resultStr;

		@Override
		protected void onPreExecute() {
			showProgress("正在添加...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Sends the reply target, the anonymity flag as a string, the activity, the stored
				// "userId", the text and the publisher's phone.
				resultStr = DataUtil.addLovePingLun(revuser_id, isNiMing + "",mActivityId,
						SharedPreferencesTools.getString(PingLunDetails.this,"userId", ""), mPingLunStr,masterCellphone);
			} catch (Exception e) {
				revuser_id = "";
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);

			if (resultStr == null) {
				T.showMessage(PingLunDetails.this, "添加评论失败");
				revuser_id = "";
			} else if (resultStr.getMsg().equals("1")) {
				T.showMessage(PingLunDetails.this, "评论成功");
				revuser_id = "";
				// After a successful comment, the list is emptied and reloaded from page 0 so the
				// new comment appears in server order.
				mPage = 0;
				mPingLunBeans.clear();
				mAdapter.notifyDataSetChanged();
				new GetPingLunTask().execute();
			} else {
				revuser_id = "";
				T.showMessage(PingLunDetails.this, "添加评论失败");
			}

		}

	}
	
	private class GetDianZanTask extends AsyncTask<Void, Void, Integer> {

		/**
		 * Local result, separate from the activity's comment result field.
		 */
		private LoveDianZanRen resultStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				resultStr = DataUtil.getDianZanRen(mActivityId,SharedPreferencesTools.getString(PingLunDetails.this,"userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Message "1" rebuilds the liker string in the same reversed order as onCreate.
			// Message "4" shows the already-liked notice, and any other reply is ignored.
			if (resultStr != null && resultStr.getMsg().equals("1")) {
				mDianZanRenStr = "";
				dianZanRens.clear();
				dianZanRens.addAll(resultStr.getResult());
				for (int i = 0; i < dianZanRens.size(); i++) {
					mDianZanRenStr = dianZanRens.get(i).getUserName() +"  "+ mDianZanRenStr;
				}
				mGridView.setText(mDianZanRenStr);
			} else if (resultStr != null && resultStr.getMsg().equals("4")) {
				T.showMessage(PingLunDetails.this, "已点过赞");
			}

		}

	}

}

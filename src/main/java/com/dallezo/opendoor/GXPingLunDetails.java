/*
 * Shows a posting's header (title, logo, publisher) above a paged list of its comments, and lets a
 * logged-in user with a company like the posting or add a comment or reply. The first comments and
 * likers arrive as intent extras. Pull-to-refresh and load-more fetch further pages of 10 on a
 * background task. A comment is written in SingleRecordActivity, and its result starts
 * AddPingLunTask, which on success clears the list and reloads from page 0. The tasks share mPage,
 * the mPingLunBeans list the adapter reads, the outer resultStr, and the reply target revuser_id.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.LovePingLunAdapter;
import com.dallezo.opendoor.bean.AddPingLunBean;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.bean.LoveDianZanRen;
import com.dallezo.opendoor.bean.LoveDzPerson;
import com.dallezo.opendoor.bean.LovePingLunBean;
import com.dallezo.opendoor.bean.LovePingLunResult;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GXPingLunDetails extends SwipeBackActivity  implements View.OnClickListener {

	private RelativeLayout mPingLunView;
	private RelativeLayout mDianZanBtn;
	private TextView mBackView;
	private MyListView mListView;
	private View mHeaderView;
	private int mPage;
	private ImageLoader mImageLoader;
	private RoundAngleImageView mUserPic;
	private TextView mUserName;
	private TextView mFaBuRen;
	private TextView mPingLunNum;
	private TextView mDianZanView;
	private LovePingLunAdapter mAdapter;
	/**
	 * The adapter is built on this same list instance, so clearing or appending here followed by
	 * notifyDataSetChanged is how every reload reaches the screen.
	 */
	private ArrayList<LovePingLunResult> mPingLunBeans=new ArrayList<LovePingLunResult>();
	private DisplayImageOptions mOptions;
	private String mActivityId;
	private String mPingLunStr;
	private LoveDianZanRen mDianZanBean;
	private String mDianZanRenStr;
	private LovePingLunAdapter.CompletePingLun mCompletePingLun;
	/**
	 * Anonymity flag returned by the comment editor; it is sent to the server as its decimal
	 * string.
	 */
	private int isNiMing=0;
	/**
	 * Holds the messageId of the row being replied to; every add attempt resets it to "" so a
	 * later plain comment is not sent as a reply.
	 */
	private String revuser_id = "";
	private ArrayList<LoveDzPerson> dianZanRens=new ArrayList<LoveDzPerson>();
	/**
	 * Starts as the comment page passed in the intent and is overwritten by each GetPingLunTask
	 * response.
	 */
	private LovePingLunBean resultStr;
	private GongXuBean2 loveBean;
	private String masterCellphone;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_pinglun_end);
		final Intent intent=getIntent();
		resultStr=(LovePingLunBean) intent.getSerializableExtra("pingLunBean");
		loveBean=(GongXuBean2) intent.getSerializableExtra("gongXuBean");
		mActivityId=intent.getStringExtra("mGXId");
		mDianZanBean=(LoveDianZanRen) intent.getSerializableExtra("mDianZanBean");
		// Each name is prepended, so the list [A, B] yields "B  A  ", with the last liker shown
		// first.
		if(mDianZanBean!=null && mDianZanBean.getResult()!=null){
			mDianZanRenStr="";
			dianZanRens.clear();
			dianZanRens.addAll(mDianZanBean.getResult());
			for(int i=0;i<dianZanRens.size();i++){
				mDianZanRenStr=dianZanRens.get(i).getUserName()+"  "+mDianZanRenStr;
			}
		}
		if(resultStr!=null){
			mPingLunBeans.addAll(resultStr.getResult());
		}
		mImageLoader = ImageLoader.getInstance();
		mOptions=ImageLoaderUtils.getCompanyDisplayImageOptions();
		// initView reads resultStr and mDianZanRenStr, so the extras must be read first; setData
		// fills header views, so it must run after initView.
		initView();
		setData();
	}
	
	@SuppressLint("NewApi")
	private void setData() {
		// The phone number kept here is sent with every new comment in AddPingLunTask.
		masterCellphone=loveBean.getTel();
		mUserName.setText(loveBean.getTitle());
		mImageLoader.displayImage(loveBean.getCompLogo(), mUserPic,mOptions);
		mFaBuRen.setText("发布人: "+loveBean.getFbr());
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initView() {
		mBackView=(TextView) findViewById(R.id.pinglun_back_btn);
		mListView=(MyListView) findViewById(R.id.all_pinglun_listview);
		mPingLunView=(RelativeLayout) findViewById(R.id.pinglun_editview);
		mDianZanBtn=(RelativeLayout) findViewById(R.id.dianzan_love);
		// Inflated without a parent and added as a list header, so it scrolls together with the
		// comments.
		mHeaderView=LayoutInflater.from(this).inflate(R.layout.layout_gxpinglun_header, null);
		mUserPic=(RoundAngleImageView) mHeaderView.findViewById(R.id.gx_details_pic);
		mUserName=(TextView) mHeaderView.findViewById(R.id.gx_details_name);
		mFaBuRen=(TextView) mHeaderView.findViewById(R.id.gx_details_qianming);
		mPingLunNum=(TextView) mHeaderView.findViewById(R.id.pinglun_num_view);
		if(resultStr!=null){
			mPingLunNum.setText(resultStr.getCount()+"人评论");
		}else{
			mPingLunNum.setText(0+"人评论");
		}
		
		mDianZanView=(TextView) mHeaderView.findViewById(R.id.all_pinglun_persons);
		mDianZanView.setText(mDianZanRenStr);
		mListView.addHeaderView(mHeaderView);
		// Called by the adapter when a comment row is chosen for reply: messageId becomes the
		// reply target and receiverId is passed to the editor as userName. An ISLOGIN value of "1"
		// counts as logged in; anything else opens the login screen.
		mCompletePingLun=new LovePingLunAdapter.CompletePingLun() {
			@Override
			public void onCompletePingLun(String messageId,String receiverId) {
				revuser_id=messageId;
					String userId=SharedPreferencesTools.getString(GXPingLunDetails.this, SPUtil.ISLOGIN, "");
					if(userId.equals("1")){
						if(SharedPreferencesTools.hasCompany(GXPingLunDetails.this, "请您先注册公司后评论")){
							Intent intent=new Intent(GXPingLunDetails.this, SingleRecordActivity.class);
							intent.putExtra("recordName", 14);
							intent.putExtra("content", "");
							intent.putExtra("userName", receiverId);
							startActivityForResult(intent, 14);
						}
					
					}else{
						Intent intent=new Intent(GXPingLunDetails.this, LoginActivity.class);
						startActivity(intent);
					}
				}
		};
		mAdapter=new LovePingLunAdapter(this, mPingLunBeans,mCompletePingLun);
		mListView.setAdapter(mAdapter);
		mListView.setTitlecode("nodingwei");
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		//设置上拉下拉刷新 监听
		mListView.setXListViewListener(new MyListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 0 and empties the list at once; pull-refresh stays
				// disabled until onLoad runs after the fetch.
				mPage=0;
				Log.e("TAG", "mPage = "+mPage);
				mPingLunBeans.clear();
				mAdapter.notifyDataSetChanged();
				mListView.setPullRefreshEnable(false);
				new GetPingLunTask().execute();
			}

			@Override
			public void onLoadMore() {
			// Each load-more asks for the next page; load-more stays disabled until onLoad
			// re-enables it.
			mPage++;
			Log.e("TAG", "mPage = "+mPage);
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
	 * Runs after every comment fetch, whether it succeeded or not, so both pull directions are
	 * always re-enabled.
	 */
	private void onLoad() {
		 // 下拉刷新,上拉加载可使用
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mListView.setRefreshTime("刚刚");
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
	}
	    private class GetPingLunTask extends AsyncTask<Void, Void, Integer> {

			@Override
			protected void onPreExecute() {
				showProgress("正在加载...");
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				try {
					// The offset is page times page size: with mPage 2 it requests 10 rows
					// starting at row 20.
					resultStr=DataUtil.getGXPingLun(mPage*10,10,mActivityId);
				
				} catch (Exception e) {
					closeProgress();
					// A null result makes onPostExecute skip the list update, leaving the list as
					// it was.
					resultStr=null;
					e.printStackTrace();
				}
				return 1;
			}

			@Override
			protected void onPostExecute(Integer result) {
				closeProgress();
				super.onPostExecute(result);
				// Only msg "1" appends rows and updates the count; msg "3" and other values leave
				// the list unchanged.
				if(resultStr!=null&&!TextUtils.isEmpty(resultStr.getMsg())){
				if(resultStr.getMsg().equals("1")){
							mPingLunBeans.addAll(resultStr.getResult());
							mAdapter.notifyDataSetChanged();
							mPingLunNum.setText(resultStr.getCount()+"人评论");
					}
				else if(resultStr.getMsg().equals("3")){
						
					}
				}
				onLoad();
			}
		}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The editor's outcome is read from resultCode, not requestCode; 14 carries the entered
		// text.
		switch (resultCode) {
		case 1:
			if (requestCode == 4) {
				finish();
			}
			break;
		case 14:
			if (data != null) {
				mPingLunStr = data.getStringExtra("recordName");
				isNiMing=data.getIntExtra("isNiMing", 0);
				Log.e("TAG", "评论内容 = "+mPingLunStr);
				// Empty text is dropped, so no request is made for a blank comment.
				if(!TextUtils.isEmpty(mPingLunStr)){
					new AddPingLunTask().execute();
				}
			} 
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pinglun_back_btn:
			finish();
			break;
		case R.id.dianzan_love://点赞
			String userId=SharedPreferencesTools.getString(this, SPUtil.ISLOGIN, "");
			if(userId.equals("1")){
				if(SharedPreferencesTools.hasCompany(this, "请您先注册公司后评论")){
					// The like request always uses the stored userId; the reply reports the full
					// current liker list.
					new GetDianZanTask().execute();
				}
			}else{
				Intent intent2=new Intent(this, LoginActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.pinglun_editview:
			String userId2=SharedPreferencesTools.getString(this, SPUtil.ISLOGIN, "");
			if(userId2.equals("1")){
				if(SharedPreferencesTools.hasCompany(this, "请您先注册公司后评论")){
					// Unlike the reply path, no userName extra is passed; revuser_id is normally
					// "" here because each add attempt clears it.
					Intent intent=new Intent(this, SingleRecordActivity.class);
					intent.putExtra("recordName", 14);
					intent.putExtra("content", "");
					startActivityForResult(intent, 14);
				}
			}else{
				Intent intent=new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
}  
	
		private class GetDianZanTask extends AsyncTask<Void, Void, Integer> {
		 /**
		  * This field hides the activity's resultStr, so a like response never replaces the
		  * comment data.
		  */
		 private LoveDianZanRen resultStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				 resultStr=DataUtil.addGXDianZanRen(mActivityId, SharedPreferencesTools.getString(GXPingLunDetails.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// msg "1" rebuilds the liker string in the same prepend order as onCreate; msg "4"
			// only shows a toast; any other msg gives no feedback.
			if(resultStr!=null&&resultStr.getMsg().equals("1")){
				mDianZanRenStr="";
			dianZanRens.clear();
			dianZanRens.addAll(resultStr.getResult());
			for(int i=0;i<dianZanRens.size();i++){
				mDianZanRenStr=dianZanRens.get(i).getUserName()+"  "+mDianZanRenStr;
			}
			mDianZanView.setText(mDianZanRenStr);
			}
			else if(resultStr!=null&&resultStr.getMsg().equals("4")){
				T.showMessage(GXPingLunDetails.this, "已点过赞");
			}
		}
		}
		 
		
		private class AddPingLunTask extends AsyncTask<Void, Void, Integer> {
			 /**
			  * This field also hides the outer resultStr, keeping the add response apart from the
			  * comment page.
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
					   // Sends the reply target, anonymity flag, posting id, current user id, text
					   // and the posting's phone number.
					   resultStr=DataUtil.addGXPingLun(revuser_id, String.valueOf(isNiMing),
							mActivityId, SharedPreferencesTools.getString(GXPingLunDetails.this, "userId", ""), mPingLunStr, masterCellphone);
			} catch (Exception e) {
				closeProgress();
				revuser_id="";
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			// On success the list is cleared and refetched from page 0 so the new comment appears
			// in server order; both failure branches only clear the reply target.
			if(resultStr!=null&&resultStr.getMsg().equals("1")){
				T.showMessage(GXPingLunDetails.this, "评论成功");
				revuser_id="";
				mPage=0;
				mPingLunBeans.clear();
				mAdapter.notifyDataSetChanged();
				new GetPingLunTask().execute();
			}
			else if(resultStr==null){
				T.showMessage(GXPingLunDetails.this, "添加评论失败");
				revuser_id="";
			}
			else{
				T.showMessage(GXPingLunDetails.this, "添加评论失败");
				revuser_id="";
			}
		}
		}
}

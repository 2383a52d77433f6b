/*
 * Shows a paged list of "love" entries filtered by gender, type and the device's location. The
 * location client is started on create and on each refresh or load-more; when a "dingwei.love"
 * broadcast arrives, the receiver copies coordinates and city from the application object and
 * starts GetLoveTask. That task stops the location client and fetches ten entries at offset
 * mPage*10. It appends those with role 1 and advances mPage. The gender buttons and the selector's
 * result clear the list and reset the page before fetching again.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dallezo.opendoor.adapter.LoveAdapter;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.bean.LoveListBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

import java.util.ArrayList;

public class LoveActivity extends SwipeBackActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
private TextView mBackView;
private TextView mLoveFaBu;
private RelativeLayout mMan;
private RadioButton mShaiXuan;
private RelativeLayout mWoMan;
private MyListView mListView;

private LoveAdapter mAdapter;

/**
 * Start from the application's last known values and are refreshed by the receiver; x is passed on
 * as "lat" and y as "lng" to the detail screen.
 */
private String x="",y="";
private String mCity;

private String mUserSex;

/**
 * "5" is set by default and by the filter button, "2" by the man button and "1" by the woman
 * button.
 */
private String mGender="5";
/**
 * Zero-based page index: a request starts at offset mPage*10, so page 2 asks for entries 20 to 29.
 * It advances only after a successful response.
 */
private int mPage=0;
private LocationClient mLocationClient;
/**
 * Either every type from 1 to 8 as a comma list, or the single type chosen in the selector.
 */
private String mType="1,2,3,4,5,6,7,8";
private ArrayList<LoveBean> mActivityList=new ArrayList<LoveBean>();//返回的约吧列表数据


@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.love_main);
	mLocationClient=((MyApplication)getApplication()).mLocationClient;
	x=((MyApplication)getApplication()).x;
	y=((MyApplication)getApplication()).y;
	mCity=((MyApplication)getApplication()).mCity;
	((MyApplication)getApplication()).code="love";
	initView();
	InitLocation();
}
/**
 * Asks for a fix every 1000 ms with coordinates and an address; requests keep repeating until
 * stop() is called by GetLoveTask or onPause.
 */
private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		int span = 1000;
		option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();//开始定位
}

@Override
protected void onResume() {
	super.onResume();
	//注册接收定位结果的广播
			IntentFilter filter=new IntentFilter();
			filter.addAction("dingwei.love");
			registerReceiver(receiver, filter);
	}

	@Override
protected void onPause() {
		unregisterReceiver(receiver);
		if(mLocationClient!=null){
			mLocationClient.stop();
		}
		super.onPause();
	}

@Override
protected void onDestroy() {
	super.onDestroy();
	}
@SuppressLint("NewApi")
private void initView() {
mBackView=(TextView) findViewById(R.id.love_main_back);
mLoveFaBu=(TextView) findViewById(R.id.love_main_fabu);
mMan=(RelativeLayout) findViewById(R.id.love_man);
mShaiXuan=(RadioButton) findViewById(R.id.love_shaixuan);
mWoMan=(RelativeLayout) findViewById(R.id.love_womman);
mListView=(MyListView) findViewById(R.id.love_listview);
mListView.setTitlecode("dingwei");
mListView.setPullLoadEnable(true);
mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
mListView.setXListViewListener(new MyListView.IXListViewListener() {
	
	@Override
	public void onRefresh() {
		// A refresh empties the list and restarts location; the list is reloaded only when the
		// next location broadcast starts GetLoveTask.
		mPage=0;
		mActivityList.clear();
		mAdapter.notifyDataSetChanged();
		mLocationClient.start();
	}
	
	@Override
	public void onLoadMore() {
		// Keeps mPage and the current list, so the task started by the next location broadcast
		// appends the following page.
		mLocationClient.start();
	}
});
mAdapter=new LoveAdapter(this, mActivityList);
mListView.setAdapter(mAdapter);
mBackView.setOnClickListener(this);
mLoveFaBu.setOnClickListener(this);
mMan.setOnClickListener(this);
mShaiXuan.setOnClickListener(this);
mWoMan.setOnClickListener(this);
mListView.setOnItemClickListener(this);
}




@Override
public void onClick(View v) {
switch (v.getId()) {
case R.id.love_main_back:
	  	finish();
	break;
case R.id.love_main_fabu:
	Intent intent;
	// The user counts as logged in only when ISLOGIN is exactly "1"; otherwise the login screen
	// opens instead.
	if (!SharedPreferencesTools.getString(this,SPUtil.ISLOGIN, "").equals("1")){
		intent=new Intent(this, LoginActivity.class);
		startActivity(intent);
		return;
	}
	mUserSex=SharedPreferencesTools.getString(this, "userSex", "");
		// Stops when hasCompany returns false; its message asks the user to register a company and
		// complete their gender.
		if (!SharedPreferencesTools.hasCompany(this,"请您先注册公司并且在个人资料中完善性别信息")){
		return;
	}
	if (TextUtils.isEmpty(mUserSex)){
		T.showMessage(this, "请在个人资料中完善性别信息后发布");
		return;
	}
	fabuLove();
	break;
case R.id.love_man:
	// The gender buttons fetch at once with the last stored coordinates instead of waiting for a
	// new location fix.
	mGender="2";
	changeSelectColor(0);
	mPage=0;
	mActivityList.clear();
	mAdapter.notifyDataSetChanged();
	new GetLoveTask().execute();
	break;
case R.id.love_shaixuan:
	mGender="5";
	changeSelectColor(1);
	 // The selector's answer comes back through onActivityResult under request code 0.
	 intent=new Intent(this, LoveSelector.class);
	intent.putExtra("isSingle", true);
	intent.putExtra("isShaiXuan",true);
	startActivityForResult( intent,0);
	break;
case R.id.love_womman:
	mGender="1";
	changeSelectColor(2);
	mPage=0;
	mActivityList.clear();
	mAdapter.notifyDataSetChanged();
	new GetLoveTask().execute();
	break;
default:
	break;
}
}

private void fabuLove() {
	Intent intent=new Intent(this, MyActionActivity.class);
	startActivity(intent);
}

/**
 * Highlights one of three tabs: 0 is man, 1 is filter and 2 is woman; the other two get the
 * unselected colour.
 */
private void changeSelectColor(int position){
switch (position) {
case 0:
	mMan.setBackgroundColor(getResources().getColor(R.color.love_select_true));
	mShaiXuan.setBackgroundColor(getResources().getColor(R.color.love_select_false));
	mWoMan.setBackgroundColor(getResources().getColor(R.color.love_select_false));
	break;
case 1:
	mMan.setBackgroundColor(getResources().getColor(R.color.love_select_false));
	mShaiXuan.setBackgroundColor(getResources().getColor(R.color.love_select_true));
	mWoMan.setBackgroundColor(getResources().getColor(R.color.love_select_false));
	break;
case 2:
	mMan.setBackgroundColor(getResources().getColor(R.color.love_select_false));
	mShaiXuan.setBackgroundColor(getResources().getColor(R.color.love_select_false));
	mWoMan.setBackgroundColor(getResources().getColor(R.color.love_select_true));
	break;

default:
	break;
}
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Position 0 to 7 becomes type position+1, so position 3 gives "4"; position 8 means all
	// types. A missing extra reads as 0 and gives type "1".
	if(resultCode==1&&data!=null){
		if(data.getIntExtra("position", 0)!=8)
			mType=String.valueOf(data.getIntExtra("position", 0)+1);
		else
			mType="1,2,3,4,5,6,7,8";
		mPage=0;
		mActivityList.clear();
		mAdapter.notifyDataSetChanged();
		new GetLoveTask().execute();
	}
}

private BroadcastReceiver receiver=new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		// Each broadcast starts a new task, so repeated location fixes would append further pages.
		if("dingwei.love".equals(action)){
			x=((MyApplication)getApplication()).x;
			y=((MyApplication)getApplication()).y;
			mCity=((MyApplication)getApplication()).mCity;
			System.out.println("***********"+x+"***********"+y);
			T.showMessage(LoveActivity.this, "定位到您的位置，为您加载约吧信息");
			new GetLoveTask().execute();
		}
	}
};


@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	// The row position is shifted by one, so row 1 maps to list index 0.
	String aid = mActivityList.get(position-1).getActivity().getId();
	K_staffBean staff = mActivityList.get(position-1).getStaff();
	UserInfoBean userBeanto = new UserInfoBean();
	// Without a staff member, an empty UserInfoBean is still passed to the details screen.
	if (staff!=null){
		userBeanto.setUserName(staff.getName());
		userBeanto.setUserPhone(staff.getTel());
		userBeanto.setUserPic(staff.getStaffimg());
		userBeanto.setUserId(staff.getId());
		userBeanto.setOpenFireName(staff.getOpenfirename());
	}
	Intent intent = new Intent(this, LoveDetails.class);
	intent.putExtra("activity_id", aid);
	intent.putExtra("lat", x);
	intent.putExtra("lng", y);
	intent.putExtra("userBeanto",userBeanto);
	
	startActivity(intent);
}
private class GetLoveTask extends AsyncTask<Void, Void, Integer>{
	
	private LoveListBean resultBean;
	@Override
	protected void onPreExecute() {
		// Stopping the repeating location requests prevents further broadcasts from starting
		// overlapping loads.
		if (mLocationClient!=null){
		mLocationClient.stop();
		}
		showProgress("正在加载...");
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// Asks for ten entries starting at mPage*10, filtered by the current gender, city,
			// coordinates and type.
			resultBean=DataUtil.getAllLove(mGender, mCity, x, y, mPage*10, 10, mType);
		} catch (Exception e) {
			// On failure resultBean stays null, so onPostExecute shows the "no more items"
			// message.
			closeProgress();
			e.printStackTrace();
		}
		return 1;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		closeProgress();
		// Only msg "1" counts as success. mPage advances even if every returned entry is skipped
		// because its role is not 1.
		if(resultBean!=null&&resultBean.getMsg().equals("1")){
			for (LoveBean activityBean : resultBean.getResult()) {
				if(activityBean.getActivity().getRole()==1) {
					mActivityList.add(activityBean);
					mAdapter.notifyDataSetChanged();
				}
			}
			mPage++;
		}else{
			T.showMessage(LoveActivity.this, "没有更多项");
		}
		// Both the refresh and the load-more indicators are stopped whatever the outcome.
		onLoad();
	}
}
private void onLoad() {
	mListView.stopRefresh();
	mListView.stopLoadMore();
	mListView.setRefreshTime("刚刚");
}
}

/*
 * Shows nearby companies and their users as an expandable list, grouped by company, filtered by an
 * industry id and a search phrase, and paged 20 at a time. A location fix is the trigger for
 * loading: the application broadcasts "dingwei.fujin", the receiver copies x and y from
 * MyApplication and starts GetNewDataTask, which stops the location client again so that one fix
 * gives one load. Pull refresh and load more only restart the location client, while the search
 * button and the industry dialog start the task directly with the last known x and y.
 * onPostExecute merges each page into the two lists the adapter holds.
 */
package com.dallezo.opendoor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.BaseActivity;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dallezo.opendoor.adapter.FuJinBaseAdapter;
import com.dallezo.opendoor.bean.ComplyBean;
import com.dallezo.opendoor.bean.FuJinBean;
import com.dallezo.opendoor.bean.HangyeBean;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.JsonUtil;
import com.dallezo.opendoor.util.ListTest;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.StringUtil;
import com.dallezo.opendoor.view.MyExpandableListView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.L;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

import java.util.ArrayList;
import java.util.List;

public final class FuJinActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, Handler.Callback{

	private EditText sousuoEditText;
	private TextView hangyeTextView;
	private ImageButton sousuoImageButton,quxiaoImageButton;
	private MyExpandableListView expandableListView;
	private FuJinBaseAdapter fuJinBaseAdapter;
	/**
	 * Last raw page, written by doInBackground and read in onPostExecute, where its size becomes
	 * count.
	 */
	private ArrayList<FuJinBean> fuJinBeans = new ArrayList<FuJinBean>();
	/**
	 * The adapter's group data, one ComplyBean per group; index i here matches index i of
	 * userlists.
	 */
	private ArrayList<ComplyBean> complyLists = new ArrayList<ComplyBean>();
	/**
	 * The adapter's child data; userlists.get(g).get(c) is child c of group g, so both lists must
	 * be cleared and appended together.
	 */
	private List<List<UserInfoBean>> userlists = new ArrayList<List<UserInfoBean>>();
	/**
	 * complyBeans and userInfos hold the last fetched page split by ListTest; setListData appends
	 * them to the adapter's lists.
	 */
	private ArrayList<ComplyBean> complyBeans = new ArrayList<ComplyBean>();
	private List<List<UserInfoBean>> userInfos = new ArrayList<List<UserInfoBean>>();
	/**
	 * Index of the single expanded group, or -1 when none is open.
	 */
	int expandFlag = -1;//控制列表的展开  
	/**
	 * Page number sent to the server; reset to 0 for a new query and advanced only after a full
	 * page of 20.
	 */
	private int page = 0 ;
	private int count = 0 ;
	/**
	 * 0 means the next result replaces the list, 1 means it is appended (load more).
	 */
	private int refresh = 1 ;
	private ArrayList<HangyeBean> hangyeBeans = new ArrayList<HangyeBean>();
	private boolean isSearch = false ;
	/**
	 * hangyeId and mohuChaxun are the industry and search filters sent with every request until
	 * changed.
	 */
	private String hangyeId = "";
	private String mohuChaxun = "";
	private long exitTime = 0;
	//百度地图相关
	private LocationClient mLocationClient;
	private ImageView iv_loading = null;
	private Animation  animation = null ;
	private String x = "";
	private String y = "";
	private Handler mHandler;
	/**
	 * True while a pull refresh or load more waits for a location fix and its data; it blocks
	 * repeated triggers and is cleared in onPostExecute or when the fetch fails.
	 */
	private boolean islaod = false;
	/**
	 * Stays true until the first location broadcast arrives, so onResume keeps restarting the
	 * client until one fix has been handled.
	 */
	private boolean isFrist = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fujin);
		init();
	}
	
	//初始化
	private void init(){
		// The LocationClient belongs to MyApplication; this activity only sets its options and
		// starts and stops it.
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		initHeaderView();
		initView();
		x = ((MyApplication) getApplication()).x;
		y = ((MyApplication) getApplication()).y;
		((MyApplication) getApplication()).code = "fujin";
		InitLocation();
		// Created in onCreate, so messages sent from the background task are handled on the UI
		// thread.
		mHandler = new Handler(this);
	}
	
	//初始化获取地址位置信息
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 设置发起定位请求的时间间隔
		int span = 1000;
		// Asks for a fix every 1000 ms; GetNewDataTask stops the client before loading so repeated
		// fixes do not start more tasks.
		option.setScanSpan(span);
		// 设置需要地址信息
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	 
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("dingwei.fujin");
		this.registerReceiver(receiver, filter);
		// Restarted before the first fix, or while a pull refresh or load more is still waiting;
		// otherwise fixes come from pull refresh and load more.
		if(!mLocationClient.isStarted() && (isFrist || islaod)){
			mLocationClient.start();
		}
		System.out.println("resume = " + mLocationClient.isStarted());
		super.onResume();
	}
	
	
	
	@Override
	protected void onPause() {
		// registered again in onResume
		unregisterReceiver(receiver);
		if (mLocationClient != null) {

			mLocationClient.stop();
		}
		super.onPause();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("dingwei.fujin".equals(action)){
				// Coordinates are read from MyApplication rather than the intent, so whatever set
				// them must do so before broadcasting.
				x =((MyApplication)getApplication()).x;
				y = ((MyApplication)getApplication()).y;
				L.e("您的位置信息输出---纬度x："+x+"  经度y:"+y);
				new GetNewDataTask().execute();
				isFrist = false;
			}
		}
	};
	
	//按两次退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press only records the time; a second within 2000 ms sends the user to the
		// home screen instead of finishing. Example: presses at 0 ms and 1500 ms go home, while 0
		// ms and 2500 ms show the message twice.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 需要按两次才能退出
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				T.showMessage(getApplicationContext(), "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				// 退到桌面
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void initView(){
		expandableListView = (MyExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
		// Pull load is enabled from the start; setListData turns it off once a page comes back
		// with fewer than 20 items.
		expandableListView.setTitlecode("dingwei");
		expandableListView.setPullLoadEnable(true);
		expandableListView.setOnGroupClickListener(this);
		expandableListView.setOnChildClickListener(this);
		
		fuJinBaseAdapter = new FuJinBaseAdapter(this, userlists,complyLists,expandableListView);
		try {
			expandableListView.setAdapter(fuJinBaseAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		expandableListView.setXListViewListener(new MyExpandableListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						Log.e("TAG", "onRefresh");
						((MyApplication) getApplication()).code = "fujin";
						// A refresh starts no request itself: it resets paging, restarts location,
						// and the list is replaced when the location broadcast runs GetNewDataTask
						// with page 0 and refresh 0.
						if(! islaod){
							expandableListView.setPullRefreshEnable(true);
							expandableListView.setnoPullLoadEnable(false);
							mohuChaxun = sousuoEditText.getText()
									.toString();
							page = 0;
							refresh = 0;
							// 重新定位，定位结果广播后再加载数据
							if (mLocationClient != null) {
								mLocationClient.start();
							}
							islaod = true;
						}
					}

					@Override
					public void onLoadMore() {
						Log.e("TAG", "onLoadMore");
						
						// Load more keeps the current page, which setListData already advanced,
						// and sets refresh to 1 so the next result is appended; pull refresh is
						// disabled until the load finishes.
						if(!islaod){
							islaod = true;
							refresh = 1;
							expandableListView.setPullRefreshEnable(false);
							mLocationClient.start();
						}
					}

				});
		
		iv_loading = (ImageView) findViewById(R.id.fujin_iv_loading) ;
		 animation = AnimationUtils.loadAnimation(this, R.anim.loading);  
	        LinearInterpolator lin = new LinearInterpolator();  
	        animation.setInterpolator(lin);  
	       
	        iv_loading.clearAnimation();
	        iv_loading.setVisibility(View.GONE);
	}
	
	private void initHeaderView(){
		hangyeTextView = (TextView) findViewById(R.id.hangyeTextView);
		// The industry list is parsed once here and reused by every opening of the selection
		// dialog.
		hangyeBeans = JsonUtil.getHangyeData(StringUtil.getStrForJson("hangye.js", this));
		sousuoEditText = (EditText) findViewById(R.id.sousuoEditTextView);
		quxiaoImageButton = (ImageButton) findViewById(R.id.quxiaoImageButton);
		sousuoImageButton = (ImageButton) findViewById(R.id.sousuoImageButton);
		
		quxiaoImageButton.setVisibility(View.GONE);
		sousuoImageButton.setOnClickListener(this);
		quxiaoImageButton.setOnClickListener(this);
		hangyeTextView.setOnClickListener(this);
		
		L.e("行业id--"+hangyeId);
		
		sousuoEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The cancel button sets the field non focusable, so touching it while the button
				// is hidden makes it focusable again; returning false lets the normal touch
				// handling open the keyboard.
				if(quxiaoImageButton.getVisibility()==View.GONE){
					sousuoEditText.setFocusable(true);  //获取焦点
					sousuoEditText.setFocusableInTouchMode(true);
					sousuoEditText.requestFocus();   
		        }
				return false;
			}
		});
		
		sousuoEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The cancel button is shown only while the text contains something besides
				// spaces.
				if (TextUtils.isEmpty(sousuoEditText.getText().toString()
						.trim().replaceAll(" ", ""))) {
					quxiaoImageButton.setVisibility(View.GONE);
				} else {
					quxiaoImageButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	//弹出行业选择适配对话框
	private void hangyeDialog(final ArrayList<HangyeBean> hangyeBeans){
		// Names are built in the same order as hangyeBeans, so the dialog's which index picks the
		// matching bean.
		String str[] = new String[hangyeBeans.size()];
		for (int i = 0; i < hangyeBeans.size(); i++){
			str[i] = hangyeBeans.get(i).getHangyeName();
		}
		new AlertDialog.Builder(this)
				.setTitle("请选择行业")
				.setIcon(R.drawable.down_ok)
				.setAdapter(
						new ArrayAdapter<String>(FuJinActivity.this,R.layout.hangye_item,str),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								hangyeTextView.setText(hangyeBeans.get(which).getHangyeName());
								// Choosing an industry starts a fresh first page at once with the
								// current coordinates, without waiting for a new location fix.
								hangyeId = hangyeBeans.get(which).getHangyeId();
								Log.e("TAG", "hangyeId = " + hangyeId);
								isSearch = true;
								page = 0;
								refresh = 0;
								qingkongData();
								new GetNewDataTask().execute();
							}
						}).show();
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int position, long id) {
		System.out.println("********列表组监听*************");
		Log.e("TAG", "position = " + position +"   expandFlag = " + expandFlag);
		// Only one group is kept open. Example: with group 2 open, clicking 5 collapses 2 and
		// expands 5; clicking 5 again collapses it and sets expandFlag back to -1. Returning true
		// stops the list's own toggle from undoing this.
		if(expandFlag == -1)  {
			expandableListView.expandGroup(position);    
			expandableListView.setSelectedGroup(position);  
			expandFlag = position;
		}else if(expandFlag == position){//再次点击则收缩组项  
			expandableListView.collapseGroup(expandFlag);  
			expandFlag = -1;
		}else  {  
			expandableListView.collapseGroup(expandFlag);  
			expandableListView.expandGroup(position);    
			expandableListView.setSelectedGroup(position);  
			expandFlag = position;
		}
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Chat needs the saved login flag to equal "1" and a passing hasCompany check; a user not
		// logged in is sent to LoginActivity instead.
		if(SharedPreferencesTools.getString(this, SPUtil.ISLOGIN, "").equals("1")){
			
			if(SharedPreferencesTools.hasCompany(this, "请您先注册公司后聊天")){
				// Tapping your own entry does nothing. The group's company name is taken from
				// complyLists by the same groupPosition, relying on the two lists being parallel.
				if(! (userlists.get(groupPosition).get(childPosition).getUserId().equals(SharedPreferencesTools.getString(this,"userId","")))){
					Log.e("TAG", "name = " + userlists.get(groupPosition).get(childPosition).getUserName());
					Intent intent = new Intent(FuJinActivity.this,ChatActivity.class);
					intent.putExtra("code", "activity");
					intent.putExtra("userBeanto", userlists.get(groupPosition).get(childPosition));
					intent.putExtra("tocompName", complyLists.get(groupPosition).getCompName());
					startActivity(intent);
				}
			}
		
		}else{
			Intent loginIntent = new Intent(this,LoginActivity.class);
			startActivity(loginIntent);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuoImageButton:
			// A search clears the list at once and loads page 0 with the current text and the last
			// known coordinates.
			isSearch = true;
			mohuChaxun = sousuoEditText.getText().toString();
			page = 0;
			refresh = 0;
			qingkongData();
			new GetNewDataTask().execute();
			break;
		case R.id.quxiaoImageButton:
			InputcloseUtil.closeInputMethod(this);
			quxiaoImageButton.setVisibility(View.GONE);
			sousuoEditText.getText().clear();
			sousuoEditText.setFocusable(false);
			break;
		case R.id.hangyeTextView:
			hangyeDialog(hangyeBeans);
			break;
		default:
			break;
		}
	}
	
	private void qingkongData() {
		userlists.clear();
		complyLists.clear();
		// Clearing the lists the adapter was built on, then notifying, empties the visible list.
		expandableListView.requestLayout();
		fuJinBaseAdapter.notifyDataSetChanged();
	}
	
	private void onLoad() {
		expandableListView.stopRefresh();
		expandableListView.stopLoadMore();
		expandableListView.setRefreshTime("刚刚");
	}
	
	private void setListData(String dbCode){
		// Both checks can clear the list; isSearch is reset here so only the first result after a
		// search or industry choice is forced to replace the list.
		if(refresh == 0){
			qingkongData();
		}
		if(isSearch){
			qingkongData();
			isSearch = false;
		}
		userlists.addAll(userInfos);
		complyLists.addAll(complyBeans);
		expandableListView.requestLayout();
		fuJinBaseAdapter.notifyDataSetChanged();
		expandableListView.setPullLoadEnable(true); 
		System.out.println("count----个数"+count);
		// A short page ends paging. Example: 20 items advance page from 0 to 1 and keep load more;
		// 13 items disable load more and leave page unchanged.
		if(count >=0 && count < 20){
			expandableListView.setPullLoadEnable(false); 
		}else{
			page++;
		}
	}

	private class GetNewDataTask extends AsyncTask<Void, Void, Integer>{
		private boolean flag = false ;
		@Override
		protected void onPreExecute() {
			if(mLocationClient != null){
				// Stopping location first means a refresh or load more gets one request per fix,
				// not one per second.
				mLocationClient.stop();
			}
			showProgress("正在加载...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Log.e("TAG", "task --- hangyeId = " + hangyeId);
				// Requests 20 items of the current page, filtered by the saved userId, industry,
				// search phrase and coordinates.
				ArrayList<FuJinBean> beans = DataUtil.getFuJinData(SharedPreferencesTools.getString(FuJinActivity.this,"userId",""), hangyeId, mohuChaxun, x, y, "20", page+"");
				fuJinBeans = beans ;
				complyBeans = ListTest.getComBeans(fuJinBeans);
				userInfos =  ListTest.getUserInfoLists(fuJinBeans);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				closeProgress();
				islaod = false;
				// On failure the message makes handleMessage call onLoad on the UI thread, ending
				// the pull refresh and load more indicators.
				mHandler.sendEmptyMessage(1);
				flag = false;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			closeProgress();
			// Reset before the data is merged so a new refresh or load more is accepted again.
			islaod =false;
			onLoad();
			expandableListView.setPullRefreshEnable(true);
			expandableListView.setPullLoadEnable(true);
			iv_loading.clearAnimation();
			iv_loading.setVisibility(View.GONE);
			if(flag){
				count = fuJinBeans.size();
				if(count>=0){
					setListData(1+"");
				}else{
					expandableListView.setPullLoadEnable(false); 
				}
			}else{
				// A failed first page turns off load more, since there is nothing to continue
				// from.
				if(page == 0){
					expandableListView.setPullLoadEnable(false); 
				}
				T.showMessage(FuJinActivity.this, "数据加载失败。。。");
			}
			
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		onLoad();
		return false;
	}

}

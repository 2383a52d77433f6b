/*
 * Shows two paged lists of supply and demand posts, switched by two radio buttons, with a keyword
 * search, an industry filter and a button that opens the publishing screen for users who are
 * logged in and have a company. Each list has its own AsyncTask that fetches a 10-item page
 * through DataUtil.getGongXuData on a background thread. On the main thread, setGongData or
 * setXuData then merges that page into the accumulated list, sorts it and hands a new list to the
 * adapter. Pull-to-refresh does not fetch at once: it starts the location client, and the
 * "dingwei.gongxu" broadcast handled by receiver copies the new x and y and starts the fetch for
 * the list or lists that asked. Page counters, the isglaod/isxlaod busy flags and the isgorx
 * marker are shared between the list listeners, the tasks and the receiver.
 */
package com.dallezo.opendoor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dallezo.opendoor.adapter.GongXuAdapter;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.bean.HangyeBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.JsonUtil;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.StringUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 供需信息页面
 */
public class GongXuActivity extends SwipeBackActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private RadioButton gongBt,xuBt;//供、需
	private MyListView gongListView,xuListView;//列表
	private Button writeBt;//发布
	private TextView mBackBtn,tv;//返回、行业
	private EditText mSearchEditText;//搜索输入框
	private ImageButton mCancelBtn, searchButton;//取消、搜索按钮
	private GongXuAdapter gongAdapter,xuAdapter;//列表适配器
	private ArrayList<GongXuBean2> gongList=new ArrayList<GongXuBean2>();//存放所有的数据集合
	private ArrayList<GongXuBean2> gongpaixuList=new ArrayList<GongXuBean2>();//排序后的数据集合
	private ArrayList<GongXuBean2> gongBeans=new ArrayList<GongXuBean2>();//当前请求的数据
	/**
	 * gpage is the page number sent with the next request and grows by one after each merged page;
	 * gcount is the size of the last page; grefresh is 0 after a pull-to-refresh and 1 after a
	 * load-more, and 0 makes setGongData drop earlier items.
	 */
	private int gpage=0,gcount=0,grefresh=1;//页码、返回数据的个数
	private ArrayList<GongXuBean2> xuList=new ArrayList<GongXuBean2>();//存放所有的数据集合
	private ArrayList<GongXuBean2> xupaixuList=new ArrayList<GongXuBean2>();//排序后的数据集合
	private ArrayList<GongXuBean2> xuBeans=new ArrayList<GongXuBean2>();//当前请求的数据
	/**
	 * Same roles as gpage, gcount and grefresh, for the demand list.
	 */
	private int xpage=0,xcount=0,xrefresh=1;//页码、返回数据的个数
	/**
	 * Only "jl" selects julipaixu in setGongData and setXuData; any other value, including the
	 * "time" set here, sorts by date.
	 */
	private String paixucode="time";//排序类型：jl距离，time时间
	private ArrayList<HangyeBean> hangyeBeans=new ArrayList<HangyeBean>();//行业数据集合
	
	/**
	 * Set by a search or an industry choice so that the next merge starts from an empty list;
	 * setGongData and setXuData set them back to false.
	 */
	private boolean gongisSearch=false,xuisSearch=false;//是否是搜索
	/**
	 * "gong" shows the supply list and any other value shows the demand list; chageView and
	 * onItemClick both read it to pick the list.
	 */
	private String chage="gong";
	/**
	 * Start at "0" so that the first merge in each list clears it; setGongData and setXuData then
	 * store the "1" passed by the tasks.
	 */
	private String gongDBcode="0",xuDBcode="0";
	/**
	 * Sent with every request; it stays empty until a choice is made in hangyeDialog.
	 */
	private String hangyeId="";//行业id
	/**
	 * Copied from the search box only on a search, a refresh or an industry pick, so typing alone
	 * does not change the requests.
	 */
	private String mohuChaxun="";//模糊查询
	private ImageView iv_loading = null;
	private Animation animation = null;
	/**
	 * Coordinates sent with each request, copied from MyApplication at creation and again on each
	 * location broadcast.
	 */
	private String x="",y="";
	private String isgorx="";
	/**
	 * Set when a refresh or load-more begins and cleared in the tasks' onPostExecute, so a second
	 * pull is ignored while one is pending; for a refresh, the flag stays set until the
	 * broadcast-started task has finished.
	 */
	private boolean isglaod=false,isxlaod=false;
	private LocationClient mLocationClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gongxu);
		mLocationClient=((MyApplication)getApplication()).mLocationClient;
		
		// The views must be bound before chageView, which changes the lists' visibility and the
		// buttons' colours through these fields.
		initView();
		initHeaderView();
		initGView();
		initXView();
		chageView();
		// "1" records that the supply tab is showing; the gongxu_xurb click writes "0".
		SharedPreferencesTools.putString(this, "GONG_XU", "1");
		x=((MyApplication) getApplication()).x;
		y=((MyApplication) getApplication()).y;
		((MyApplication) getApplication()).code="gongxu";
		// Only configures the client; start() is called by the pull-to-refresh listeners.
		InitLocation();
	}

	/**
	 * 定位
	 */
	private void InitLocation() {
		// Asks for high-accuracy fixes in bd09ll coordinates with addresses, repeated every 1000
		// ms while the client runs; the fetch tasks stop the client in onPreExecute.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		int span=1000;
		option.setScanSpan(span);//设置连续定位请求的间隔
		option.setIsNeedAddress(true);//设置需要地址信息
		mLocationClient.setLocOption(option);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting both counters makes each resumed visit fetch page 0, and the merge methods
		// clear their list when the page is 0, so the first page replaces the old contents.
		gpage=0;
		xpage=0;
		new GetGongNewDataTask().execute();
		new GetXuNewDataTask().execute();
		// Registered here and unregistered in onPause, so location broadcasts are handled only
		// while the screen is in front.
		IntentFilter filter=new IntentFilter();
		filter.addAction("dingwei.gongxu");
		registerReceiver(receiver, filter);
		System.out.println("----------------resume");
	}
	
	@Override
	protected void onPause() {
		// A refresh cut off here leaves its busy flag set, but the fetches started in onResume
		// clear it again.
		unregisterReceiver(receiver);
		if (mLocationClient!=null) {
			mLocationClient.stop();
		}
		super.onPause();
	}

	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// isgorx names the list whose refresh asked for this location, "g" or "x". When it is
			// empty (no refresh yet, or both lists asked), both lists reload.
			if ("dingwei.gongxu".equals(action)) {
				x=((MyApplication) getApplication()).x;
				y=((MyApplication) getApplication()).y;
				System.out.println("***********"+x+"***********"+y);
				T.showMessage(GongXuActivity.this, "定位到您的位置，为您加载供需信息");
				if (isgorx.equals("g")) {
					new GetGongNewDataTask().execute();
				}else if (isgorx.equals("x")) {
					new GetXuNewDataTask().execute();
				}
				else {
					new GetGongNewDataTask().execute();
					new GetXuNewDataTask().execute();
				}
				// Cleared so that the next refresh builds a new marker.
				isgorx="";
				chageView();
			}
		}
	};
	
	@Override
	protected  void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 初始化头部
	 */
	private void initView() {
		gongBt=(RadioButton) findViewById(R.id.gongxu_gongrb);
		xuBt=(RadioButton) findViewById(R.id.gongxu_xurb);
		writeBt=(Button) findViewById(R.id.gongxu_writeBt);
		mBackBtn=(TextView) findViewById(R.id.gongxu_backBt);
		
		gongBt.setOnClickListener(this);
		xuBt.setOnClickListener(this);
		writeBt.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		
		iv_loading = (ImageView) findViewById(R.id.gongxu_iv_loading);
		animation = AnimationUtils.loadAnimation(this, R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		iv_loading.clearAnimation();
		iv_loading.setVisibility(View.GONE);
	}
	
	/**
	 * 切换
	 */
	private void chageView() {
		// Only the chosen list is visible, and its radio button gets white text while the other
		// gets blue.
		if (chage.equals("gong")) {
			xuListView.setVisibility(View.GONE);
			gongListView.setVisibility(View.VISIBLE);
			gongBt.setTextColor(Color.parseColor("#ffffff"));
			xuBt.setTextColor(Color.parseColor("#0063AB"));
		}else {
			xuListView.setVisibility(View.VISIBLE);
			gongListView.setVisibility(View.GONE);
			gongBt.setTextColor(Color.parseColor("#0063AB"));
			xuBt.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	/**
	 * 加载listview
	 */
	private void initGView(){
		gongListView=(MyListView) findViewById(R.id.gongji_listview);
		gongListView.setTitlecode("dingwei");
		gongListView.setOnItemClickListener(this);
		gongListView.setPullLoadEnable(true);
		gongListView.setPullRefreshEnable(true);
		gongListView.setnoPullLoadEnable(true);
		// The adapter starts with gongpaixuList, but setGongData replaces that field with a new
		// list and calls setData again on each merge.
		gongAdapter=new GongXuAdapter(this, gongpaixuList,gongListView);
		gongListView.setAdapter(gongAdapter);
		gongAdapter.setData(gongpaixuList);
		gongListView.setXListViewListener(new MyListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!isglaod) {
					mohuChaxun = mSearchEditText.getText().toString();
					gpage=0;
					grefresh = 0;
					// If the demand list is already waiting for a location, the marker becomes ""
					// so that both lists load; otherwise it becomes "g".
					isgorx=isgorx.equals("x") ? "" : "g";
					((MyApplication) getApplication()).code="gongxu";
					if (mLocationClient!=null) {
						// No fetch happens here; it starts when the location broadcast reaches
						// receiver.
						mLocationClient.start();
					}
					isglaod=true;
				}
			}
			@Override
			public void onLoadMore() {
				// Fetches the page at the current gpage with the stored x and y, without a new
				// location; grefresh 1 keeps the earlier items.
				if (!isglaod) {
					isglaod=true;
					grefresh = 1;
					new GetGongNewDataTask().execute();
				}
			}
		});
	}
	
	/**
	 * 加载listview
	 */
	private void initXView(){
		xuListView=(MyListView) findViewById(R.id.xuqiu_listview);
		xuListView.setTitlecode("dingwei");
		xuListView.setOnItemClickListener(this);
		xuListView.setPullLoadEnable(true);
		xuListView.setPullRefreshEnable(true);
		xuListView.setnoPullLoadEnable(true);
		xuAdapter=new GongXuAdapter(this, xupaixuList,xuListView);
		xuListView.setAdapter(xuAdapter);
		xuAdapter.setData(xupaixuList);
		xuListView.setXListViewListener(new MyListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!isxlaod) {
					isxlaod=true;
					mohuChaxun = mSearchEditText.getText().toString();
					xpage=0;
					xrefresh = 0;
					isgorx=isgorx.equals("g") ? "" : "x";
					((MyApplication) getApplication()).code="gongxu";
					if (mLocationClient!=null) {
						mLocationClient.start();
					}
				}
			}
			@Override
			public void onLoadMore() {
				if (!isxlaod) {
					isxlaod=true;
					xrefresh = 1;
					new GetXuNewDataTask().execute();
				}
			}
		});
	}
	
	/**
	 * 初始化头部选项
	 */
	private void initHeaderView() {
		tv=(TextView) findViewById(R.id.hangyeTextView);
		hangyeBeans=JsonUtil.getHangyeData(StringUtil.getStrForJson("hangye.js", this));
		mSearchEditText=(EditText) findViewById(R.id.sousuoEditTextView);
		mCancelBtn= (ImageButton) findViewById(R.id.quxiaoImageButton);
		searchButton= (ImageButton) findViewById(R.id.sousuoImageButton);
		mCancelBtn.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		tv.setOnClickListener(this);
		// Shows the cancel button and focuses the box on the first touch; the cancel click makes
		// the box unfocusable again, so this listener is what re-enables typing.
		mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mCancelBtn.getVisibility() == View.GONE) {
					mCancelBtn.setVisibility(View.VISIBLE);
					mSearchEditText.setFocusable(true);
					mSearchEditText.setFocusableInTouchMode(true);
					mSearchEditText.requestFocus();
				}
				return false;
			}
		});
	}
	
	/**
	 * 行业选择对话框
	 */
	private void hangyeDialog(final ArrayList<HangyeBean> hangyeBeans){
		// The names are built in the same order as hangyeBeans, so the clicked index which
		// addresses both.
		String []strs=new String[hangyeBeans.size()];
		for (int i = 0; i < hangyeBeans.size(); i++) {
			strs[i]=hangyeBeans.get(i).getHangyeName();
		}
		new AlertDialog.Builder (this)
		  .setTitle("请选择行业")
		  .setIcon(R.drawable.down_ok)
		  .setAdapter(new ArrayAdapter<String>(this, R.layout.hangye_item,strs),new DialogInterface.OnClickListener() {  
		      @Override  
		      public void onClick(DialogInterface dialog, int which) {
		    	  tv.setText(hangyeBeans.get(which).getHangyeName());
		    	  hangyeId=hangyeBeans.get(which).getHangyeId();
		    	  Log.e("TAG", "hangyeId = "+hangyeId);
		    	  // Same reset as the search button: search flags, page 0, cleared lists, and a
		    	  // fetch for both lists using the new hangyeId and the current search text.
		    	  gongisSearch=true;
				  xuisSearch=true;
				  mohuChaxun = mSearchEditText.getText().toString();
				  gpage=0;
				  grefresh = 0;
				  gongList.clear();
				  gongpaixuList.clear();
				  gongListView.requestLayout();
				  gongAdapter.notifyDataSetChanged();
				  gongListView.startLoad();
				  new GetGongNewDataTask().execute();
				  
				  xpage=0;
				  xrefresh = 0;
				  xuList.clear();
				  xupaixuList.clear();
				  xuListView.requestLayout();
				  xuAdapter.notifyDataSetChanged();
				  xuListView.startLoad();
				  new GetXuNewDataTask().execute();
					chageView();
		      }    
		 }).show();	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hangyeTextView:
			hangyeDialog(hangyeBeans);
			break;
		case R.id.quxiaoImageButton:
			// Clears the box but not mohuChaxun, so the lists keep the old keyword until the next
			// search, refresh or industry pick.
			InputcloseUtil.closeInputMethod(this);
			mCancelBtn.setVisibility(View.GONE);
			mSearchEditText.getText().clear();
			mSearchEditText.setFocusable(false);
			break;
		case R.id.sousuoImageButton:
			gongisSearch=true;
			xuisSearch=true;
			mohuChaxun = mSearchEditText.getText().toString();
			gpage=0;
			grefresh = 0;
			gongList.clear();
			gongpaixuList.clear();
			gongListView.requestLayout();
			gongAdapter.notifyDataSetChanged();
			gongListView.startLoad();
			new GetGongNewDataTask().execute();
			
			xpage=0;
			xrefresh = 0;
			xuList.clear();
			xupaixuList.clear();
			xuListView.requestLayout();
			xuAdapter.notifyDataSetChanged();
			xuListView.startLoad();
			new GetXuNewDataTask().execute();
			chageView();
			break;
		
			
		case R.id.gongxu_backBt:
			finish();
			break;

		case R.id.gongxu_gongrb:
			chage="gong";
			SharedPreferencesTools.putString(this, "GONG_XU", "1");
			chageView();
			break;
		case R.id.gongxu_xurb:
			chage="xu";
			SharedPreferencesTools.putString(this, "GONG_XU", "0");
			chageView();
			break;

			
		case R.id.gongxu_writeBt:
			// Publishing needs ISLOGIN "1" and a non-empty compId; a logged-out user is sent to
			// LoginActivity, and a logged-in user without compId gets a message.
			if (SharedPreferencesTools.getString(this, SPUtil.ISLOGIN, "").equals("1")) {
				if (!TextUtils.isEmpty(SharedPreferencesTools.getString(this, "compId", ""))) {
					Intent intent = new Intent(this, FabuActivity.class);
					intent.putExtra("gongxuBean", "");
					intent.putExtra("code", "fabu");
					startActivity(intent);
				}else {
					T.showMessage(this, "您还没有注册公司，请先注册");
				}
			}else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions run one ahead of the list index, so position 0 is ignored and position n opens
		// item n-1 of the sorted list being shown.
		if (position>0) {
			Intent intent=new Intent(this,GongXuxiangqingActivity.class);
			Log.e("TAG", "position = "+position);
			if (chage.equals("gong")) {
				intent.putExtra("gongxuBean", gongpaixuList.get(position-1));
			}else {
				intent.putExtra("gongxuBean", xupaixuList.get(position-1));
			}
			intent.putExtra("code", "other");
			startActivity(intent);
		}
	}

	/**
	 * 距离排序
	 * @param listsObject
	 * @return
	 */
	private ArrayList<GongXuBean2> julipaixu(ArrayList<GongXuBean2> listsObject) {
		// Exchange sort by getCompJuli parsed as a double, ascending: each later item with a
		// smaller distance is swapped into slot i. It sorts the passed list in place and returns a
		// new list holding the same items; distances 3, 1, 2 become 1, 3, 2 at i=0 and 1, 2, 3 at
		// i=1.
		ArrayList<GongXuBean2> listsall = new ArrayList<GongXuBean2>();
		double one,two;
		GongXuBean2 t;
		for (int i = 0; i < listsObject.size() - 1; i++)
			for (int j = i + 1; j < listsObject.size(); j++) {
				one = Double.parseDouble(listsObject.get(j).getCompJuli());
				two = Double.parseDouble(listsObject.get(i).getCompJuli());
				if (one<two) {
					t = listsObject.get(i);
					listsObject.set(i, listsObject.get(j));
					listsObject.set(j, t);
				}
			}

		for (GongXuBean2 ksdsl : listsObject) {
			listsall.add(ksdsl);
		}
		return listsall;
	}
	
	/**
	 * 时间排序
	 * @param listsObject
	 * @return
	 */
	private ArrayList<GongXuBean2> timepaixu(ArrayList<GongXuBean2> listsObject) {
		Date one, two;
		long l;
		// Same exchange scheme as julipaixu, ordered by date with the newest first.
		ArrayList<GongXuBean2> listsall = new ArrayList<GongXuBean2>();
		GongXuBean2 t;
		// A parse failure stops the sorting at that pair, and the copy below is still made from
		// the partly sorted list.
		try {
			for (int i = 0; i < listsObject.size() - 1; i++)
				for (int j = i + 1; j < listsObject.size(); j++) {
					two = df.parse(listsObject.get(j).getTime());
					one = df.parse(listsObject.get(i).getTime());
					l = one.getTime() - two.getTime();
					// l is item i's time minus item j's, in ms; dividing by 86,400,000 truncates
					// toward zero, so a swap happens only when i is a full day or more older. If i
					// is one day older, l is -86,400,000 and the quotient is -1, so the later date
					// moves into slot i; two items on the same day give 0 and keep their order.
					if (l / (1000 * 60 * 60 * 24) < 0) {
						t = listsObject.get(j);
						listsObject.set(j, listsObject.get(i));
						listsObject.set(i, t);
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (GongXuBean2 ksdsl : listsObject) {
			listsall.add(ksdsl);
		}
		return listsall;
	}
	
	/**
	 * Shared by timepaixu, which is reached only from onPostExecute through setGongData and
	 * setXuData, that is, on the main thread.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 关闭上拉与下拉
	 */
	private void gonLoad() {
		// Ends both pull indicators; it runs at the end of every supply fetch, whether it
		// succeeded or failed.
		gongListView.stopRefresh();
		gongListView.stopLoadMore();
		gongListView.setRefreshTime("刚刚");
	}
	
	/**
	 * 关闭上拉与下拉
	 */
	private void xonLoad() {
		xuListView.stopRefresh();
		xuListView.stopLoadMore();
		xuListView.setRefreshTime("刚刚");
	}
	
	/**
	 * 设置数据
	 * @param gongBDcode
	 */
	private void setGongData(String gongBDcode) {
		// gongList is emptied before the new page is added if any of these holds: a refresh, a
		// pending search, the first merge, or page 0. gongpaixuList is not cleared here but is
		// replaced below.
		if (grefresh == 0) {
			gongList.clear();
			gongListView.requestLayout();
			gongAdapter.notifyDataSetChanged();
		}
		
		if (gongisSearch) {
			gongList.clear();
			gongListView.requestLayout();
			gongAdapter.notifyDataSetChanged();
			gongisSearch=false;
		}
		
		if (gongDBcode.equals("0")) {
			gongList.clear();
			gongListView.requestLayout();
			gongAdapter.notifyDataSetChanged();
		}
		if (gpage==0) {
			gongList.clear();
			gongListView.requestLayout();
			gongAdapter.notifyDataSetChanged();
		}
		gongList.addAll(gongBeans);

		if(paixucode.equals("jl")){
			// Both sorts return a new list, so the field points somewhere new and the adapter must
			// be given it through setData.
			gongpaixuList=julipaixu(gongList);
		}else{
			gongpaixuList=timepaixu(gongList);
		}
		
		gongAdapter.setData(gongpaixuList);//加载数据到adapter
		gongListView.requestLayout();
		gongAdapter.notifyDataSetChanged();
		
		gongDBcode = gongBDcode;
		gongListView.setPullLoadEnable(true);//打开上拉选项
		Log.e("TAG", "gcount = "+gcount+"    ,gpage = "+gpage);
		// A page with fewer than the 10 items requested is taken as the last, so load-more is
		// turned off; 7 items turns it off, while exactly 10 leaves it on even if no further page
		// exists.
		if (gcount >= 0  && gcount < 10) {
			gongListView.setPullLoadEnable(false);//关闭上拉选项
		}
	
        // Advanced only after a successful merge, so a failed fetch retries the same page.
        gpage++;
	}
	
	/**
	 * 设置数据
	 * @param xuBDcode
	 */
	private void setXuData(String xuBDcode) {
		// Same merge, sort and paging steps as setGongData, using the demand list's fields.
		if (xrefresh == 0) {
			xuList.clear();
			xuListView.requestLayout();
			xuAdapter.notifyDataSetChanged();
		}
		
		if (xuisSearch) {
			xuList.clear();
			xuListView.requestLayout();
			xuAdapter.notifyDataSetChanged();
			xuisSearch=false;
		}
		
		if (xuDBcode.equals("0")) {
			xuList.clear();
			xuListView.requestLayout();
			xuAdapter.notifyDataSetChanged();
		}
		if (xpage==0) {
			xuList.clear();
			xuListView.requestLayout();
			xuAdapter.notifyDataSetChanged();
		}
		xuList.addAll(xuBeans);

		if(paixucode.equals("jl")){
			xupaixuList=julipaixu(xuList);
		}else{
			xupaixuList=timepaixu(xuList);
		}
		
		xuAdapter.setData(xupaixuList);//加载数据到adapter
		xuListView.requestLayout();
		xuAdapter.notifyDataSetChanged();
		
		xuDBcode = xuBDcode;
		xuListView.setPullLoadEnable(true);//打开上拉选项
		Log.e("TAG", "xcount = "+xcount+"    ,xpage = "+xpage);
		if (xcount >= 0  && xcount < 10) {
			xuListView.setPullLoadEnable(false);//关闭上拉选项
		}
		xpage++;
	}
	
	/**
	 * 异步加载
	 */
	private class GetGongNewDataTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Becomes true only when the background call returns without an exception.
		 */
		private boolean flag=false;
		
		@Override
		protected void onPreExecute() {
			// Stops the client a refresh may have started, ending its repeating 1000 ms updates
			// once a fetch is under way.
			if (mLocationClient!=null) {
				mLocationClient.stop();
			}
			GongXuActivity.this.showProgress("正在加载 ...");
			super.onPreExecute();
			
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The fourth argument, "0" here and "1" in GetXuNewDataTask, is what separates the
				// two lists; "10" matches the last-page check in setGongData.
				gongBeans = DataUtil.getGongXuData(SharedPreferencesTools.getString(GongXuActivity.this, "userId", ""), hangyeId, mohuChaxun, "0",x, y, "10", gpage+"");
				if (gongisSearch) {
					flag=true;
				}else {
					flag=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				closeProgress();
				flag=false;
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			closeProgress();
			// Clearing the busy flag lets the next refresh or load-more run.
			isglaod=false;
			iv_loading.clearAnimation();
			iv_loading.setVisibility(View.GONE);
			gongListView.setPullLoadEnable(true);
			if (flag) {
				gcount=gongBeans.size();
				if (gcount>=0) {
					setGongData("1");
				} else {
					gonLoad();
					gongListView.setPullLoadEnable(true);//打开上拉选项
				}
			} else {
				// The page counter is left unchanged on failure, so the next load asks for the
				// same page.
				if (gpage==0) {
					gongListView.setPullLoadEnable(true); 
				}
				T.showMessage(GongXuActivity.this, "数据加载失败。。。");
			}
			gonLoad();
		}
	}
	
	/**
	 * 异步加载
	 */
	private class GetXuNewDataTask extends AsyncTask<Void, Void, Integer> {
		private boolean flag=false;

		@Override
		protected void onPreExecute() {
			if (mLocationClient!=null) {
				mLocationClient.stop();
			}
			// Unlike the supply task, this one shows no progress dialog.
			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			try {
				// Same call as the supply task, with "1" and the demand page counter xpage.
				xuBeans = DataUtil.getGongXuData(SharedPreferencesTools.getString(GongXuActivity.this, "userId", ""), hangyeId, mohuChaxun, "1",x, y, "10", xpage+"");
				flag=true;
			} catch (Exception e) {
				e.printStackTrace();
				flag=false;
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// Clearing the busy flag lets the next demand refresh or load-more run.
			isxlaod=false;
			iv_loading.clearAnimation();
			iv_loading.setVisibility(View.GONE);
			xuListView.setPullLoadEnable(true);
			
			if (flag) {
				xcount=xuBeans.size();
				if (xcount>=0) {
					setXuData("1");
				} else {
					xuListView.setPullLoadEnable(true);//打开上拉选项
				}
			} else {
				if (xpage==0) {
					xuListView.setPullLoadEnable(true); 
				}
				T.showMessage(GongXuActivity.this, "数据加载失败。。。");
			}
			// Runs on both success and failure, so the demand list's pull indicators always stop.
			xonLoad();
		}
	}

	public interface HasCompany{
		public boolean hasCompany();
	}
}

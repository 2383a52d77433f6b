/*
 * Shows one posting's detail screen: the title, content and time passed in the intent appear at
 * once, then three background tasks fetch the full detail, the first page of comments and the list
 * of likers. The comment list carries a header view holding the picture pager, text fields and
 * likers line, and it pages comments ten at a time through the shared mPage counter. A bottom
 * popup offers delete and edit for the user's own posting, or report for someone else's. New
 * comments and replies come back from SingleRecordActivity and are posted by AddPingLunTask, which
 * then reloads comments from page zero.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.LovePingLunAdapter;
import com.dallezo.opendoor.bean.AddPingLunBean;
import com.dallezo.opendoor.bean.BaoDianBean;
import com.dallezo.opendoor.bean.BaoDianXQBean;
import com.dallezo.opendoor.bean.LoveDianZanRen;
import com.dallezo.opendoor.bean.LoveDzPerson;
import com.dallezo.opendoor.bean.LovePingLunBean;
import com.dallezo.opendoor.bean.LovePingLunResult;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.opendoor.view.MyViewPager;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BaoDianXiangQingActivity extends SwipeBackActivity implements
				View.OnClickListener {

	private TextView mBackBtn;
	private ImageView mEditView;
	private TextView mBaoDianTitle;
	private TextView mBaoDianContent;
	private TextView mDianZanRen;
	private TextView mTimeView;// 发表时间
	private TextView mUserName;// 用户名
	private TextView mPagerNum;
	private TextView mReadNum;// 阅读数量
	private Button mJuBaoBtn;// 菜单 1
	private Button mSahreBtn;// 菜单 2
	private Button mCancelBtn;// 菜单 3
	/**
	 * Reply callback handed to the comment adapter; it is built in initView, so initView must run
	 * before setListView.
	 */
	private LovePingLunAdapter.CompletePingLun mCompletePingLun;

	private String title, content, mPageNumStr, mTime,
					mUserNameStr, mPingLunStr, mDianZanRenStr, mReadNumber;
	/**
	 * Anonymity flag returned with the comment text and sent as "0" or "1"-style text with the
	 * next comment.
	 */
	private int isNiMing = 0;
	private boolean isMyBaoDian = false;// 是否是我的包打听
	private BaoDianBean mBaoDianBean;
	private ArrayList<String> mPicList = new ArrayList<String>();// 轮播图片地址
	private LoveDianZanRen mDianZanBean;
	/**
	 * Zero-based comment page; the request offset is mPage * 10, so page 2 asks for items 20 to
	 * 29.
	 */
	private int mPage = 0;
	private PopupWindow mPopupWindow;

	private MyListView mListView;
	private MyViewPager mViewPager;
	private LovePingLunAdapter mAdapter;// 评论adapter
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;

	private ArrayList<LoveDzPerson> dianZanRens = new ArrayList<LoveDzPerson>();
	private ArrayList<LovePingLunResult> mPingLunBeans = new ArrayList<LovePingLunResult>();
	private View mHeaderView;
	private BannerAdapter mPagerAdapter;

	private RelativeLayout mDianZanBtn;//点赞
	private RelativeLayout mPingLunBtn;//评论
	/**
	 * Id of the user being replied to; empty means a plain comment.
	 */
	private String revuser_id = "";

	/**
	 * Written by GetPingLunTask in the background and read in its onPostExecute.
	 */
	private LovePingLunBean resultStr;
	private String mCrumpleZoneId;
	/**
	 * Set from the detail response and passed with each new comment, so a comment posted before
	 * GetBaoDianTask finishes carries null here.
	 */
	private String masterCellphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_baodianxq);
		// The id keys every network call on this screen: detail, comments, likes, report and
		// delete.
		mCrumpleZoneId = getIntent().getStringExtra("mCrumpleZoneId");
		isMyBaoDian = getIntent().getBooleanExtra("isMyBaoDian", false);
		mBaoDianBean = (BaoDianBean)getIntent().getSerializableExtra("mBaoDianBean");
		// initView must come first because the later steps use the views and callback it creates;
		// initopup relies on isMyBaoDian being read just above.
		initView();
		initopup();
		setListener();
		setListView();
		// Fills the header from the intent's bean so text shows before the network detail arrives.
		setBaoDian();
		new GetBaoDianTask().execute();
		new GetPingLunTask().execute();
		new GetDianZanTask2().execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void setListener() {
		mBackBtn.setOnClickListener(this);
		mEditView.setOnClickListener(this);
		mDianZanBtn.setOnClickListener(this);
		mPingLunBtn.setOnClickListener(this);

		mPagerAdapter = new BannerAdapter(this);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int position) {
				// mPageNumStr is the picture count set by GetBaoDianTask, so selecting page 0 of 3
				// shows "1/3".
				mPagerNum.setText((position + 1) + "/" + mPageNumStr);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	private void setData() {
		mBaoDianTitle.setText(title);
		mBaoDianContent.setText(content);
		// An empty time leaves whatever the layout already shows.
		if (!TextUtils.isEmpty(mTime)) {
			mTimeView.setText(mTime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setListView() {
		mAdapter = new LovePingLunAdapter(this, mPingLunBeans,
						mCompletePingLun);
		mListView.setAdapter(mAdapter);
	}

	@SuppressLint("NewApi")
	private void initView() {
		mImageLoader = ImageLoader.getInstance();
		mBackBtn = (TextView) findViewById(R.id.baodianxiangqing_back);
		mEditView = (ImageView) findViewById(R.id.baodian_popup);
		mOptions = ImageLoaderUtils.getDisplayImageOptions();
		mListView = (MyListView) findViewById(R.id.dianzanren_listview);
		mPingLunBtn = (RelativeLayout) findViewById(R.id.pinglun);
		mDianZanBtn = (RelativeLayout) findViewById(R.id.dianzan);
		mHeaderView = LayoutInflater.from(this).inflate(
						R.layout.layout_baodianxiangqing, null);
		// The pager and text views live in the inflated header, not the activity layout, so they
		// are looked up on mHeaderView.
		mViewPager = (MyViewPager) mHeaderView
						.findViewById(R.id.banner);

		mViewPager.setOnChildViewClickListener(new MyViewPager.OnChildViewClickListener() {
			@Override
			public void onChildViewClick(int position) {
				// Taps before any picture has loaded open nothing.
				if (mPicList.size() > 0) {
					Intent intent = new Intent(BaoDianXiangQingActivity.this, PicShowActivity.class);
					intent.putExtra("picList", mPicList);
					intent.putExtra("currentNum", position);
					startActivity(intent);
				}
			}
		});
		mBaoDianTitle = (TextView) mHeaderView
						.findViewById(R.id.xiangqing_title);
		mPagerNum = (TextView) mHeaderView
						.findViewById(R.id.page_num);
		mBaoDianContent = (TextView) mHeaderView
						.findViewById(R.id.xiangqing_content);
		mDianZanRen = (TextView) mHeaderView.findViewById(R.id.dianzanren);
		mUserName = (TextView) mHeaderView.findViewById(R.id.username);
		mReadNum = (TextView) mHeaderView
						.findViewById(R.id.read_number);// 阅读数量
		mTimeView = (TextView) mHeaderView.findViewById(R.id.baodian_fabu_time);// 发表时间
		mListView.addHeaderView(mHeaderView);

		mCompletePingLun = new LovePingLunAdapter.CompletePingLun() {
			@Override
			public void onCompletePingLun(String id, String replyUserName) {
				// The reply target is stored before the login check. It is sent with the next
				// AddPingLunTask and cleared when that task finishes, whatever the result, or when
				// a plain comment starts.
				revuser_id = id;
				if (!SharedPreferencesTools.getString(BaoDianXiangQingActivity.this,
								SPUtil.ISLOGIN, "").equals("1")) {//ISLOGIN   1已登录
					Intent intent = new Intent(BaoDianXiangQingActivity.this, LoginActivity.class);
					startActivity(intent);
				} else if (SharedPreferencesTools.hasCompany(BaoDianXiangQingActivity.this, "请您先注册公司后评论")) {
					Intent intent = new Intent(BaoDianXiangQingActivity.this, SingleRecordActivity.class);
					intent.putExtra("recordName", 14);
					intent.putExtra("content", "");
					intent.putExtra("userName", replyUserName);
					startActivityForResult(intent, 14);
				}
			}
		};
		mListView.setTitlecode("nodingwei");
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setXListViewListener(new MyListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page before loading; GetPingLunTask steps it back if the
				// request throws.
				mPage += 1;
				mListView.setnoPullLoadEnable(true);
				new GetPingLunTask().execute();
			}
		});
	}

	private void setBaoDian() {
		title = mBaoDianBean.getTitle();
		content = mBaoDianBean.getContent();
		// Only the hour-and-minute form of the creation time is shown.
		mTime = TimeUtil.getHourAndMin(mBaoDianBean.getCreateTime());
		setData();
	}

	private void onLoad() {
		mListView.stopLoadMore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int resultCode, int requestCode,
																	Intent data) {
		// Branch 1 closes this screen when the code is 4; branch 14 takes the text and anonymity
		// flag from the comment editor and posts only non-empty text.
		switch (requestCode) {
			case 1:
				if (resultCode == 4) {
					BaoDianXiangQingActivity.this.finish();
				}
				break;
			case 14:
				if (data != null) {
					mPingLunStr = data.getStringExtra("recordName");
					isNiMing = data.getIntExtra("isNiMing", 0);
					if (!TextUtils.isEmpty(mPingLunStr)) {
						new AddPingLunTask().execute();
					}
				}
				break;
			default:
				break;
		}
		super.onActivityResult(resultCode, requestCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.baodianxiangqing_back:// 返回
				finish();
				break;
			case R.id.baodian_popup:// 菜单
				if (SharedPreferencesTools.hasCompany(this, "请您先注册公司后方可进行下一步"))
					showPop();
				break;
			case R.id.dianzan:// 点赞 1
				// Liking checks for a stored user id, while commenting checks the ISLOGIN flag.
				if (TextUtils.isEmpty(SharedPreferencesTools.getString(this, "userId", ""))) {
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (SharedPreferencesTools.hasCompany(this, "请您先注册公司后点赞"))
						new GetDianZanTask().execute();
				}
				break;
			case R.id.pinglun:// 评论 1
				revuser_id = "";// a plain comment replies to no one
				if (!SharedPreferencesTools.getString(this, SPUtil.ISLOGIN, "").equals("1")) {//ISLOGIN   1已登录
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (SharedPreferencesTools.hasCompany(this, "请您先注册公司后评论")) {
						intent = new Intent(this, SingleRecordActivity.class);
						intent.putExtra("recordName", 14);
						intent.putExtra("content", "");
						startActivityForResult(intent, 14);
					}
				}
				break;
			case R.id.btn_pop_camera:// 删除/举报
				if (isMyBaoDian) {
					new DeleteBaoDianTask().execute();
				} else {
					// Without the posting id there is nothing to report, so the user is told to
					// wait and the popup stays open.
					if (TextUtils.isEmpty(mCrumpleZoneId)){
						T.showMessage(this, "请稍等...");
						break;
					}
					intent = new Intent(this, JuBaoActivity.class);
					intent.putExtra("mJuBaoObjId", mCrumpleZoneId);
					intent.putExtra("mJuBaoType", 1);
					startActivity(intent);
				}
				// Dismissed after either delete or report starts, so the menu does not stay over
				// the screen.
				mPopupWindow.dismiss();
				break;
			case R.id.btn_pop_gallery:// 修改
				if (isMyBaoDian) {
					intent = new Intent(this, AddBaoDianActivity.class);
					intent.putExtra("isModify", true);
					intent.putExtra("mBaoDianBean", mBaoDianBean);
					// Opens the editor with the current bean in modify mode.
					startActivityForResult(intent, 4);
				}
				mPopupWindow.dismiss();
				break;
			case R.id.btn_pop_cancle:
				mPopupWindow.dismiss();
				break;
			default:
				break;
		}
	}

	private void showPop() {
		// Acts as a toggle: a second call while showing hides the popup.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.setFocusable(true);
			// Hides the soft keyboard so it does not cover the bottom-anchored menu.
			InputcloseUtil.closeInputMethod(this);
			mPopupWindow.showAtLocation(
							this.findViewById(R.id.baodianxiangqing), Gravity.BOTTOM
											| Gravity.RIGHT, 0, 0);
		}
	}

	private void initopup() {
		View popunwindwow = ((LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.popup_windown, null);
		mPopupWindow = new PopupWindow(popunwindwow, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		mJuBaoBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		mSahreBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		// The same two buttons serve both roles; onClick checks isMyBaoDian again to decide
		// whether they delete or report.
		if (isMyBaoDian) {
			mJuBaoBtn.setText("删除");
			mSahreBtn.setText("修改");
		} else {
			mJuBaoBtn.setText("举报");
			mSahreBtn.setVisibility(View.GONE);
		}
		mCancelBtn = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		mSahreBtn.setOnClickListener(this);
		mJuBaoBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	/**
	 * 获取包打听详情
	 */
	private class GetBaoDianTask extends AsyncTask<Void, Void, Integer> {
		private BaoDianXQBean mBaoDianResult;

		@Override
		protected void onPreExecute() {
			showProgress("正在加载 ...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// A thrown exception leaves mBaoDianResult null, which onPostExecute reports as a
				// load error.
				mBaoDianResult = DataUtil.getBaoDianXQ(mCrumpleZoneId);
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
			if (mBaoDianResult == null) {
				T.showMessage(BaoDianXiangQingActivity.this, "加载错误");
			} else {
				if (mBaoDianResult.getMsg() != null && mBaoDianResult.getMsg().equals("1")) {
					BaoDianBean baoDianBean = mBaoDianResult.getResult().getCrumpleZoneData();
					masterCellphone = mBaoDianResult.getResult().getTel();
					// Anonymity is read from the bean passed in the intent, not from the freshly
					// fetched one.
					if (mBaoDianBean.getAnon().equals("1")) {
						mUserNameStr = "";
						mUserName.setText("匿名");
					} else {
						mUserNameStr = mBaoDianResult.getResult().getUserName();
						mUserName.setText(mUserNameStr);
					}
					// Picture URLs are appended to mPicList, which the pager adapter and the
					// full-screen viewer both read.
					for (TupianUrlBean bean : baoDianBean.getPics()) {
						mPicList.add(bean.getPicUrl());
					}
					// For example, 25 views gives "25次阅读".
					mReadNumber = baoDianBean.getViews() + "次阅读";
					mReadNum.setText(mReadNumber);
					mPageNumStr = String.valueOf(mPicList.size());
					// With no pictures the pager and counter are hidden and the method returns
					// before notifying the adapter.
					if (mPicList.size() == 0) {
						mPagerNum.setVisibility(View.GONE);
						mViewPager.setVisibility(View.GONE);
						return;
					} else {
						mPagerNum.setVisibility(View.VISIBLE);
						mViewPager.setVisibility(View.VISIBLE);
					}
					mPagerNum.setText("1/" + mPageNumStr);
					// Tells the pager that mPicList now has items so it creates their pages.
					mPagerAdapter.notifyDataSetChanged();
				} else if (mBaoDianResult.getMsg() != null && mBaoDianResult.getMsg().equals("3")) {
					T.showMessage(BaoDianXiangQingActivity.this, "加载错误");
				}
			}
		}
	}

	/**
	 * 添加点赞
	 */
	private class GetDianZanTask extends AsyncTask<Void, Void, Integer> {
		private LoveDianZanRen resultStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Sends the current user id; the server replies with the full updated liker list
				// or code "4" if already liked.
				resultStr = DataUtil.addBDDianZanRen(mCrumpleZoneId, SharedPreferencesTools.getString(
								BaoDianXiangQingActivity.this, "userId", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Code "1" replaces the local liker list with the returned one and rebuilds the names
			// line.
			if (resultStr!=null&&resultStr.getMsg().equals("1")) {
				mDianZanRenStr = "";
				dianZanRens.clear();
				dianZanRens.addAll(resultStr.getResult());
				// Each name is put in front of the string so far, so likers [A, B] give "B  A  ",
				// newest last in the list shown first.
				for (int i = 0; i < dianZanRens.size(); i++) {
					mDianZanRenStr = dianZanRens.get(i).getUserName() + "  "
									+ mDianZanRenStr;
				}
				mDianZanRen.setText(mDianZanRenStr);
			} else if (resultStr!=null&&resultStr.getMsg().equals("4")) {
				T.showMessage(BaoDianXiangQingActivity.this, "已点过赞");
			}
		}
	}

	/**
	 * 获取点赞人
	 */
	private class GetDianZanTask2 extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mDianZanBean = DataUtil.getBDDianZanRen(mCrumpleZoneId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mDianZanBean!=null&&mDianZanBean.getMsg().equals("1")) {
				mDianZanRenStr = "";
				// Builds the same reversed, double-space-separated line as GetDianZanTask, here
				// from the initial fetch.
				for (int i = 0; i < mDianZanBean.getResult().size(); i++) {
					mDianZanRenStr = mDianZanBean.getResult().get(i).getUserName() + "  "
									+ mDianZanRenStr;
				}
				mDianZanRen.setText(mDianZanRenStr);
			}
		}
	}

	/**
	 * 获取评论列表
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
				// Offset is page times ten and the count is ten; page 0 asks for the first ten
				// comments.
				resultStr = DataUtil.getPingLun(mPage * 10, 10
								, mCrumpleZoneId);
			} catch (Exception e) {
				resultStr = null;
				// Steps back so that the next load-more asks for the failed page again.
				if (mPage != 0) {
					// Page 0 is not stepped back, so the counter never goes below zero.
					mPage -= 1;
				}
				closeProgress();
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			if (resultStr != null && !TextUtils.isEmpty(resultStr.getMsg())) {
				if (resultStr.getMsg().equals("1")) {
					// Results are appended, so a refresh from page 0 needs the list cleared first,
					// as AddPingLunTask does.
					mPingLunBeans.addAll(resultStr.getResult());
					mAdapter.notifyDataSetChanged();
				} else if (resultStr.getMsg().equals("3")) {
				}
			}
			// Ends the load-more state in every case, including failure, so the list can load
			// again.
			onLoad();
		}
	}

	/**
	 * 添加评论
	 */
	private class AddPingLunTask extends AsyncTask<Void, Void, Integer> {
		private AddPingLunBean resultStr2;

		@Override
		protected void onPreExecute() {
			showProgress("正在添加...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Sends the reply target, the anonymity flag as text, posting id, current user id,
				// comment text and owner's phone, in that order.
				resultStr2 = DataUtil.addBDPingLun(revuser_id, String.valueOf
								(isNiMing), mCrumpleZoneId, SharedPreferencesTools
								.getString(BaoDianXiangQingActivity.this, "userId"
												, ""), mPingLunStr, masterCellphone);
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
			if (resultStr2 == null) {
				revuser_id = "";
				T.showMessage(BaoDianXiangQingActivity.this, "添加评论失败");
			} else {
				// On code "1" the comment list is cleared and reloaded from page 0 so the new
				// comment appears in server order.
				if (resultStr2.getMsg().equals("1")) {
					T.showMessage(BaoDianXiangQingActivity.this, "评论成功");
					revuser_id = "";
					mPage = 0;
					mPingLunBeans.clear();
					mAdapter.notifyDataSetChanged();
					new GetPingLunTask().execute();
				} else {
					revuser_id = "";
					T.showMessage(BaoDianXiangQingActivity.this, "添加评论失败");
				}
			}
		}
	}

	/**
	 * 删除包打听
	 *
	 */
	private class DeleteBaoDianTask extends AsyncTask<Void, Void, Integer> {
		private String resultStr;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The server returns a bare code string; "1" means deleted.
				resultStr = DataUtil.deleteBaoDian(mCrumpleZoneId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (resultStr != null) {
				if (resultStr.equals("1")) {
					T.showMessage(BaoDianXiangQingActivity.this, "删除成功");
					// Closes the detail screen because the posting no longer exists.
					BaoDianXiangQingActivity.this.finish();
				} else {
					T.showMessage(BaoDianXiangQingActivity.this, "删除失败");
				}
			} else {
				T.showMessage(BaoDianXiangQingActivity.this, "网络错误");
			}
		}
	}

	/**
	 * Serves one page per URL in mPicList, so its count changes only after GetBaoDianTask fills
	 * the list and calls notifyDataSetChanged.
	 */
	private class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		private LayoutInflater mInflater;

		public BannerAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPicList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Each page's key object is its own root view, as returned by instantiateItem.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mInflater.inflate(R.layout.item_baodian_pager, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			// Sizes the image to the pager's current height and stretches it with FIT_XY, so each
			// picture fills the whole banner.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mViewPager.getHeight());
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);//重要
			mImageLoader.displayImage(mPicList.get(position), imageView, mOptions);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view the pager no longer keeps, matching the addView in
			// instantiateItem.
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}

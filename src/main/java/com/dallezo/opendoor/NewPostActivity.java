/*
 * Collects a job post through a form and submits it. Seven list rows are labelled from mPostNames,
 * and three more fields sit in a footer. The first row opens a region popup, while the other rows
 * and the footer fields launch NewPostRecordActivity for a result, using the row's number as the
 * request code. onActivityResult writes each returned value into a field and into the matching row
 * or footer text. The publish button checks six fields in order, then CommitPostTask sends every
 * field plus the stored user and company ids and finishes with result code 1 on success.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.NewPostAdapter;
import com.dallezo.opendoor.bean.NewPostItemBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.opendoor.view.MyPopupView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class NewPostActivity extends SwipeBackActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private MyListView mListView;
	private MyPopupView mPopupWindow;
	private TextView mPublishBtn;
	private TextView mBackBtn;// 返回按钮
	private NewPostAdapter mAdapter;
	private View mFooterView;
	private TextView mAddressView;
	private TextView mZhiZeView;
	private TextView mRequireView;
	private RelativeLayout mAddressLayout;
	private RelativeLayout mZhiZeLayout;
	private RelativeLayout mRequireLayout;
	/**
	 * Row labels in order. A label's index plus one is the list position and request code for that
	 * row (1 to 7), and the footer fields continue with 8 to 10.
	 */
	private String[] mPostNames = { "招聘城市", "招聘职位", "工作经验", "招聘人数", "月薪范围",
			"工作性质", "投递简历邮箱" };
	private ArrayList<NewPostItemBean> mNewPostItemBeans = new ArrayList<NewPostItemBean>();

	private MyPopupView.CompleteSelect mChangeView;
	private String mCityStr = "";
	private String mPost = "";
	private String mExperiences = "";
	private String mCount = "";
	private String mReceiveMial = "";
	private String mAddress = "";
	private String mDuty = "";
	private String mRequire = "";
	/**
	 * mPay and mWorkType hold the chosen option's index, returned as "item", not its text. 0 is
	 * both the default and the first option.
	 */
	private int mPay = 0;
	private int mWorkType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaojiu_post);
		initView();

		mChangeView = new MyPopupView.CompleteSelect() {
			@Override
			public void setData(String proviceName, String cityName,
					String districtName) {
				// The province name is dropped; the city and district names are concatenated and
				// shown in the first row.
				mCityStr = cityName + districtName;
				mNewPostItemBeans.get(0).setmContent(mCityStr);
				mAdapter.notifyDataSetChanged();
			}
		};
		mPopupWindow = new MyPopupView(this, mChangeView);
		setData();
	}

	@SuppressLint("NewApi")
	private void initView() {
		mPublishBtn = (TextView) findViewById(R.id.new_post_fabu);
		mBackBtn = (TextView) findViewById(R.id.newpost_back_btn);
		mListView = (MyListView) findViewById(R.id.new_post_listview);
		mFooterView = LayoutInflater.from(this).inflate(
				R.layout.gaojiu_listview_footer, null);
		mAddressLayout = (RelativeLayout) mFooterView
				.findViewById(R.id.layout_address);
		mZhiZeLayout = (RelativeLayout) mFooterView
				.findViewById(R.id.layout_zhize);
		mRequireLayout = (RelativeLayout) mFooterView
				.findViewById(R.id.layout_require);
		mAddressView = (TextView) mFooterView.findViewById(R.id.job_address);
		mZhiZeView = (TextView) mFooterView.findViewById(R.id.zhize_content);
		mRequireView = (TextView) mFooterView.findViewById(R.id.require_content);
		mListView.setTitlecode("nodingwei");
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// If a pull gesture still fires, the listener stops it at once and disables the feature
		// again.
		mListView.setXListViewListener(new MyListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mListView.stopRefresh();
				mListView.setPullRefreshEnable(false);
			}

			@Override
			public void onLoadMore() {
				mListView.stopLoadMore();
				mListView.setnoPullLoadEnable(false);
			}
		});
		mAdapter = new NewPostAdapter(NewPostActivity.this, mNewPostItemBeans);
		mPublishBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
		mZhiZeLayout.setOnClickListener(this);
		mRequireLayout.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void setData() {
		// The footer is added before setAdapter, which ListView requires on platforms older than
		// API 19.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
		// Rows get only a name here; their content stays empty until a result arrives.
		for (int i = 0; i < mPostNames.length; i++) {
			NewPostItemBean itemBean = new NewPostItemBean();
			itemBean.setmName(mPostNames[i]);
			mNewPostItemBeans.add(itemBean);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_address:
			String address = mAddressView.getText().toString();
			intentToNewPostRecordActivity(8, "工作地址", address);
			break;
		case R.id.layout_zhize:
			String zhize = mZhiZeView.getText().toString();
			intentToNewPostRecordActivity(9, "岗位职责", zhize);
			break;
		case R.id.layout_require:
			String require = mRequireView.getText().toString();
			intentToNewPostRecordActivity(10, "任职要求", require);
			break;
		case R.id.newpost_back_btn:
			// The back button first closes an open region popup, and only a second press leaves
			// the screen, the same as in onKeyDown.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismissPopupWindow();
			} else {
				finish();
			}
			break;
		case R.id.new_post_fabu:
			// Checks run in form order and stop at the first empty field with a message. Duty,
			// requirement, pay and work type are not checked, so pay and work type may be sent as
			// 0.
			if (TextUtils.isEmpty(mCityStr)) {
				T.showMessage(this, "请填写招聘城市");
				return;
			}
			if (TextUtils.isEmpty(mPost)) {
				T.showMessage(this, "请填写招聘职位");
				return;
			}
			if (TextUtils.isEmpty(mExperiences)) {
				T.showMessage(this, "请填写工作经验");
				return;
			}
			if (TextUtils.isEmpty(mCount)) {
				T.showMessage(this, "请填写招聘人数");
				return;
			}
			if (TextUtils.isEmpty(mReceiveMial)) {
				T.showMessage(this, "请填写简历投递邮箱");
				return;
			}
			if (TextUtils.isEmpty(mAddress)) {
				T.showMessage(this, "请填写工作地址");
				return;
			}
			new CommitPostTask().execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Footer fields always use free-text mode ("0"). The current text is passed only when it is
	 * non-empty, and position doubles as the request code so the returned result code can be
	 * matched.
	 */
	private void intentToNewPostRecordActivity(int position, String title,
			String content) {
		Intent intent = new Intent(this, NewPostRecordActivity.class);
		intent.putExtra("record_title", title);
		if (!TextUtils.isEmpty(content)) {
			Log.e("TAG", "content = " + content);
			intent.putExtra("content", content);
		}
		intent.putExtra("record_selector", "0");
		intent.putExtra("position", position);
		startActivityForResult(intent, position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && mPopupWindow.isShowing()) {
			mPopupWindow.dismissPopupWindow();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position 1 is the first row, the city, so each row maps to list index position - 1.
		// Footer positions above mPostNames.length are left to the footer's own click listeners.
		if (position == 1) {
			mPopupWindow.showPopupWindow(findViewById(R.id.new_post_layout));
		} else {
			if (position <= mPostNames.length) {
				NewPostItemBean postItemBean = mNewPostItemBeans
						.get(position - 1);
				Intent intent = new Intent(this, NewPostRecordActivity.class);
				intent.putExtra("record_title", postItemBean.getmName());
				// The labels at mPostNames indexes 2, 4 and 5 open a single-choice list (selector
				// "1") and get no previous content, so the chooser always starts at its first
				// option.
				if (postItemBean.getmName().equals("工作经验")
						|| postItemBean.getmName().equals("月薪范围")
						|| postItemBean.getmName().equals("工作性质")) {
					intent.putExtra("record_selector", "1");
				} else {
					intent.putExtra("record_selector", "0");
					String content = postItemBean.getmContent();
					if (!TextUtils.isEmpty(content)) {
						intent.putExtra("content", content);
					}
				}
				intent.putExtra("position", position);
				startActivityForResult(intent, position);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("TAG", "requestCode = " + requestCode + "  resultCode = "
				+ resultCode);
		// When the child finishes without setting a result, data is null and nothing changes. A
		// missing result string becomes "", so later isEmpty checks treat the field as unfilled.
		if (data != null) {
			String result = data.getStringExtra("result");
			if (result == null){
				result = "";
			}
			Log.e("TAG", "result = " + result);
			// The request code and result code must both equal the field's number;
			// NewPostRecordActivity returns the position it was given as its result code. Code 1
			// never comes back here, because the first row opens the popup instead.
			if (requestCode == 2 && resultCode == 2) {
				mPost = result;
				changeAdapterFromResult(2, result);
			} else if (requestCode == 3 && resultCode == 3) {
				mExperiences = result;
				changeAdapterFromResult(3, result);
			} else if (requestCode == 4 && resultCode == 4) {
				mCount = result;
				changeAdapterFromResult(4, result);
			} else if (requestCode == 5 && resultCode == 5) {
				mPay = data.getIntExtra("item", 0);
				changeAdapterFromResult(5, result);
			} else if (requestCode == 6 && resultCode == 6) {
				mWorkType = data.getIntExtra("item", 0);
				changeAdapterFromResult(6, result);
			} else if (requestCode == 7 && resultCode == 7) {
				mReceiveMial = result;
				changeAdapterFromResult(7, result);
			} else if (requestCode == 8 && resultCode == 8) {
				mAddress = result;
				mAddressView.setText(result);
			} else if (requestCode == 9 && resultCode == 9) {
				mDuty = result;
				mZhiZeView.setText(result);
			} else if (requestCode == 10 && resultCode == 10) {
				mRequire = result;
				mRequireView.setText(result);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * position is the 1-based row number, so row 2 updates list index 1.
	 */
	private void changeAdapterFromResult(int position, String result) {
		NewPostItemBean itemBean = mNewPostItemBeans.get(position - 1);
		itemBean.setmContent(result);
		mAdapter.notifyDataSetChanged();
	}

	private class CommitPostTask extends AsyncTask<Void, Void, Integer> {

		private String mResultStr;

		@Override
		protected void onPreExecute() {
			showProgress("正在提交...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			try {
				// User and company ids come from SharedPreferences and default to empty strings.
				// An exception leaves mResultStr null, which onPostExecute reports as a failure.
				mResultStr = DataUtil
						.commitPost(
								mCityStr,
								mPost,
								mExperiences,
								mCount,
								mPay,
								mWorkType,
								mReceiveMial,
								mAddress,
								mDuty,
								mRequire,
								SharedPreferencesTools.getString(
										NewPostActivity.this, "userId", ""),
								SharedPreferencesTools.getString(
										NewPostActivity.this, "compId", ""));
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
			// Success means a non-null response that contains the character 1 anywhere. Result
			// code 1 tells the caller that a post was published.
			if (mResultStr != null && mResultStr.contains("1")) {
				T.showMessage(NewPostActivity.this, "发布成功");
				setResult(1);
				finish();
			} else {
				T.showMessage(NewPostActivity.this, "发布失败,请检查网络");
			}
		}
	}

}

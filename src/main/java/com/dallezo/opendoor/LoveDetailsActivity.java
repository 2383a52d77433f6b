/*
 * Shows one activity loaded from the server by its id and, for the publisher, manages the people
 * linked to it. onResume starts GetLoveDetailsTask, plus GetApplyTask for type "1". Their results
 * fill the lists that the two MyLovePiPeiAdapter instances share with this class. showTab records
 * the current tab in mTab, and onItemClick uses it to pick both the list and the mode passed to
 * LoveApplyActivity. For type "1" only, the popup menu opens ModifyLoveActivity or runs
 * FinishLoveTask. The matching fragment gets its query parameters from setData after each
 * successful load.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.MyLovePiPeiAdapter;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.K_staffBean;
import com.dallezo.opendoor.bean.LoveBean;
import com.dallezo.opendoor.bean.LoveDetailsBean;
import com.dallezo.opendoor.bean.LovePiPeiBean;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.TimeUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

import java.util.ArrayList;

/**
 * 我的约吧详情。type "1"：我发布的活动，已参加的人、申请中的人（同意或拒绝）、匹配的“可能参加”（邀请），
 * 菜单里重新发布、修改、结束活动；"2"/"3"：我参加、受邀或申请的活动和已参加的人
 */
public class LoveDetailsActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private String mActivityId;
	/**
	 * Comes from the starting intent; only "1" enables the tabs, the menu and the matching
	 * fragment.
	 */
	private String mType;
	private String mLat;
	private String mLng;
	private String mUserId;
	/**
	 * Stays null until the first successful detail load, so the menu and the list clicks check it
	 * before use.
	 */
	private LoveBean mLoveBean;

	private ImageView mTypePic;
	private TextView mTypeText;
	private TextView mTimeView;
	private TextView mAddressView;
	private TextView mStatusView;
	private TextView[] mTabs;
	private ListView mListView;
	private View mPiPeiLayout;
	/**
	 * Created only when isMine() is true; setData reaches it only under the same test.
	 */
	private MyListViewFragment mPiPeiFragment;
	/**
	 * Created only for the publisher view, where the menu view that opens it is visible.
	 */
	private PopupWindow mPopupWindow;
	/** 0 已参加, 1 申请中, 2 已匹配 */
	private int mTab;

	/**
	 * Same list instance the adapter reads, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private ArrayList<K_staffBean> mCanYuBeans = new ArrayList<K_staffBean>();
	/**
	 * Holds the staff of pending applications, refilled by GetApplyTask and shown only on tab 1.
	 */
	private ArrayList<K_staffBean> mApplyBeans = new ArrayList<K_staffBean>();
	private MyLovePiPeiAdapter mCanYuAdapter;
	private MyLovePiPeiAdapter mApplyAdapter;

	/**
	 * Indexed by activity_type minus one; for example, type "3" gives index 2, which is ktv_min
	 * here and the third entry of mActivityNames.
	 */
	private int mActivityPics[] = { R.drawable.eat_min, R.drawable.chat_min,
			R.drawable.ktv_min, R.drawable.film_min, R.drawable.run_min,
			R.drawable.photo_min, R.drawable.travel_min, R.drawable.other_min };
	/**
	 * Loaded from R.array.love_string; it must stay parallel to mActivityPics because setData uses
	 * one index for both.
	 */
	private String mActivityNames[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_details_pipei);
		mActivityNames = getResources().getStringArray(R.array.love_string);
		Intent intent = getIntent();
		mActivityId = intent.getStringExtra("activity_id");
		mType = intent.getStringExtra("type");
		mLat = intent.getStringExtra("lat");
		mLng = intent.getStringExtra("lng");
		// An empty string is used when no user id is stored; it is then sent as-is to the apply
		// and matching queries.
		mUserId = SharedPreferencesTools.getString(this, "userId", "");
		initView();
	}

	@Override
	protected void onResume() {
		// 从同意、邀请、修改等页面回来时重新加载
		super.onResume();
		// Runs on every resume, so changes made on the apply, invite or modify screens appear on
		// return.
		new GetLoveDetailsTask().execute();
		if (isMine()) {
			new GetApplyTask().execute();
		}
	}

	private boolean isMine() {
		return "1".equals(mType);
	}

	/**
	 * Both adapters are built here over the shared lists, and only the joined-people adapter is
	 * attached at first; the tab row stays hidden unless the activity is the user's own.
	 */
	private void initView() {
		mTypePic = (ImageView) findViewById(R.id.fragment_my_love_pic);
		mTypeText = (TextView) findViewById(R.id.fragment_my_love_text);
		mTimeView = (TextView) findViewById(R.id.fragment_my_love_time);
		mAddressView = (TextView) findViewById(R.id.fragment_my_love_address);
		mStatusView = (TextView) findViewById(R.id.love_isagrees);
		mListView = (ListView) findViewById(R.id.canyurenlistview);
		mPiPeiLayout = findViewById(R.id.bianxian_pipei);
		mCanYuAdapter = new MyLovePiPeiAdapter(this, mCanYuBeans, 1);
		mApplyAdapter = new MyLovePiPeiAdapter(this, mApplyBeans, 2);
		mListView.setAdapter(mCanYuAdapter);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.love_pipei_details_back).setOnClickListener(this);
		mTabs = new TextView[] { (TextView) findViewById(R.id.love_aleardy_baoming),
				(TextView) findViewById(R.id.love_aleardy_apply),
				(TextView) findViewById(R.id.love_aleardy_pipei) };
		if (isMine()) {
			findViewById(R.id.love_details_pipei_tabs).setVisibility(View.VISIBLE);
			for (TextView tab : mTabs) {
				tab.setOnClickListener(this);
			}
			View menu = findViewById(R.id.love_pipei_menu);
			menu.setVisibility(View.VISIBLE);
			menu.setOnClickListener(this);
			// The popup must exist before any click on the menu view, which becomes clickable on
			// the line above.
			initPopup();
			mPiPeiFragment = new MyListViewFragment();
			// The fragment is added once here; setData later passes it its parameters after each
			// detail load.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.bianxian_pipei, mPiPeiFragment).commit();
		}
	}

	private void initPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_window_love, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		Button finish = (Button) view.findViewById(R.id.love_delete);
		finish.setText("结束活动");
		finish.setOnClickListener(this);
		view.findViewById(R.id.love_replace_play).setOnClickListener(this);
		view.findViewById(R.id.love_modify).setOnClickListener(this);
		view.findViewById(R.id.love_cancle).setOnClickListener(this);
	}

	/**
	 * Tabs 0 and 2 both keep the joined-people adapter on the list. Tab 2 hides the list and shows
	 * the matching layout instead, so mTab, the adapter and the visibility always change together.
	 */
	private void showTab(int tab) {
		mTab = tab;
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(getResources().getColor(
					i == tab ? R.color.text_select_true : R.color.text_select_false));
		}
		mListView.setAdapter(tab == 1 ? mApplyAdapter : mCanYuAdapter);
		mListView.setVisibility(tab == 2 ? View.GONE : View.VISIBLE);
		mPiPeiLayout.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_pipei_details_back:
			finish();
			break;
		case R.id.love_aleardy_baoming:
			showTab(0);
			break;
		case R.id.love_aleardy_apply:
			showTab(1);
			break;
		case R.id.love_aleardy_pipei:
			showTab(2);
			break;
		case R.id.love_pipei_menu:
			// Without loaded details there is no LoveBean to pass to the modify screen, so the
			// popup is not shown.
			if (mLoveBean == null) {
				T.showMessage(this, "数据请求错误");
			} else if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.showAtLocation(findViewById(R.id.love_details_pipei_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.love_replace_play:
		case R.id.love_modify:
			Intent intent = new Intent(this, ModifyLoveActivity.class);
			intent.putExtra("LoveBean", mLoveBean);
			// Both menu items open the same editor; "is_new" is true only for republishing, and
			// false for editing the existing activity.
			intent.putExtra("is_new", v.getId() == R.id.love_replace_play);
			startActivity(intent);
			mPopupWindow.dismiss();
			break;
		case R.id.love_delete:
			// The popup is dismissed at once; the task reports its own outcome and reloads the
			// details.
			new FinishLoveTask().execute();
			mPopupWindow.dismiss();
			break;
		case R.id.love_cancle:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 申请中的人：同意或拒绝（LoveApplyActivity 的 type 2）；已参加的人：加伙伴、发消息（type 1）
		if (mLoveBean == null) {
			T.showMessage(this, "数据请求错误");
			return;
		}
		// position indexes whichever list showTab attached, so the list is chosen with the same
		// mTab test to stay in step with the adapter.
		K_staffBean bean = (mTab == 1 ? mApplyBeans : mCanYuBeans).get(position);
		Intent intent = new Intent(this, LoveApplyActivity.class);
		intent.putExtra("activity_id", mActivityId);
		intent.putExtra("publisher_id", mLoveBean.getActivity().getPublisher_id());
		intent.putExtra("user_id", bean.getId());
		// Mode 2 is for pending applicants and mode 1 for people who already joined.
		intent.putExtra("type", mTab == 1 ? 2 : 1);
		startActivity(intent);
	}

	private void setData(LoveBean loveBean) {
		ActivityModelBean model = loveBean.getActivity();
		// activity_type is a 1-based number in text; "1" maps to index 0 of both arrays.
		int type = Integer.valueOf(model.getActivity_type()) - 1;
		mTypePic.setBackgroundResource(mActivityPics[type]);
		mTypeText.setText("约人" + mActivityNames[type]);
		// Only the hour of the end time is shown; for example, an end time at 19:30 would show as
		// "19点".
		mTimeView.setText(TimeUtil.getHour(model.getEnd_time()) + "点");
		mAddressView.setText("  " + model.getAddress());
		// Status 1 shows as in progress, and any other value shows as finished.
		mStatusView.setText(model.getStatus() == 1 ? "邀约进行中" : "邀约已完成");
		mCanYuBeans.clear();
		if (loveBean.getData() != null) {
			mCanYuBeans.addAll(loveBean.getData());
		}
		mCanYuAdapter.notifyDataSetChanged();
		// The matching fragment only exists for type "1", so it is refreshed only then.
		if (isMine()) {
			mPiPeiFragment.setDate(model.getRegion(), model.getEnd_time(), mLat, mLng,
					model.getActivity_type(), mUserId, mActivityId);
		}
	}

	/** 活动详情和已参加的人 */
	private class GetLoveDetailsTask extends AsyncTask<Void, Void, Integer> {
		private LoveDetailsBean resultBean;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				resultBean = DataUtil.getLoveDetails(mActivityId, mLat, mLng);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value carries no meaning; the outcome is read from resultBean in
			// onPostExecute.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A msg of "1" marks success; a network exception leaves resultBean null and shows the
			// same error toast.
			if (resultBean != null && "1".equals(resultBean.getMsg())) {
				mLoveBean = resultBean.getResult();
				setData(mLoveBean);
			} else {
				T.showMessage(LoveDetailsActivity.this, "数据请求错误");
			}
		}
	}

	/** 申请中的人 */
	private class GetApplyTask extends AsyncTask<Void, Void, Integer> {
		private LovePiPeiBean resultBean;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				resultBean = DataUtil.getApplyLove(mUserId, mActivityId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On failure the old applicant list and adapter stay untouched, and no message is
			// shown.
			if (resultBean != null) {
				mApplyBeans.clear();
				if (resultBean.getResult() != null) {
					for (LoveBean bean : resultBean.getResult()) {
						// Each applicant record wraps the person as its staff field, which is all
						// the list needs.
						mApplyBeans.add(bean.getStaff());
					}
				}
				mApplyAdapter.notifyDataSetChanged();
			}
		}
	}

	/** 结束活动 */
	private class FinishLoveTask extends AsyncTask<Void, Void, Integer> {
		private String resultStr;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The second argument 2 is the value sent to the server when ending an activity.
				resultStr = DataUtil.completeLove(mActivityId, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Success is judged by the reply text containing "1" anywhere.
			if (resultStr != null && resultStr.contains("1")) {
				T.showMessage(LoveDetailsActivity.this, "活动已结束");
				// Reloads the details so that the status line shows the finished state.
				new GetLoveDetailsTask().execute();
			} else {
				T.showMessage(LoveDetailsActivity.this, "操作失败");
			}
		}
	}
}

/*
 * Shows one existing job post, lets the user edit its fields and then submit a modify or delete
 * request. onCreate builds a list of seven label rows plus a footer, then GetGaoJiuTask loads the
 * post by the "Recruitment_id" extra and fills the rows, the footer texts and the matching fields.
 * Tapping a row or footer field opens NewPostRecordActivity (or a city popup), and
 * onActivityResult writes the edited value back into both the field and its row. ModifyPostTask
 * and DeleteTask send those shared fields and need mPostId, which is set only by a successful
 * load.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.NewPostAdapter;
import com.dallezo.opendoor.bean.AccessBean;
import com.dallezo.opendoor.bean.ModifyPostBeans;
import com.dallezo.opendoor.bean.NewPostBean;
import com.dallezo.opendoor.bean.NewPostItemBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.StringUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.opendoor.view.MyPopupView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class ModifyPostActivity extends SwipeBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private RelativeLayout mTitleLayout;
	private TextView mPublishBtn,mBackBtn,mTitleView;
	
	
	private MyListView mListView;
	
	private NewPostAdapter mAdapter;
	
	private String mRecruitmentId,mPostId;
	/**
	 * Row order is fixed here: index i of mNewPostBeans holds mPostNames[i], list position i+1,
	 * and request and result code i+1 in onActivityResult. Example: the job position row is index
	 * 1, position 2, code 2.
	 */
	private String[] mPostNames={"招聘城市","招聘职位","工作经验","招聘人数","月薪范围","工作性质","投递简历邮箱"};
	private ArrayList<NewPostItemBean> mNewPostBeans=new ArrayList<NewPostItemBean>();
	
	private RelativeLayout mNearLayout,mAddressLayout,mZhiZeLayout,mRequireLayout;
	private ImageView mModifyView;
	private LinearLayout mModifyLayout,mDeleteLayout;
	private View mFooterView;
	private TextView mNearNumView,mAddressView,mZhiZeView,mRequireView;

	private MyPopupView.CompleteSelect mChangeView;
	private MyPopupView mPopupWindow;
	private PopupWindow mRightPopup;
	
	/**
	 * Current values of the post; loaded by GetGaoJiuTask, changed by onActivityResult or the city
	 * popup, and sent by ModifyPostTask.
	 */
	private String mCityStr,mPost,mExperiences,mCount,mReceiveMial;
	/**
	 * Indexes into StringUtil.mRecordPay and StringUtil.mRecordJobNature, not display text.
	 */
	private int mPay,mWorkType;
	
	private NewPostBean mPostBean;
	private String mAddress,mDuty,mRequire;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaojiu_post);
		mRecruitmentId=getIntent().getStringExtra("Recruitment_id");
		initView();
		
		// Only the city name from the popup is kept; the province and district are ignored. It
		// updates row 0, the first label row.
		mChangeView=new MyPopupView.CompleteSelect() {	
			@Override
			public void setData(String proviceName, String cityName,
					String districtName) {
				mCityStr=cityName;
				mNewPostBeans.get(0).setmContent(mCityStr);
				mAdapter.notifyDataSetChanged();
			}
		};
		mPopupWindow=new MyPopupView(ModifyPostActivity.this,mChangeView);
		
		
		// setData must run before the load task so that rows 0 to 6 exist when onPostExecute fills
		// them.
		setData();
		initRightPopup();
		new GetGaoJiuTask().execute();
		
		// The visitor count is only requested when a user id is stored.
		if(!TextUtils.isEmpty(SharedPreferencesTools.getString(ModifyPostActivity.this, "userId",""))){
			new GetNearNumTask().execute();
		}
	}
	
	private void initRightPopup(){
		LayoutInflater layoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popunwindwow=layoutInflater.inflate(R.layout.pop_right, null);
		
		// Full-screen popup holding the modify and delete actions; it is shown under the title bar
		// by the modify icon.
		mRightPopup=new PopupWindow(popunwindwow,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mModifyLayout=(LinearLayout) popunwindwow.findViewById(R.id.xiugai_layout);
		mDeleteLayout=(LinearLayout) popunwindwow.findViewById(R.id.quxiao_layout);
		mModifyLayout.setOnClickListener(this);
		mDeleteLayout.setOnClickListener(this);
	}
	
	private void initView(){
		mTitleLayout=(RelativeLayout) findViewById(R.id.relativeLayout1);
		mPublishBtn=(TextView) findViewById(R.id.new_post_fabu);
		// This screen reuses the new-post layout, so the publish button is hidden and the modify
		// icon shown instead.
		mPublishBtn.setVisibility(View.GONE);
		mModifyView=(ImageView) findViewById(R.id.modify_view);
		mModifyView.setVisibility(View.VISIBLE);
		mBackBtn=(TextView) findViewById(R.id.newpost_back_btn);
		mTitleView=(TextView) findViewById(R.id.modify_post_titile);
		mTitleView.setText("职位");
		mListView=(MyListView) findViewById(R.id.new_post_listview);
		
		mFooterView=LayoutInflater.from(this).inflate(R.layout.gaojiu_listview_footer, null);
		mNearLayout=(RelativeLayout) mFooterView.findViewById(R.id.gaojiu_near_layout);
		mNearLayout.setVisibility(View.VISIBLE);
		mAddressLayout=(RelativeLayout) mFooterView.findViewById(R.id.layout_address);
		mZhiZeLayout=(RelativeLayout) mFooterView.findViewById(R.id.layout_zhize);
		mRequireLayout=(RelativeLayout) mFooterView.findViewById(R.id.layout_require);
		
		mNearNumView=(TextView) mFooterView.findViewById(R.id.gaojiu_near_num);
		mAddressView=(TextView) mFooterView.findViewById(R.id.job_address);
		mZhiZeView=(TextView) mFooterView.findViewById(R.id.zhize_content);
		mRequireView=(TextView) mFooterView.findViewById(R.id.require_content);
		
		// Pull to refresh and load more are turned off, and the listener below only stops them at
		// once and keeps them off.
		mListView.setTitlecode("nodingwei");
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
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
		mAdapter=new NewPostAdapter(ModifyPostActivity.this, mNewPostBeans);
		
		mNearLayout.setOnClickListener(this);
		mModifyView.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
		mZhiZeLayout.setOnClickListener(this);
		mRequireLayout.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	
	private void setData(){
		// The footer must be added before setAdapter for it to appear in the list.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
		for(int i=0;i<mPostNames.length;i++){
			NewPostItemBean bean=new NewPostItemBean();
			bean.setmName(mPostNames[i]);
			mNewPostBeans.add(bean);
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
		// Footer fields use request codes 8 to 10, after the seven row codes, so onActivityResult
		// can tell them apart.
		case R.id.layout_address://工作地址
			String content=mAddressView.getText().toString();
			intentToNewPostRecordActivity(8, "工作地址", content);
			break;
		case R.id.layout_zhize://岗位职责
			String content1=mZhiZeView.getText().toString();
			intentToNewPostRecordActivity(9, "岗位职责", content1);
			break;
		case R.id.layout_require://任职要求
			String content2=mRequireView.getText().toString();
			intentToNewPostRecordActivity(10, "任职要求", content2);
			break;
		// Opens the list of people who viewed this post, keyed by the recruitment id.
		case R.id.gaojiu_near_layout://附近的人
			Intent intent=new Intent(ModifyPostActivity.this,AccessPersons.class);
			intent.putExtra("isGaoJiu", true);
			intent.putExtra("pivId", mRecruitmentId);
			startActivity(intent);
			break;
		// Back closes the city popup first, then the action popup, and only finishes when neither
		// is showing; onKeyDown uses the same order.
		case R.id.newpost_back_btn:
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismissPopupWindow();
			}else if(mRightPopup.isShowing()){
				mRightPopup.dismiss();
			}else{
				finish();
			}
			break;
		case R.id.modify_view:
			if(mRightPopup.isShowing()){
				mRightPopup.dismiss();
			}else{
				mRightPopup.showAsDropDown(mTitleLayout);
			}
			break;
		// The popup is dismissed right away; the task reports success or failure on its own with a
		// toast.
		case R.id.xiugai_layout:
			new ModifyPostTask().execute();
			if(mRightPopup.isShowing()){
				mRightPopup.dismiss();
			}
			break;
		case R.id.quxiao_layout:
			new DeleteTask().execute();
			if(mRightPopup.isShowing()){
				mRightPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The position is sent both as an extra and as the request code, and the editor is in text
	 * mode ("0"). Content is only passed when not empty, so an empty field opens a blank editor.
	 */
	private void intentToNewPostRecordActivity(int position,String name,String content) {
		Intent intent2=new Intent(ModifyPostActivity.this,NewPostRecordActivity.class);
		intent2.putExtra("record_title", name);
		if(!TextUtils.isEmpty(content)){
			Log.e("TAG", "content = "+content);
			intent2.putExtra("content", content);
		}
		intent2.putExtra("record_selector", "0");
		intent2.putExtra("position", position);
		startActivityForResult(intent2, position);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismissPopupWindow();
				// Returning true consumes the key so the activity stays open.
				return true;
			}else if(mRightPopup.isShowing()){
				mRightPopup.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position 1 is the first label row, the city, which is picked in a popup instead of the
		// editor screen.
		if(position==1){
			T.showMessage(ModifyPostActivity.this, "招聘城市");
			mPopupWindow.showPopupWindow(findViewById(R.id.new_post_layout));
		}else if(position<=mPostNames.length){
			// Positions are 1-based, so position p reads row p-1; positions past the seventh row,
			// such as the footer, fall through and do nothing.
			NewPostItemBean bean=mNewPostBeans.get(position-1);
			Intent intent=new Intent(ModifyPostActivity.this,NewPostRecordActivity.class);
			intent.putExtra("record_title", bean.getmName());
			// Experience, salary range and work type open the editor in selector mode ("1") and
			// get no current content; the other rows open in text mode with their current text.
			if(bean.getmName().equals("工作经验")||bean.getmName().equals("月薪范围")||bean.getmName().equals("工作性质")){
				intent.putExtra("record_selector", "1");
			}else{
				intent.putExtra("record_selector", "0");
				String content=bean.getmContent();
				if(!TextUtils.isEmpty(content)){
					Log.e("TAG", "content = "+content);
					intent.putExtra("content", content);
				}
			}
			intent.putExtra("position", position);
			startActivityForResult(intent, position);
			T.showMessage(ModifyPostActivity.this, bean.getmName());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("TAG", "requestCode = "+requestCode+"  resultCode = "+resultCode);
		// A result is only applied when requestCode equals resultCode; a cancelled editor that
		// returns no Intent leaves every value unchanged.
		if(data!=null){
			String resultStr=data.getStringExtra("result");
			Log.e("TAG", "result = "+resultStr);
			if(requestCode==2&&resultCode==2){
				mPost=resultStr;
				changeAdapterFromResult(2, resultStr);
			}else if(requestCode==3&&resultCode==3){
				mExperiences=resultStr;
				changeAdapterFromResult(3, resultStr);
			}else if(requestCode==4&&resultCode==4){
				mCount=resultStr;
				changeAdapterFromResult(4, resultStr);
			}else if(requestCode==5&&resultCode==5){
				// For salary and work type the selected index ("item", 0 if missing) is stored for
				// the request, while the row shows the text in "result".
				mPay=data.getIntExtra("item", 0);
				changeAdapterFromResult(5, resultStr);
			}else if(requestCode==6&&resultCode==6){
				mWorkType=data.getIntExtra("item", 0);
				changeAdapterFromResult(6, resultStr);
			}else if(requestCode==7&&resultCode==7){
				mReceiveMial=resultStr;
				changeAdapterFromResult(7, resultStr);
			}else if(requestCode==8&&resultCode==8){
				mAddress=resultStr;
				mAddressView.setText(resultStr);
			}else if(requestCode==9&&resultCode==9){
				mDuty=resultStr;
				mZhiZeView.setText(resultStr);
			}else if(requestCode==10&&resultCode==10){
				mRequire=resultStr;
				mRequireView.setText(resultStr);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * position is 1-based, as in onItemClick; position 2 updates row 1.
	 */
	private void changeAdapterFromResult(int position,String result) {
		mNewPostBeans.get(position-1).setmContent(result);
		mAdapter.notifyDataSetChanged();
	}
	
	private class GetGaoJiuTask extends AsyncTask<Void, Void, Integer>{
		private ModifyPostBeans resultBean;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Any exception leaves resultBean null, which onPostExecute shows as a load
				// failure.
				resultBean=DataUtil.getGaoJiuDetails(mRecruitmentId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A msg of "1" marks a successful load.
			if(resultBean!=null&&resultBean.getMsg().equals("1")){
				mPostBean=resultBean.getRecruitment();
				mCityStr=mPostBean.getRegion();
				mNewPostBeans.get(0).setmContent(mCityStr);
				mPost=mPostBean.getJob_position();
				mNewPostBeans.get(1).setmContent(mPost);
				mExperiences=mPostBean.getJob_experiences();
				mNewPostBeans.get(2).setmContent(mExperiences);
				mCount=mPostBean.getCount();
				mNewPostBeans.get(3).setmContent(mCount);
				mPay=mPostBean.getMonthly_salary();
				// The stored salary and work type codes are turned into display text through the
				// StringUtil arrays.
				mNewPostBeans.get(4).setmContent(StringUtil.mRecordPay[mPay]);
				mWorkType=mPostBean.getWork_type();
				mNewPostBeans.get(5).setmContent(StringUtil.mRecordJobNature[mWorkType]);
				mReceiveMial=mPostBean.getReceive_email();
				mNewPostBeans.get(6).setmContent(mReceiveMial);
				mAddress=mPostBean.getWord_address();
				// Footer texts are only replaced when the server value is not empty, so the
				// layout's default text stays otherwise.
				if(!TextUtils.isEmpty(mAddress)){
					mAddressView.setText(mAddress);
				}
				mDuty=mPostBean.getJob_duty();
				if(!TextUtils.isEmpty(mDuty)){
					mZhiZeView.setText(mDuty);
				}
				mRequire=mPostBean.getJob_require();
				if(!TextUtils.isEmpty(mRequire)){
					mRequireView.setText(mRequire);
				}
				// mPostId comes only from a successful load and is the id used by the modify and
				// delete requests.
				mPostId=mPostBean.getId();
				mAdapter.notifyDataSetChanged();
			}else{
				T.showMessage(ModifyPostActivity.this, "加载失败,请检查网络");
				// On failure the modify icon is hidden, so the modify and delete actions cannot be
				// reached without a loaded post.
				mModifyView.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}
	
	private class ModifyPostTask extends AsyncTask<Void, Void, Integer>{
		private String mResultStr;
		@Override
		protected void onPreExecute() {
			// The progress dialog opened here is closed in onPostExecute whatever the outcome.
			showProgress("正在修改...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Sends every current field, together with the stored user id and company id (""
				// when not stored).
				mResultStr=DataUtil.modifyPost(mPostId ,mCityStr, mPost, mExperiences, mCount, mPay, mWorkType, mReceiveMial, mAddress, mDuty, mRequire, SharedPreferencesTools.getString(ModifyPostActivity.this, "userId",""), SharedPreferencesTools.getString(ModifyPostActivity.this, "compId",""));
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
			// Success is any response text that contains the character "1"; the screen then
			// closes. A null response, for example after an exception, shows the failure toast.
			if(mResultStr!=null&&mResultStr.contains("1")){
				T.showMessage(ModifyPostActivity.this, "修改成功");
				finish();
			}else{
				T.showMessage(ModifyPostActivity.this, "修改失败,请检查网络");
			}
		}
	}
	
	private class DeleteTask extends AsyncTask<Void, Void, Integer>{
		private String mResult;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Deletes by mPostId; an exception leaves mResult null, which is reported as a
				// failure.
				mResult=DataUtil.deletePost(mPostId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Same rule as the modify task: the response must contain "1", and on success the
			// screen closes.
			if(mResult!=null&&mResult.contains("1")){
				T.showMessage(ModifyPostActivity.this, "删除成功");
				finish();
			}else{
				T.showMessage(ModifyPostActivity.this, "删除失败,请检查网络");
			}
			super.onPostExecute(result);
		}
	}
	
	private class GetNearNumTask extends AsyncTask<Void, Void, Integer>{
		private AccessBean mResult;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				mResult=DataUtil.getNearNumTask(mRecruitmentId ,SharedPreferencesTools.getString(ModifyPostActivity.this, "userId",""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Shows the page view count in the footer; on failure the footer text is left as it
			// was.
			if(mResult!=null&&mResult.getMsg().equals("1")){
				mNearNumView.setText(String.valueOf(mResult.getPageview()));
			}
			super.onPostExecute(result);
		}
	}
	
}

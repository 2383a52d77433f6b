/*
 * Screen listing the "my activity" categories from a string array, which loads the user's posts
 * once through DataUtil.getMyLove when created. Push ids from the "push_activity" intent extra go
 * into mHashmap. After loading, row 0 is flagged as having new messages when any organized post id
 * is in that map. Tapping a row opens MyActivitySelector with the loaded lists, and returning from
 * it with request code 1 clears the map and the flag.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.opendoor.adapter.NewPostAdapter;
import com.dallezo.opendoor.bean.ActivityModelBean;
import com.dallezo.opendoor.bean.JpushBeanResult;
import com.dallezo.opendoor.bean.MyLoveBean;
import com.dallezo.opendoor.bean.NewPostItemBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class MyActivityNew extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    
    private TextView mBackView;
    private ListView mListView;
    private String [] mActivitySelectors;
    private ArrayList<NewPostItemBean> mNewPostItemBeans = new ArrayList<NewPostItemBean>();
    private NewPostAdapter mAdapter;
    private ArrayList<JpushBeanResult> push_activity;//最近动态
    private ArrayList<ActivityModelBean> mMyLoveBeans= new ArrayList<ActivityModelBean>();
    private ArrayList<ActivityModelBean> mMyLoveBeans2= new ArrayList<ActivityModelBean>();
    /**
     * Keys and values are both push object ids, so the map is only used for membership tests.
     */
    private HashMap<String, String> mHashmap = new HashMap<String, String>();
    private boolean isNewMsg = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_activity);
		mActivitySelectors = getResources().getStringArray(R.array.my_activity_selector);
		push_activity = (ArrayList<JpushBeanResult>) getIntent().getSerializableExtra("push_activity");
		
		// A missing or empty extra leaves the map empty, so row 0 is never flagged.
		if(push_activity!=null && push_activity.size()>0){
			for(JpushBeanResult bean : push_activity){
				mHashmap.put(bean.getPush_object_id(), bean.getPush_object_id());
			}
		}
		
		initView();
		
		// Started after initView because onPostExecute writes to row 0 of mNewPostItemBeans, which
		// initView fills.
		new CommitLoveTask().execute();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}



	private void initView(){
	    mBackView = (TextView) findViewById(R.id.love_myaction_back);
	    mListView = (ListView)findViewById(R.id.my_activity_selector);
	    mAdapter = new NewPostAdapter(this, mNewPostItemBeans);
	    mListView.setAdapter(mAdapter);
	    
	    // One row per string array entry; the code elsewhere assumes row 0 exists.
	    mNewPostItemBeans.clear();
	    for(int i=0;i<mActivitySelectors.length;i++){
	    	NewPostItemBean bean = new NewPostItemBean();
	    	bean.setmName(mActivitySelectors[i]);
	    	mNewPostItemBeans.add(bean);
	    }
	    mAdapter.notifyDataSetChanged();
	    
	    
	    mBackView.setOnClickListener(this);
	    mListView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onActivityResult(final int arg0, final int arg1,
			final Intent arg2) {
		Log.e("TAG", "arg0 = "+arg0+"   arg1 = "+arg1);
		// Every selector launch uses request code 1, so any return clears the new-message state
		// whatever arg1 is.
		if(arg0==1){//从 MyActivitySelector 返回的
			mHashmap.clear();//更新最新动态数据
			mNewPostItemBeans.get(0).setNewMsg(false);
			mAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(arg0, arg1, arg2);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_myaction_back://返回主页面
			finish();
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(this, MyActivitySelector.class);
		intent.putExtra("position", position);
		// Row 0 receives the organized posts and the push map, row 4 receives the waiting list,
		// and other rows get only the position; tapping before loading finishes sends empty lists.
		if(position==0){
			intent.putExtra("loveBean1", mMyLoveBeans);
			intent.putExtra("mHashmap", mHashmap);
		}else if(position==4){
			intent.putExtra("loveBean2", mMyLoveBeans2);
		}
		startActivityForResult(intent, 1);
		
	}
	
	private class CommitLoveTask extends AsyncTask<Void, Void, Integer> {
		private MyLoveBean mMyLoveBean;
		protected void onPreExecute() {
			showProgress("正在加载...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String userId = SharedPreferencesTools.getString(MyActivityNew.this,
					"userId", "");
			try {
				mMyLoveBean = DataUtil.getMyLove(userId);
			} catch (Exception e) {
				// On failure the task returns 0 and mMyLoveBean stays null, so onPostExecute shows
				// the toast and leaves the lists unchanged.
				closeProgress();
				e.printStackTrace();
				return 0;
			}
			
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			if (result == 0) {
				Toast.makeText(MyActivityNew.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			if (mMyLoveBean != null && mMyLoveBean.getResult()!=null) {
				mMyLoveBeans.clear();
				mMyLoveBeans.addAll(mMyLoveBean.getResult().getOrganize());
				
				
				//判断我发布的活动是否有新消息
				isNewMsg = false;
				// With push ids {"7"} and post ids ["3", "7"], the loop stops at "7" with isNewMsg
				// true.
				for(int i=0;i<mMyLoveBeans.size();i++){
					if(mHashmap.containsKey(mMyLoveBeans.get(i).getId())){
						isNewMsg = true;
						break;
					}
				}
				
				if(isNewMsg){
					mNewPostItemBeans.get(0).setNewMsg(true);
				}else{
					mNewPostItemBeans.get(0).setNewMsg(false);
				}
				mAdapter.notifyDataSetChanged();
				
				// The waiting posts are stored for row 4, and the flag logic does not look at
				// them.
				mMyLoveBeans2.clear();
				mMyLoveBeans2.addAll(mMyLoveBean.getResult().getWait());
				
			}
		}

	}
}

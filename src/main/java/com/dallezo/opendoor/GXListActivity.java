/*
 * Lists matches fetched for one id and location passed in the starting intent, and opens a detail
 * screen for a tapped match. onCreate reads the extras, builds the list on an empty adapter, then
 * runs GetPiPeiGXTask, which fills the adapter's list only when the server reply carries msg "1".
 * The intent must carry mGXId, mLocationX, mLocationY and mTitleStr, as each is used unchecked.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.PPGXAdapter;
import com.dallezo.opendoor.bean.PPGXBean;
import com.dallezo.opendoor.bean.PPGXResults;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.T;

import java.util.ArrayList;

public class GXListActivity extends SwipeBackActivity implements View.OnClickListener{

	private TextView mBackView;
	private TextView mTitleView;
	private ListView mPiPeiListView;
	
	private PPGXAdapter mPPGXadapter;
	/**
	 * The adapter keeps this list, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<PPGXBean> mPPGXList = new ArrayList<PPGXBean>();
	
	private String mGXId;
	private String mLocationX;
	private String mLocationY;
	
    private String mTitleStr;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gxlist);
		Intent i = getIntent();
		mGXId =i.getStringExtra("mGXId");
		mLocationX =i.getStringExtra("mLocationX");
		mLocationY =i.getStringExtra("mLocationY");
		mTitleStr =i.getStringExtra("mTitleStr");
		initView();
		new GetPiPeiGXTask().execute();
	}

	private void initView()
	{
		
		mPiPeiListView = (ListView) findViewById(R.id.gongxu_listview);
		mTitleView = (TextView) findViewById(R.id.gxlist_title);
		mTitleView.setText(mTitleStr);
		mBackView = (TextView) findViewById(R.id.gxlist_back);
		mBackView.setOnClickListener(this);
		setUsersData();
	}
	

	@Override
	protected void onResume()
	{
		
		
		super.onResume();
	}
	
	private void setUsersData() {
		 mPPGXadapter = new PPGXAdapter(this,mPPGXList);
		mPiPeiListView.setAdapter(mPPGXadapter);
		mPiPeiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("TAG", "position = " + position);
				// The clicked position indexes mPPGXList directly, as the adapter shows that list
				// in order.
				PPGXBean data = mPPGXList.get(position);
				String supplyDemandId = data.getSupplyDemandId();
				String enterprisId = data.getEnterprisId();
				Intent intentPipeiOrder = new Intent(GXListActivity.this,PPGXXQActivity.class);
				// PPGXXQActivity receives the supplyDemandId and enterprisId of the tapped match.
				intentPipeiOrder.putExtra("supplyDemandId", supplyDemandId);
				intentPipeiOrder.putExtra("enterprisId", enterprisId);
				Log.e("TAG", "supplyDemandId = " + supplyDemandId);
				Log.e("TAG", "enterprisId = " + enterprisId);
				startActivity(intentPipeiOrder);
				
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.gxlist_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private class GetPiPeiGXTask extends AsyncTask<Void, Void, Integer>{
		private PPGXResults gongBeans;
		@Override
		protected void onPreExecute() {
			showProgress("正在加载...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// If this throws, gongBeans stays null and onPostExecute leaves the list unchanged
				// without a message.
				gongBeans = DataUtil.getPiPeiGXData(mGXId,mLocationX,mLocationY);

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
			
			if(gongBeans != null){
				// Only msg "1" refreshes the list; an empty or any other msg keeps the old items
				// and shows "暂无匹配项".
				if(!TextUtils.isEmpty(gongBeans.getMsg())){
					if(gongBeans.getMsg().equals("1")){
						mPPGXList.clear();
						for(PPGXBean data: gongBeans.getResult()){
							mPPGXList.add(data);
						}
						mPPGXadapter.notifyDataSetChanged();
					}else{
                    	T.showMessage(GXListActivity.this, "暂无匹配项");
                    }
				}else{
                	T.showMessage(GXListActivity.this, "暂无匹配项");
                }
				
			}
			
		}
		
	}
	
	
	
}

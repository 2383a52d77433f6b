/*
 * Shows, in a grid, the access persons fetched for the id passed in the "pivId" extra. The
 * "isGaoJiu" extra picks which of two background tasks does the fetching; with no id, neither runs
 * and the grid stays empty. Each task loads on a worker thread and then, on the UI thread, binds
 * the result only when the reply's msg is "1".
 */
package com.dallezo.opendoor;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.AccesserAdapter;
import com.dallezo.opendoor.bean.AccesserBean;
import com.dallezo.opendoor.bean.AccesserResultBean;
import com.dallezo.opendoor.util.DataUtil;

import java.util.ArrayList;

/**
 * 出入人员
 *
 */
public class AccessPersons extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView mGridView;
	private AccesserAdapter mAdapter;
	private ArrayList<AccesserResultBean> mAccesserBeans = new ArrayList<AccesserResultBean>();
	private String mPivId;
	private TextView mBackBtn;
	private boolean isGaoJiu = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.access_persons);
		mPivId = getIntent().getStringExtra("pivId");
		isGaoJiu = getIntent().getBooleanExtra("isGaoJiu", false);
		initView();
		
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

	private void initView(){
		mGridView = (GridView) findViewById(R.id.access_persons_gridview);
		mBackBtn = (TextView) findViewById(R.id.access_back);
		
		mBackBtn.setOnClickListener(this);
		// Both branches need a non-empty id; the flag alone only chooses which loader runs.
		if(!TextUtils.isEmpty(mPivId) && !isGaoJiu){
			new GetAccessPersons().execute();
		}else if (!TextUtils.isEmpty(mPivId) && isGaoJiu) {
			new GetGaoJiuAccesserTask().execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.access_back:
			finish();
			break;

		default:
			break;
		}
	}



	private class GetAccessPersons extends AsyncTask<Void, Void, Integer>{
		
		AccesserBean bean;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Any exception is printed and swallowed, leaving bean null so onPostExecute
				// changes nothing.
				bean = DataUtil.getAccessPersons(mPivId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The returned value is ignored; success is judged from bean afterwards.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			if(null != bean && bean.getMsg().equals("1")){
				mAccesserBeans = bean.getResult();
				// A new adapter is built over the returned list and set on the grid each time a
				// load succeeds.
				mAdapter = new AccesserAdapter(AccessPersons.this, mAccesserBeans);
				mGridView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	
/**
 * Same flow as GetAccessPersons, but the list comes from DataUtil.getGaoJiuAccesser.
 */
private class GetGaoJiuAccesserTask extends AsyncTask<Void, Void, Integer>{
		
		AccesserBean bean;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean = DataUtil.getGaoJiuAccesser(mPivId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// A null bean or any msg other than "1" leaves the grid as it was.
			if(null != bean && bean.getMsg().equals("1")){
				mAccesserBeans = bean.getResult();
				mAdapter = new AccesserAdapter(AccessPersons.this, mAccesserBeans);
				mGridView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
}

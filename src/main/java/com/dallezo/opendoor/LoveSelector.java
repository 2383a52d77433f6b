/*
 * Lets the user pick activity types from a grid built from R.array.love_string and the icon
 * tables. In single mode a tap returns its 0-based position at once. In multi mode taps toggle
 * items, and the complete button returns the 1-based ids of the selected ones. Both paths use
 * result code 1 and the launching intent. Filter mode (isShaiXuan) adds a ninth "all" entry.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dallezo.opendoor.adapter.LoveSelectorAdapter;
import com.dallezo.opendoor.bean.LoveSelectorBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;

import java.util.ArrayList;

/**
 * 选择活动类型
 *
 */
public class LoveSelector extends SwipeBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private TextView mBackView;
	private GridView mGridView;
	private LoveSelectorAdapter mAdapter;
	
	/**
	 * From the "isSingle" extra, defaulting to true.
	 */
	private boolean isSingleSelector;
	private boolean isShaiXuan;
	private ArrayList<LoveSelectorBean> mLoveSelectorBeans = new ArrayList<LoveSelectorBean>();
	private ArrayList<String> mSelectedIds = new ArrayList<String>();
	
	private String  mActivityNames[];
	private Intent mIntent;
	
	private TextView mCompleteView;
	
	/**
	 * Nine normal icons; the last is used only in filter mode.
	 */
	private int mItemPics[] = {R.drawable.eat_max,R.drawable.chat_max,R.drawable.ktv_max,
			R.drawable.film_max,R.drawable.run_max,R.drawable.photo_max,
			R.drawable.travel_max,R.drawable.other_max,R.drawable.love_type_all};
	
	/**
	 * Highlighted icons, index-aligned with the first eight entries of mItemPics.
	 */
	private int mItemSelectPics[] = {R.drawable.eat_max_s,R.drawable.chat_max_s,R.drawable.ktv_max_s,
			R.drawable.film_max_s,R.drawable.run_max_s,R.drawable.photo_max_s,
			R.drawable.travel_max_s,R.drawable.other_max_s};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_selector);
		mIntent = getIntent();
		isSingleSelector = mIntent.getBooleanExtra("isSingle", true);
		isShaiXuan = mIntent.getBooleanExtra("isShaiXuan", false);
		// The array needs at least nine names in filter mode and eight otherwise, or setData
		// indexes past its end.
		mActivityNames = getResources().getStringArray(R.array.love_string);
		initView();
	}
	
	private void setData(){
		 if(isShaiXuan){
			 // Filter mode builds nine unselected entries; the else branch builds eight.
			 for (int i = 0 ; i < 9 ; i++) {
				 LoveSelectorBean bean = new LoveSelectorBean();
				 bean.setSelected(false);
				 bean.setSelectorName(mActivityNames[i]);
				 bean.setSelectorPic(mItemPics[i]);
				 mLoveSelectorBeans.add(bean);
			}
		 }else{
			 for (int i = 0 ; i < 8 ; i++) {
				 LoveSelectorBean bean = new LoveSelectorBean();
				 bean.setSelected(false);
				 bean.setSelectorName(mActivityNames[i]);
				 bean.setSelectorPic(mItemPics[i]);
				 mLoveSelectorBeans.add(bean);
			}
		 }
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
		mBackView = (TextView) findViewById(R.id.love_selector_back);
		mGridView = (GridView) findViewById(R.id.love_selector_gridview);
		mCompleteView = (TextView) findViewById(R.id.love_selector_complete);
		
		// Single mode returns on the first tap, so no complete button is needed.
		if(isSingleSelector)
			mCompleteView.setVisibility(View.GONE);
		
		// The list must be filled before the adapter is built over it.
		setData();
		mAdapter = new LoveSelectorAdapter(this, mLoveSelectorBeans);
		mGridView.setAdapter(mAdapter);
		
		mBackView.setOnClickListener(this);
		mCompleteView.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_selector_back:
			finish();
			break;
		case R.id.love_selector_complete:
			mSelectedIds.clear();
			// Positions map to 1-based ids, e.g. selected positions 0 and 3 give ["1","4"].
			for(int i = 0 ;i < mLoveSelectorBeans.size() ; i++){
				if(mLoveSelectorBeans.get(i).isSelected())
					mSelectedIds.add(String.valueOf(i+1));
			}
			mIntent.putExtra("selectedIds", mSelectedIds);
			setResult(1, mIntent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(isSingleSelector){
			// Returns the raw 0-based position, unlike the 1-based ids of multi mode.
			mIntent.putExtra("position", position);
			setResult(1, mIntent);
			finish();
		}else{
			// Toggles the flag and swaps the matching icon; notifyDataSetChanged then redraws the
			// grid.
			if(mLoveSelectorBeans.get(position).isSelected()){
				mLoveSelectorBeans.get(position).setSelected(false);
				mLoveSelectorBeans.get(position).setSelectorPic(mItemPics[position]);
			}
			else{
				mLoveSelectorBeans.get(position).setSelected(true);
				mLoveSelectorBeans.get(position).setSelectorPic(mItemSelectPics[position]);
			}
			mAdapter.notifyDataSetChanged(); 
		}
	}
}

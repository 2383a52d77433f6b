/*
 * Lets the user pick one report reason from a fixed list before moving on to the details screen.
 * The reporting target's id and kind arrive as the "mJuBaoObjId" and "mJuBaoType" extras, with
 * kind defaulting to 1. Both are passed on unchanged, along with the chosen reason's list position
 * as "mObjType". initview builds one unselected HangyeBean per label in mSettingItems, and
 * setListner must run after it because it binds the adapter to that list. onItemClick keeps at
 * most one bean selected, and the adapter shows a check image only on that row.
 */
package com.dallezo.opendoor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallezo.opendoor.bean.HangyeBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.tools.T;

import java.util.ArrayList;

public class JuBaoActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mBackView;
	private TextView mJuBaoKnow;
	private Button mNextBtn;
	private ListView mListView;
	private MyListViewAdapter mAdapter;

	/**
	 * Labels in display order; a label's index is what is sent onward as the reason type.
	 */
	private String[] mSettingItems = { "色情低俗", "广告骚扰", "诱导分享", "谣言", "政治敏感", "违法 (暴力恐怖,违禁品等)", "其他" };
	private ArrayList<HangyeBean> JuBaoBeans = new ArrayList<HangyeBean>();
	/**
	 * Position of the selected reason in JuBaoBeans, or -1 while nothing is selected.
	 */
	private int mObjType = -1;
	//举报对象id
	private String mJuBaoObjId;
	//举报对象类型
	private int mJuBaoType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jubao);
		Intent intent = getIntent();
		mJuBaoObjId = intent.getStringExtra("mJuBaoObjId");
		mJuBaoType = intent.getIntExtra("mJuBaoType", 1);
		initview();
		setListner();
	}

	private void initview() {
		mListView = (ListView) findViewById(R.id.jubao_listview);
		mBackView = (TextView) findViewById(R.id.jubao_goback);
		mJuBaoKnow = (TextView) findViewById(R.id.jubao_know);
		mNextBtn = (Button) findViewById(R.id.jubao_next);
		
		for (int i = 0; i < mSettingItems.length; i++) {
			HangyeBean bean = new HangyeBean();
			bean.setHangyeName(mSettingItems[i]);
			bean.setSelect(false);
			JuBaoBeans.add(bean);
		}
	}

	private void setListner() {
		mBackView.setOnClickListener(this);
		mJuBaoKnow.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mAdapter = new MyListViewAdapter(this, JuBaoBeans);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jubao_goback:
			finish();
			break;
		case R.id.jubao_next:
			// Next is refused with a toast until a row has been tapped.
			if(mObjType == -1){
				T.showMessage(this, "请选择举报内容");
			}else{
				Intent intent2 = new Intent(this, JuBaoDetailsActivity.class);
				intent2.putExtra("mJuBaoObjId", mJuBaoObjId);
				intent2.putExtra("mJuBaoType", mJuBaoType);
				intent2.putExtra("mObjType", mObjType);
				startActivity(intent2);
			}
			break;
		case R.id.jubao_know:
			Intent intent = new Intent(this, JuBaoKnowActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//取消以前的选择
		if (mObjType != -1 && mObjType != position) {
			JuBaoBeans.get(mObjType).setSelect(false);
		}
		//设置选中
		JuBaoBeans.get(position).setSelect(true);
		mObjType = position;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Renders the shared bean list by reference, so selection changes made in onItemClick appear
	 * after notifyDataSetChanged.
	 */
	class MyListViewAdapter extends BaseAdapter {
		private ArrayList<HangyeBean> mDate;
		private Context mContext;

		public MyListViewAdapter(Context c, ArrayList<HangyeBean> date) {
			mContext = c;
			mDate = date;
		}

		@Override
		public int getCount() {
			return mDate.size();
		}

		@Override
		public Object getItem(int position) {
			return mDate.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as a tag, so lookups by id happen only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jubao, null);
				holder.mItemName = (TextView) convertView.findViewById(R.id.jubao_item_name);
				holder.mItemImage = (ImageView) convertView.findViewById(R.id.jubao_select_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HangyeBean bean = mDate.get(position);
			holder.mItemName.setText(bean.getHangyeName());
			// 是否选中
			if (bean.isSelect()) {
				holder.mItemImage.setVisibility(View.VISIBLE);
			} else {
				holder.mItemImage.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView mItemName;
			ImageView mItemImage;
		}
	}
}

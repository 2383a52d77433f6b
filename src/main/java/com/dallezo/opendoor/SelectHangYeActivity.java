/*
 * Lists industries parsed from the bundled hangye.js, through StringUtil and JsonUtil, and returns
 * the chosen one to the caller via setResult. The back button finishes without a result.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallezo.opendoor.bean.HangyeBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.JsonUtil;
import com.dallezo.opendoor.util.StringUtil;

import java.util.ArrayList;

/**
 * 选择所属行业。行业列表来自 assets/hangye.js，点选一项后返回：
 * "HangYePosition"（int，行业id，从1开始）和 "recordName"（行业名称）。
 */
public class SelectHangYeActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView mListView;
	private ArrayList<HangyeBean> mHangyeBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_hangye_listview);
		mHangyeBeans = JsonUtil.getHangyeData(StringUtil.getStrForJson("hangye.js", this));
		// Built in the same order as mHangyeBeans, so a list position indexes both.
		String[] names = new String[mHangyeBeans.size()];
		for (int i = 0; i < mHangyeBeans.size(); i++) {
			names[i] = mHangyeBeans.get(i).getHangyeName();
		}
		mListView = (ListView) findViewById(R.id.select_hangye);
		mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.hangye_item, names));
		mListView.setOnItemClickListener(this);
		findViewById(R.id.fanhuiButton).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HangyeBean bean = mHangyeBeans.get(position);
		Intent intent = new Intent();
		// The id text is parsed to an int; for example, "3" is returned as 3, independent of the
		// row position.
		intent.putExtra("HangYePosition", Integer.valueOf(bean.getHangyeId()));
		intent.putExtra("recordName", bean.getHangyeName());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			finish();
			break;
		default:
			break;
		}
	}
}

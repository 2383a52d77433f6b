/*
 * Builds single-choice option panels bound to a TextView. GridViewLayout and ListViewLayout
 * inflate a layout, and bind fills each list from getItems, which marks the option equal to the
 * TextView's current text. A click goes through select, which moves the mark, writes the text and
 * sends it to the Handler; the adapter is then refreshed. The TextView is read when a panel is
 * built, so setmTextView must be called before GridViewLayout or ListViewLayout to affect the
 * initial mark.
 */
package com.dallezo.opendoor.util;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.adapter.SelectListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可展开的选择面板：把一组选项做成单选的网格或列表，选中后把文字写到 mTextView，
 * 并给 mHandler 发一条消息（what 为 0，obj 为选中的文字）。
 */
public class SelectExpandable {

	private Handler mHandler;
	private Context mContext;
	private TextView mTextView;

	public SelectExpandable(Handler handler, Context context, TextView textView) {
		this.mHandler = handler;
		this.mContext = context;
		this.mTextView = textView;
	}

	/**
	 * 读取 arrays.xml 中的字符串数组
	 */
	public String[] getStringArray(int id) {
		return mContext.getResources().getStringArray(id);
	}

	/**
	 * 设置显示选中文字的控件
	 */
	public void setmTextView(TextView textView) {
		this.mTextView = textView;
	}

	/**
	 * 网格形式的单选面板，每行 numColums 个，当前文字对应的选项显示为选中
	 */
	public View GridViewLayout(ArrayList<String> data, int numColums) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.radiogroup_gridview, null);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setNumColumns(numColums);
		bind(gridView, data, numColums);
		return view;
	}

	/**
	 * 左右两列的单选面板：左边是 data1，右边是 data2
	 */
	public View ListViewLayout(int numColums, ArrayList<String> data1, ArrayList<String> data2) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.radiogroup_listview, null);
		// Each list gets its own items and listener, so a choice in one list does not clear the
		// mark in the other, yet both write the same TextView.
		bind((ListView) view.findViewById(R.id.listView1), data1, numColums);
		bind((ListView) view.findViewById(R.id.listView2), data2, numColums);
		return view;
	}

	/**
	 * 给列表装上选项，点选一项时选中它
	 */
	private void bind(AbsListView list, final ArrayList<String> data, int numColums) {
		// items is shared with the click listener, so select edits the same list handed to
		// SelectListAdapter, and notifyDataSetChanged then asks it to redraw.
		final ArrayList<HashMap<String, Object>> items = getItems(data);
		final SelectListAdapter adapter = new SelectListAdapter(mContext, items, numColums);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				select(items, data, position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 选项数据，和 mTextView 当前文字相同的一项标为选中
	 */
	private ArrayList<HashMap<String, Object>> getItems(ArrayList<String> data) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// Read once here; changing the TextView later does not move an already built panel's mark
		// until a click.
		String current = mTextView.getText().toString();
		for (String s : data) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("itemRadioText", s);
			// Matching is exact string equality; if the current text occurs twice in data, both
			// rows start marked.
			item.put("itemRadioImg", s.equals(current) ? R.drawable.select : R.drawable.select_off);
			items.add(item);
		}
		return items;
	}

	/**
	 * 选中第 position 项：更新选中标记，写文字，通知 mHandler
	 */
	private void select(ArrayList<HashMap<String, Object>> items, ArrayList<String> data, int position) {
		for (int i = 0; i < items.size(); i++) {
			// Every row is rewritten, so exactly one stays marked, e.g. clicking position 2 of 4
			// marks index 2 and clears the rest.
			items.get(i).put("itemRadioImg", i == position ? R.drawable.select : R.drawable.select_off);
		}
		String text = data.get(position);
		mTextView.setText(text);
		// sendToTarget queues the message on the Handler's thread, so the receiver runs after this
		// click handler returns.
		mHandler.obtainMessage(0, text).sendToTarget();
	}
}

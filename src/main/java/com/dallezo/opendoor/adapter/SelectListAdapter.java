/*
 * Fills a one-, two- or three-column list of labelled radio items from maps keyed "itemRadioText"
 * and "itemRadioImg", hiding the divider line under the items of the last row. The item count used
 * for that check is cached by getCount, so getView relies on getCount having run since the data
 * last changed.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> data;
	private int numColums;
	/**
	 * Item count cached by getCount and read by getView to find the last row.
	 */
	private int size;

	public SelectListAdapter(Context context,
			ArrayList<HashMap<String, Object>> data, int numColums) {
		this.context = context;
		this.data = data;
		this.numColums = numColums;
	}

	public void setArrayList(ArrayList<HashMap<String, Object>> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		this.size = data.size();
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 定义一个卡槽用于保存扩展卡
		TempView tempview = null;

		if (convertView == null) {
			// 填充视图
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_radiobutton, null);

			tempview = new TempView();
			tempview.tv = (TextView) convertView
					.findViewById(R.id.item_radiotext);
			tempview.iv = (ImageView) convertView
					.findViewById(R.id.item_radioimg);
			tempview.line = convertView.findViewById(R.id.item_line);

			convertView.setTag(tempview);
		} else {
			tempview = (TempView) convertView.getTag();
		}

		HashMap<String, Object> item = data.get(position);
		// The "itemRadioText" value must be a non-null String and "itemRadioImg" an Integer
		// drawable resource id, since both are cast and used directly.
		String cityName = (String) item.get("itemRadioText");

		// The two literal labels get 18 sp text and an invisible image that still keeps its space;
		// every other label uses 14 sp with its image shown.
		if (cityName.equals("街道") || cityName.equals("地区")) {
			tempview.iv.setVisibility(View.INVISIBLE);
			tempview.tv.setTextSize(18);
		} else {
			tempview.tv.setTextSize(14);
			tempview.iv.setVisibility(View.VISIBLE);
		}
		

		tempview.tv.setText(cityName);
		tempview.iv.setBackgroundResource((Integer) item.get("itemRadioImg"));

		// Hides the divider for items in the last grid row. With 2 columns, a size of 5 hides only
		// position 4 and a size of 6 hides positions 4 and 5. With 3 columns, (size-1)%3+1 is the
		// length of the last row, so size 7 hides position 6 and size 9 hides positions 6 to 8.
		if (numColums == 1 && (position + 1) == size) {
			tempview.line.setVisibility(View.INVISIBLE);

		} else if (numColums == 2
				&& ((size % 2) == 1 && (position + 1) == size || (size % 2) == 0
						&& ((position + 1) == size || (position + 2) == size))) {
			tempview.line.setVisibility(View.INVISIBLE);

		} else if (numColums == 3 && ((size - position) <= ((size - 1) % 3 + 1))) {
			tempview.line.setVisibility(View.INVISIBLE);

		} else {
			tempview.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class TempView {
		public TextView tv;
		public ImageView iv;

		public View line;

	}
}

/*
 * Suggestion adapter for an AutoCompleteTextView that shows the entries containing the typed text.
 * It holds the caller's full list, mList, and a displayed list, mShowList. AutoFilter builds a new
 * matching list from mList, and publishResults swaps it in as mShowList, which all the getters
 * read.
 */
package com.dallezo.opendoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dallezo.opendoor.R;

import java.util.ArrayList;

/**
 * 输入框（AutoCompleteTextView）的联想列表：显示包含已输入文字的条目。
 * 直接使用调用方的列表，列表更新后调用 notifyDataSetChanged 即可。
 */
public class AutoSetAdapter extends BaseAdapter implements Filterable {

	private ArrayList<String> mList;
	private ArrayList<String> mShowList;
	private Context mContext;
	private AutoFilter mFilter;

	public AutoSetAdapter(ArrayList<String> list, Context context) {
		this.mList = list;
		// Both fields point to the caller's list at first, so before any filtering runs, changes
		// to it show after notifyDataSetChanged. After filtering, mShowList is a separate list,
		// and caller changes appear only at the next filtering.
		this.mShowList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mShowList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShowList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auto_text, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.auto_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(mShowList.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new AutoFilter();
		}
		return mFilter;
	}

	class ViewHolder {
		TextView textView;
	}

	/**
	 * 从全部条目中挑出包含输入文字的
	 */
	private class AutoFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Filter runs this off the main thread, which is why mList is copied before iterating.
			FilterResults results = new FilterResults();
			ArrayList<String> list = new ArrayList<String>();
			// A null constraint gives an empty result, so nothing is suggested.
			if (constraint != null) {
				String key = constraint.toString();
				for (String s : new ArrayList<String>(mList)) {
					// A plain substring test: "ab" matches "cab" but not "AB", and null entries
					// are skipped.
					if (s != null && s.contains(key)) {
						list.add(s);
					}
				}
			}
			results.values = list;
			results.count = list.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mShowList = (ArrayList<String>) results.values;
			// With no matches the data is invalidated, which clears the popup instead of showing
			// an empty list.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}

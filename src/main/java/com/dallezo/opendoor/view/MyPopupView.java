package com.dallezo.opendoor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.adapter.WheelViewAdapter;
import com.dallezo.opendoor.widget.OnWheelChangedListener;
import com.dallezo.opendoor.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Province / city / district picker (省市区三级联动) shown as a popup at the bottom of the screen
 * (layout popupwindow_cascade). Turning the province wheel refills the cities, turning the city
 * wheel refills the districts; 确定 hands the three names to CompleteSelect and closes the popup.
 * The popup does not take focus, so the screen keeps the back key and closes it itself.
 * <p>
 * The names come from assets/province_data.json: [[province, [[city, [district, ...]], ...]], ...].
 */
public class MyPopupView implements OnWheelChangedListener, View.OnClickListener {

	private static final String DATA_FILE = "province_data.json";
	private static final int VISIBLE_ITEMS = 7;

	private Context mContext;
	private CompleteSelect mCompleteSelect;
	private PopupWindow mPopupWindow;
	private WheelView mProvinceView;
	private WheelView mCityView;
	private WheelView mDistrictView;

	private String[] mProvinces = new String[0];
	private String[][] mCities = new String[0][];
	private String[][][] mDistricts = new String[0][][];

	public MyPopupView(Context context, CompleteSelect completeSelect) {
		mContext = context;
		mCompleteSelect = completeSelect;
		initData();

		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_cascade, null);
		mProvinceView = (WheelView) view.findViewById(R.id.id_province);
		mCityView = (WheelView) view.findViewById(R.id.id_city);
		mDistrictView = (WheelView) view.findViewById(R.id.id_district);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);

		mProvinceView.setViewAdapter(new NamesAdapter(context, mProvinces));
		mProvinceView.setVisibleItems(VISIBLE_ITEMS);
		mCityView.setVisibleItems(VISIBLE_ITEMS);
		mDistrictView.setVisibleItems(VISIBLE_ITEMS);
		mProvinceView.addChangingListener(this);
		mCityView.addChangingListener(this);
		updateCities();

		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(false);
	}

	/** Reads the province, city and district names from the assets. */
	private void initData() {
		try {
			InputStream in = mContext.getAssets().open(DATA_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			JSONArray provinces = new JSONArray(out.toString("UTF-8"));
			mProvinces = new String[provinces.length()];
			mCities = new String[provinces.length()][];
			mDistricts = new String[provinces.length()][][];
			for (int p = 0; p < provinces.length(); p++) {
				JSONArray province = provinces.getJSONArray(p);
				mProvinces[p] = province.getString(0);
				JSONArray cities = province.getJSONArray(1);
				mCities[p] = new String[cities.length()];
				mDistricts[p] = new String[cities.length()][];
				for (int c = 0; c < cities.length(); c++) {
					JSONArray city = cities.getJSONArray(c);
					mCities[p][c] = city.getString(0);
					JSONArray districts = city.getJSONArray(1);
					mDistricts[p][c] = new String[districts.length()];
					for (int d = 0; d < districts.length(); d++) {
						mDistricts[p][c][d] = districts.getString(d);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Shows the popup at the bottom of the window that parent belongs to. */
	public void showPopupWindow(View parent) {
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dismissPopupWindow() {
		mPopupWindow.dismiss();
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mProvinceView) {
			updateCities();
		} else if (wheel == mCityView) {
			updateDistricts();
		}
	}

	private void updateCities() {
		int p = mProvinceView.getCurrentItem();
		mCityView.setViewAdapter(new NamesAdapter(mContext, mCities[p]));
		mCityView.setCurrentItem(0);
		updateDistricts();
	}

	private void updateDistricts() {
		int p = mProvinceView.getCurrentItem();
		int c = mCityView.getCurrentItem();
		mDistrictView.setViewAdapter(new NamesAdapter(mContext, mDistricts[p][c]));
		mDistrictView.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		int p = mProvinceView.getCurrentItem();
		int c = mCityView.getCurrentItem();
		int d = mDistrictView.getCurrentItem();
		mCompleteSelect.setData(mProvinces[p], mCities[p][c], mDistricts[p][c][d]);
		dismissPopupWindow();
	}

	/**
	 * Receives the chosen names when 确定 is pressed. A district name may be empty where a city has
	 * no districts.
	 */
	public interface CompleteSelect {
		public void setData(String proviceName, String cityName, String districtName);
	}

	/** One centred text row per name. */
	private static class NamesAdapter implements WheelViewAdapter {
		private Context mContext;
		private String[] mNames;

		NamesAdapter(Context context, String[] names) {
			mContext = context;
			mNames = names;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(mContext);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setTextColor(Color.parseColor("#333333"));
				int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
				textView.setPadding(0, padding, 0, padding);
				// One line, cut at the end. Not setSingleLine: that lays the text out on a very wide
				// line that only an attached TextView scrolls back into view, and wheel rows are
				// drawn detached.
				textView.setMaxLines(1);
				textView.setEllipsize(TextUtils.TruncateAt.END);
			}
			textView.setText(mNames[index]);
			return textView;
		}

		@Override
		public int getItemsCount() {
			return mNames.length;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// The names never change; a new adapter is set instead.
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}

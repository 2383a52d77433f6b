package com.dallezo.opendoor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.widget.OnTimerWheelChangedListener;
import com.dallezo.opendoor.widget.WheelAdapter;
import com.dallezo.opendoor.widget.WheelViewTimer;

import java.util.Calendar;

/**
 * Date and hour picker dialog (layout time_picker) built from four wheels. With the year shown it
 * picks a date and returns "yyyy-MM-dd"; with the year hidden it picks month, day and hour of the
 * year on the year wheel (this year unless changed) and returns "yyyy-MM-dd HH". The wheels open on
 * the current date and hour, and keep the last choice after that.
 */
public class MyTimePickerView implements OnTimerWheelChangedListener {

	/** 年份滚轮的范围：今年往前100年，往后10年 */
	private static final int YEARS_BEFORE = 100;
	private static final int YEARS_AFTER = 10;

	private CompleteSelectTime mCompleteSelectTime;
	private AlertDialog mDialog;
	private View mYearLayout;
	private View mTimeLayout;
	private WheelViewTimer mYearWheel;
	private WheelViewTimer mMonthWheel;
	private WheelViewTimer mDayWheel;
	private WheelViewTimer mHourWheel;
	private int mStartYear;
	private boolean mShowYear = true;

	public MyTimePickerView(Context context, CompleteSelectTime completeSelectTime) {
		mCompleteSelectTime = completeSelectTime;
		View view = LayoutInflater.from(context).inflate(R.layout.time_picker, null);
		mYearLayout = view.findViewById(R.id.time_picker_year);
		mTimeLayout = view.findViewById(R.id.time_picker_time);
		mYearWheel = (WheelViewTimer) view.findViewById(R.id.yearwheel);
		mMonthWheel = (WheelViewTimer) view.findViewById(R.id.monthwheel);
		mDayWheel = (WheelViewTimer) view.findViewById(R.id.daywheel);
		mHourWheel = (WheelViewTimer) view.findViewById(R.id.hourwheel);

		Calendar now = Calendar.getInstance();
		mStartYear = now.get(Calendar.YEAR) - YEARS_BEFORE;
		mYearWheel.setAdapter(new NumberAdapter(mStartYear, now.get(Calendar.YEAR) + YEARS_AFTER, "%d年"));
		mMonthWheel.setAdapter(new NumberAdapter(1, 12, "%02d月"));
		mHourWheel.setAdapter(new NumberAdapter(0, 23, "%02d时"));
		mYearWheel.setCurrentItem(now.get(Calendar.YEAR) - mStartYear);
		mMonthWheel.setCurrentItem(now.get(Calendar.MONTH));
		updateDays();
		mDayWheel.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		mHourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
		// The number of days follows the year and month.
		mYearWheel.addChangingListener(this);
		mMonthWheel.addChangingListener(this);

		mDialog = new AlertDialog.Builder(context).setTitle("选择时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCompleteSelectTime.getData(getTime());
					}
				}).setNegativeButton("取消", null).create();
	}

	public void showTimerDialog() {
		mDialog.show();
	}

	/**
	 * true: year, month and day (生日); false: month, day and hour (活动时间).
	 */
	public void isShowYearView(boolean isShow) {
		mShowYear = isShow;
		mYearLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mTimeLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onChanged(WheelViewTimer wheel, int oldValue, int newValue) {
		updateDays();
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mStartYear + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
		mDayWheel.setAdapter(new NumberAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日"));
	}

	private String getTime() {
		String date = String.format("%d-%02d-%02d", mStartYear + mYearWheel.getCurrentItem(),
				mMonthWheel.getCurrentItem() + 1, mDayWheel.getCurrentItem() + 1);
		if (mShowYear) {
			return date;
		}
		return date + String.format(" %02d", mHourWheel.getCurrentItem());
	}

	/**
	 * Receives the picked time when 确定 is pressed.
	 */
	public interface CompleteSelectTime {
		public void getData(String time);
	}

	/** Rows min..max, each shown through format. */
	private static class NumberAdapter implements WheelAdapter {
		private int mMin;
		private int mMax;
		private String mFormat;

		NumberAdapter(int min, int max, String format) {
			mMin = min;
			mMax = max;
			mFormat = format;
		}

		@Override
		public int getItemsCount() {
			return mMax - mMin + 1;
		}

		@Override
		public String getItem(int index) {
			return String.format(mFormat, mMin + index);
		}

		@Override
		public int getMaximumLength() {
			return getItem(getItemsCount() - 1).length();
		}
	}
}

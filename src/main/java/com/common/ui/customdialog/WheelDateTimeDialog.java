/*
 * Shows a bottom sheet with three linked wheels for year, month and day that stops at today's
 * date. Years cover the current year and the 100 before it. In the current year, months stop at
 * the current month, and in the current month, days stop at today. A year change rebuilds the
 * month list and then calls the month listener directly, which rebuilds the day list through a
 * shared Calendar. The OK button strips the unit suffixes and passes plain year, month and day
 * strings to the listener.
 */
package com.common.ui.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.R;
import com.common.until.LLog;
import com.common.wheel.adapters.ArrayWheelAdapter;
import com.common.wheel.widget.OnWheelChangedListener;
import com.common.wheel.widget.WheelView;

import java.util.Calendar;

public class WheelDateTimeDialog extends Dialog {

	WheelView wheel1, wheel2, wheel3;
	TextView popTitle;
	String tag = "WheelDateTimeDialog";

	/**
	 * Receives numbers as text with suffixes removed. The month is 1-based, so index 2 gives "3".
	 */
	public interface OnDateSelectDoneListener {
		void selectDate(String year, String month, String day);
	}

	private OnDateSelectDoneListener onDateSelectDoneListener;
	/**
	 * Kept as a field because the year listener is created before the month listener and calls it
	 * when a year change fires. It must be assigned before the dialog is shown.
	 */
	private OnWheelChangedListener monthChangeListener;

	/**
	 * Wheel indices. selectYear 100 is the current year, and selectMonth 0 is January.
	 */
	int selectYear;
	int selectMonth;
	int selectDay;

	public WheelDateTimeDialog(Context context) {
		super(context, R.style.bottom_dialog);
		init(context);
	}

	String[] years;
	String[] months;
	String[] days;

	private void init(Context context) {
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.getDecorView().setPadding(0, 0, 0, 0);
		lp.gravity = Gravity.BOTTOM;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		View dataSelect = LayoutInflater.from(context).inflate(R.layout.dialog_scroll_select_view, null);

		popTitle = (TextView) dataSelect.findViewById(R.id.pop_title);
		wheel1 = (WheelView) dataSelect.findViewById(R.id.wheel_selecter_1);
		wheel1.setVisibleItems(3);
		wheel2 = (WheelView) dataSelect.findViewById(R.id.wheel_selecter_2);
		wheel2.setVisibleItems(3);
		wheel3 = (WheelView) dataSelect.findViewById(R.id.wheel_selecter_3);
		wheel3.setVisibleItems(3);
		setContentView(dataSelect);

		popTitle.setText("选择日期");
		// The same Calendar is reused later by the month listener to count the days in the chosen
		// month.
		Calendar calendar = Calendar.getInstance();

		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);

		// Oldest first: index 0 holds curYear-100 with its suffix, and index 100 holds curYear.
		years = new String[101];
		int j = 0;
		for (int i = 100; i >= 0; i--) {
			years[j] = curYear - i + "年";
			j++;
		}

		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(context, years);
		wheel1.setViewAdapter(adapter1);
		adapter1.setTextSize(18);
		// Starts on the last entry, the current year.
		wheel1.setCurrentItem(years.length - 1);
		selectYear = years.length - 1;
		//滑动监听
		OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {

			// Rebuilds the month list for the new year. Only the current year is trimmed to
			// curMonth entries.
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectYear = newValue;

				// Logs before the month list is rebuilt, so it shows the previous month and day.
				LLog.e(tag, "selectYear:" + years[selectYear] + "selectMonth:" + months[selectMonth] + "selectDay:" + days[selectDay]);
				months = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

				String[] visitMonth;

				// The trimmed list is a prefix of months, so a month index means the same month in
				// either list.
				if (selectYear == years.length - 1) {
					visitMonth = new String[curMonth];
					for (int i = 0; i < curMonth; i++) {
						visitMonth[i] = months[i];
					}
				} else {
					visitMonth = months;
				}
				ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, visitMonth);
				wheel2.setViewAdapter(adapter2);
				adapter2.setTextSize(18);
				wheel2.setCurrentItem(0, true);
				// A month wheel already on 1月 does not move, so the day list is worked out here too.
				monthChangeListener.onChanged(wheel2, selectMonth, 0);
			}
		};
		wheel1.addChangingListener(yearChangeListener);

		// months always keeps all twelve entries; the wheel shows visitMonth, which may be
		// shorter.
		months = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

		String[] visitMonth;

		// selectYear was just set to the last index, so at startup this branch always trims to the
		// current month.
		if (selectYear == years.length - 1) {
			visitMonth = new String[curMonth];
			for (int i = 0; i < curMonth; i++) {
				visitMonth[i] = months[i];
			}
		} else {
			visitMonth = months;
		}

		ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, visitMonth);
		wheel2.setViewAdapter(adapter2);
		adapter2.setTextSize(18);
		// Starts on the current month, which is the last entry of the trimmed list.
		wheel2.setCurrentItem(curMonth - 1);
		selectMonth = curMonth - 1;

		//滑动监听
		monthChangeListener = new OnWheelChangedListener() {

			// Counts the days of the chosen month, capped at today when the current month of the
			// current year is chosen.
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectMonth = newValue;
				LLog.e(tag, "selectYear:" + years[selectYear] + "selectMonth:" + months[selectMonth] + "selectDay:" + days[selectDay]);

				// Clearing drops today's day of month. Otherwise a lenient Calendar holding day 31
				// and set to February would roll into March and report March's length.
				calendar.clear();
				// selectYear is a wheel index; convert it to the calendar year
				calendar.set(Calendar.YEAR, curYear - (years.length - 1) + selectYear);
				// Calendar months are 0-based, so the wheel index can be used directly.
				calendar.set(Calendar.MONTH, selectMonth);

				if (selectYear == years.length - 1 && selectMonth == curMonth - 1) {
					days = new String[curDay];
					for (int i = 0; i < days.length; i++) {
						days[i] = i + 1 + "日";
					}
				} else {
					// For example, February of a leap year yields 29 entries, "1日" to "29日".
					days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
					for (int i = 0; i < days.length; i++) {
						days[i] = i + 1 + "日";
					}
				}

				ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, days);
				wheel3.setViewAdapter(adapter3);
				adapter3.setTextSize(18);
				wheel3.setCurrentItem(0, true);
			}
		};
		wheel2.addChangingListener(monthChangeListener);

		// Same calculation as the month listener. At startup this takes the today branch, so the
		// days run from 1 to curDay.
		calendar.clear();
		calendar.set(Calendar.YEAR, curYear - (years.length - 1) + selectYear);
		calendar.set(Calendar.MONTH, selectMonth);

		if (selectYear == years.length - 1 && selectMonth == curMonth - 1) {
			days = new String[curDay];
			for (int i = 0; i < days.length; i++) {
				days[i] = i + 1 + "日";
			}
		} else {
			days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
			for (int i = 0; i < days.length; i++) {
				days[i] = i + 1 + "日";
			}
		}

		ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, days);
		wheel3.setViewAdapter(adapter3);
		adapter3.setTextSize(18);
		// Starts on today, the last entry of the capped day list.
		wheel3.setCurrentItem(curDay - 1);
		selectDay = curDay - 1;

		//滑动监听
		OnWheelChangedListener dayChangeListener = new OnWheelChangedListener() {

			// Only records the index, since no other wheel depends on the day.
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectDay = newValue;
				LLog.e(tag, "selectYear:" + years[selectYear] + "selectMonth:" + months[selectMonth] + "selectDay:" + days[selectDay]);
			}
		};
		wheel3.addChangingListener(dayChangeListener);

		Button cancel = (Button) dataSelect.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the listeners means that after Cancel, the wheels no longer update the
				// lists or the stored indices.
				dismiss();

				wheel1.removeChangingListener(yearChangeListener);
				wheel2.removeChangingListener(monthChangeListener);
				wheel3.removeChangingListener(dayChangeListener);
			}
		});
		Button ok = (Button) dataSelect.findViewById(R.id.ok_btn);
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built only for the log line. For example, the third month becomes "3" once the
				// suffixes are removed.
				String date = years[selectYear] + "-" + months[selectMonth] + "-" + days[selectDay];
				date = date.replace("年", "").replace("月", "").replace("日", "");
				LLog.d(tag, date);
				String year;
				String month;
				String day;

				// Each part is stripped of its own unit suffix, so the listener gets bare numbers.
				year = years[selectYear].replace("年", "");
				month = months[selectMonth].replace("月", "");
				day = days[selectDay].replace("日", "");

				if (onDateSelectDoneListener != null) {
					onDateSelectDoneListener.selectDate(year, month, day);
				}

				dismiss();

				wheel1.removeChangingListener(yearChangeListener);
				wheel2.removeChangingListener(monthChangeListener);
				wheel3.removeChangingListener(dayChangeListener);
			}
		});
	}

	public void setOnDateSelectDoneListener(OnDateSelectDoneListener onDateSelectDoneListener) {
		this.onDateSelectDoneListener = onDateSelectDoneListener;
	}
}

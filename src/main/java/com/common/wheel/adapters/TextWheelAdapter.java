/*
 * Base for wheel adapters whose items are single-line, centred TextViews. Subclasses supply the
 * count and a string per index; this class builds or reuses the views, measures the longest string
 * and keeps the observers. A WheelView registers its observer here and rebuilds its rows whenever
 * notifyDataChanged runs, for example after setTextSize.
 */
package com.common.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.wheel.widget.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滑轮的适配器：每一项是一行居中的文字，文字由WheelAdapter.getItem(index)给出
 */
public abstract class TextWheelAdapter implements WheelViewAdapter, WheelAdapter {
	protected Context context;
	private int textSize = 16;
	private int textColor = 0xFF333333;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected TextWheelAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 文字大小，单位sp
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		notifyDataChanged();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Out-of-range indexes return null; WheelView asks getEmptyItem for those positions
		// instead.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = textView(cachedView);
		String text = getItem(index);
		view.setText(text == null ? "" : text);
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		view.setText("");
		return view;
	}

	private TextView textView(View cachedView) {
		// A cached view is reused only if it is a TextView, and every style property is applied
		// again because the cached view may have shown another item or size.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setTextColor(textColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return view;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = getItem(i);
			max = Math.max(max, text == null ? 0 : text.length());
		}
		return max;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	protected void notifyDataChanged() {
		// Notifies over a copy so an observer may unregister while it is being notified.
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onChanged();
		}
	}
}

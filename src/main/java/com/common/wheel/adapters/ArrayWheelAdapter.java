/*
 * Supplies wheel text from an array: a null array counts as empty, and an out-of-range index or a
 * null element yields null, which TextWheelAdapter shows as blank.
 */
package com.common.wheel.adapters;

import android.content.Context;

/**
 * 数组滑轮适配器：每个元素显示为它的文字
 */
public class ArrayWheelAdapter<T> extends TextWheelAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}
}

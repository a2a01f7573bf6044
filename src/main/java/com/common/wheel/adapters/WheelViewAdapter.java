package com.common.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
	/**
	 * 获取数据源的 item的数量
	 */
	public int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position
	 * in the data set
	 * @param index     the item index
	 * @param cachedView    the old view to reuse if possible
	 * @param parent     the parent that this view will eventually be attached to
	 * @return    the wheel item View
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * Get a View that displays an empty wheel item placed before the first or after
	 * the last wheel item.
	 * @param cachedView    the old view to reuse if possible
	 * @param parent     the parent that this view will eventually be attached to
	 * @return    the empty item View
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);
	
	/**
	 * 注册数据观察对象
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销数据观察对象
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}

/*
 * Callback contract for a wheel: item count, the text shown at each index, and the maximum item
 * length.
 */
package com.common.wheel.widget;

public interface WheelAdapter {
		/**
		 * 获取数据源的 item的数量
		 * @return the count of wheel items
		 */
		public int getItemsCount();
		
		/**
		 * 获取指定位置的文本
		 * @param index the item index
		 * @return the wheel item text
		 */
		public String getItem(int index);
		
		/**
		 * Returns maximum item length.
		 * @return the maximum item length
		 */
		public int getMaximumLength();
	}

/*
 * ListView that measures itself tall enough for all its rows, for use inside a ScrollView.
 */
package com.common.ui.cannotscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不能滚动的ListView：放在ScrollView里时按全部内容的高度测量
 */
public class ListViewCannotScroll extends ListView {

	public ListViewCannotScroll(Context context) {
		super(context);
	}

	public ListViewCannotScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

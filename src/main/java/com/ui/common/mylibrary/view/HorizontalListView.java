/*
 * Lays every adapter item out in one row and scrolls the row by a pixel offset. fill rebuilds all
 * children whenever the adapter or its data changes, onMeasure sizes them, and onLayout places
 * them side by side, shifted left by offset. Touch handling uses the system touch slop to tell a
 * drag, which moves offset within the content width, from a tap, which is passed to
 * performItemClick.
 */
package com.ui.common.mylibrary.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的全部条目从左到右排开，左右拖动，点按条目交给OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int offset; // 向左滚过的像素
	private float downX, lastX;
	private boolean dragging;
	/**
	 * Pixels a finger must move from its down point before the gesture counts as a drag.
	 */
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Moves the observer to the new adapter so that only its changes call fill, and resets the
	 * scroll to the start.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offset = 0;
		fill();
	}

	/**
	 * Builds one child per item, all of them every time, with no view reuse; items without layout
	 * params get wrap width and full height.
	 */
	private void fill() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		// Children may be as tall as this view is allowed, or any height when the parent gives no
		// limit; the view then takes the tallest child's height.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A fixed positive width is used exactly; wrap or match lets the child choose its own
			// width.
			int widthSpec = child.getLayoutParams().width > 0
					? MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private int contentWidth() {
		int w = 0;
		for (int i = 0; i < getChildCount(); i++) {
			w += getChildAt(i).getMeasuredWidth();
		}
		return w;
	}

	/**
	 * Leaves taps to the children and takes over the gesture once it moves past touchSlop.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (dragging) {
					// Furthest scroll: 900 px of items in a 300 px view gives 600, and content
					// narrower than the view gives 0.
					int max = Math.max(0, contentWidth() - getWidth());
					// A leftward finger move makes lastX minus x positive and reveals later items:
					// from 590, a 20 px move gives 610, clamped to 600.
					offset = Math.max(0, Math.min(max, offset + (int) (lastX - ev.getX())));
					requestLayout();
				}
				lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_UP:
				// Only a gesture that never became a drag clicks, choosing the child whose
				// laid-out span, already shifted by offset, holds the finger's x.
				if (!dragging) {
					for (int i = 0; i < getChildCount(); i++) {
						View child = getChildAt(i);
						if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
							performItemClick(child, i, adapter.getItemId(i));
							break;
						}
					}
				}
				dragging = false;
				return true;
			default:
				dragging = false;
				return true;
		}
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * This view has no selection, so the position is ignored.
	 */
	@Override
	public void setSelection(int position) {
	}
}

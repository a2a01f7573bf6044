/*
 * Wheel picker drawn by hand. An unattached vertical LinearLayout holds adapter rows around
 * currentItem and is painted shifted so that the current row sits in the middle band. Touches and
 * the Scroller both move it through scrollBy, which keeps a pixel offset and changes currentItem
 * whenever the offset passes half a row. After a release, scrollStep runs every 16 ms, first for
 * the fling and then for a snap back to offset zero. Every change of currentItem or visibleItems
 * goes through rebuild.
 */
package com.common.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.common.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑轮选择器：竖直排开适配器的条目，中间一行是当前项；上下拖动或甩动换项，松手后停在最近的一项。
 * 当前项每变一次通知OnWheelChangedListener，拖动/滚动的开始和结束通知OnWheelScrollListener，
 * 点按（没有拖动）通知OnWheelClickedListener被点的条目。
 */
public class WheelView extends View {
	private static final int FRAME = 16;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	/** 条目整体向下移动的像素（正数露出前面的项） */
	private float offset;
	/**
	 * Tallest row, set in onMeasure; while it is zero, scrollBy does nothing and an animated
	 * setCurrentItem switches at once.
	 */
	private int itemHeight;
	/** itemsLayout 第一个子视图对应的条目序号 */
	private int firstItem;
	private final LinearLayout itemsLayout;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final Scroller scroller;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private VelocityTracker velocityTracker;
	private final int touchSlop, minFling;
	private int lastScrollY;
	private float downY, lastTouchY;
	/**
	 * dragged means the finger moved past touch slop; scrolling means a started notification still
	 * awaits its finished one; justifying means scrollStep is in its final snap.
	 */
	private boolean dragged, scrolling, justifying;
	private final Paint linePaint = new Paint();
	private final Paint shadePaint = new Paint();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	/**
	 * Each tick applies the Scroller's movement since the last tick through scrollBy, which may
	 * stop it at an end. When that motion ends, a leftover offset of one pixel or more gets a 200
	 * ms scroll of minus the offset, for example -15 px for 15 px left over. When that also ends,
	 * offset is zeroed and listeners hear that scrolling finished.
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			boolean stopped = false;
			if (more) {
				int y = scroller.getCurrY();
				stopped = scrollBy(y - lastScrollY);
				lastScrollY = y;
			}
			if (more && !stopped) {
				handler.postDelayed(this, FRAME);
			} else if (!justifying && Math.abs(offset) >= 1) {
				justifying = true;
				lastScrollY = 0;
				scroller.forceFinished(true);
				scroller.startScroll(0, 0, 0, -Math.round(offset), 200);
				handler.postDelayed(this, FRAME);
			} else {
				offset = 0;
				justifying = false;
				invalidate();
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFFF5862B);
		linePaint.setStrokeWidth(2);
		shadePaint.setColor(0xAAFFFFFF);
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		rebuild();
	}

	/**
	 * Moves the data observer to the new adapter; if the new adapter has fewer items, currentItem
	 * drops to its last index, or to 0 when it is empty.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		int count = itemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		rebuild();
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 换到第index项；animated时滚过去，经过的每一项都通知一次变化
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		if (animated && itemHeight > 0) {
			startScrolling();
			handler.removeCallbacks(scrollStep);
			scroller.forceFinished(true);
			justifying = false;
			lastScrollY = 0;
			// Going from item 2 to item 5 with 40 px rows and offset 0 scrolls -120 px;
			// subtracting offset makes the animation end centred, and scrollBy moves currentItem
			// as rows pass the centre.
			scroller.startScroll(0, 0, 0, Math.round(-(index - currentItem) * itemHeight - offset), 300);
			handler.postDelayed(scrollStep, FRAME);
		} else if (index != currentItem) {
			offset = 0;
			changeCurrent(index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * Rows are rebuilt before listeners hear the old and new index, so they see the new item
	 * already in place.
	 */
	private void changeCurrent(int index) {
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	/** 重建可见的条目视图：当前项上下各 visibleItems/2 + 1 项，越界处放空项 */
	private void rebuild() {
		// With 5 visible items half is 3, so for currentItem 4 the rows are items 1 to 7: one
		// spare row beyond each visible edge for scrolling to reveal. Positions outside the data
		// get blank rows.
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		List<View> cached = new ArrayList<View>();
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			cached.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		if (viewAdapter != null) {
			for (int index = firstItem; index <= currentItem + half; index++) {
				View old = cached.isEmpty() ? null : cached.remove(0);
				View view = index >= 0 && index < itemsCount()
						? viewAdapter.getItem(index, old, itemsLayout)
						: viewAdapter.getEmptyItem(old, itemsLayout);
				itemsLayout.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * itemHeight is the tallest row measured with unlimited height. The view asks for visibleItems
	 * rows of that height, and for the given width when it is exact, or else the rows' width
	 * within the parent's limit.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		itemsLayout.measure(widthMode == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
						: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = 0;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			itemHeight = Math.max(itemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
		}
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, right - left, itemsLayout.getMeasuredHeight());
	}

	/** 当前项所在行的上沿 */
	private int centerTop() {
		return (getHeight() - itemHeight) / 2;
	}

	/**
	 * The row at index currentItem - firstItem is drawn at centerTop plus offset: with centerTop
	 * 80, that row at index 3 and 40 px rows, the shift is 80 - 120 + offset.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int top = centerTop();
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate(0, top - (currentItem - firstItem) * itemHeight + offset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawRect(0, 0, getWidth(), top, shadePaint);
		canvas.drawRect(0, top + itemHeight, getWidth(), getHeight(), shadePaint);
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	/**
	 * 条目整体下移dy像素，越过半项就换当前项；到头时停住，返回true
	 */
	private boolean scrollBy(float dy) {
		if (itemHeight == 0 || itemsCount() == 0) {
			return true;
		}
		offset += dy;
		// Picks the item nearest the centre: from item 6 with 40 px rows, offset 25 rounds to one
		// row, so target is 5 and offset becomes -15, and the picture does not jump.
		int target = currentItem - Math.round(offset / itemHeight);
		int clamped = Math.max(0, Math.min(itemsCount() - 1, target));
		if (clamped != currentItem) {
			offset -= (currentItem - clamped) * itemHeight;
			changeCurrent(clamped);
		}
		boolean stopped = false;
		// Past the first or last item the extra offset is dropped and true stops the motion, so
		// the wheel never scrolls beyond its ends.
		if ((currentItem == 0 && offset > 0) || (currentItem == itemsCount() - 1 && offset < 0)) {
			offset = 0;
			stopped = true;
		}
		invalidate();
		return stopped;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch halts any fling or snap and keeps the parent from intercepting, so a
				// surrounding scroll view does not take the vertical drag.
				handler.removeCallbacks(scrollStep);
				scroller.forceFinished(true);
				justifying = false;
				downY = lastTouchY = y;
				dragged = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragged && Math.abs(y - downY) > touchSlop) {
					dragged = true;
					startScrolling();
				}
				if (dragged) {
					scrollBy(y - lastTouchY);
					lastTouchY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				if (!dragged && event.getAction() == MotionEvent.ACTION_UP) {
					if (itemHeight > 0) {
						// Rows are counted from the middle band's top: a tap at y 130 with
						// centerTop 80, offset 0 and 40 px rows gives floor(1.25) = 1, the item
						// after the current one.
						int index = currentItem + (int) Math.floor((y - centerTop() - offset) / itemHeight);
						if (index >= 0 && index < itemsCount()) {
							for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
								listener.onItemClicked(this, index);
							}
						}
					}
					if (Math.abs(offset) < 1) {
						break;
					}
				}
				startScrolling();
				lastScrollY = 0;
				// A fast release flings with practically unbounded limits and relies on scrollBy
				// to stop at the ends; a slow release skips the fling, so scrollStep goes straight
				// to the snap.
				if (Math.abs(velocity) > minFling) {
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				}
				handler.postDelayed(scrollStep, FRAME);
				break;
			default:
				break;
		}
		return true;
	}
}

/*
 * Title bar made of three FrameLayout slots pinned left, centre and right inside a RelativeLayout.
 * Callers put one view into a slot at a time, and taps on the left and right slots reach a single
 * TitleClickListener. The listener is read at tap time, so it may be set before or after the slot
 * views. setContentView instead discards all three slots and fills the bar with one view.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 标题栏：左、中、右三个位置，或整条换成一个视图
 */
public class CustomTitleBar extends RelativeLayout {
	private final FrameLayout left;
	private final FrameLayout center;
	private final FrameLayout right;
	private TitleClickListener listener;

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		left = new FrameLayout(context);
		center = new FrameLayout(context);
		right = new FrameLayout(context);
		// Each slot wraps its content in width and fills the bar's height; each slot gets a fresh
		// LayoutParams because each carries its own alignment rule.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(left, lp);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(center, lp);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(right, lp);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeftClick(v);
				}
			}
		});
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightClick(v);
				}
			}
		});
	}

	public void setLeftView(View view) {
		put(left, view);
	}

	public void setCenterView(View view) {
		put(center, view);
	}

	public void setRightView(View view) {
		put(right, view);
	}

	/** 整个标题栏换成view */
	public void setContentView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTitleListener(TitleClickListener listener) {
		this.listener = listener;
	}

	private void put(FrameLayout parent, View view) {
		// Replacing instead of adding keeps at most one view per slot, and that view is centred
		// vertically.
		parent.removeAllViews();
		parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER_VERTICAL));
	}

	public interface TitleClickListener {
		void onLeftClick(View v);

		void onRightClick(View v);
	}
}

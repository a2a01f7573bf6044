/*
 * Stacks a menu layer under a content layer and slides the content sideways to reveal the menu,
 * tracking progress in open from 0 to 1. place is the one routine that applies a progress value:
 * it moves both layers, fades and shows or hides the menu, and redraws the shadow. slideTo
 * animates open toward 0 or 1. A drag moves open directly and settles to the nearer end on
 * release. menuShowing holds the target state, not the current position.
 */
package com.dornelor.app.garb.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：内容（above）滑开后露出下面的菜单（behind）。
 * 点击或拖动露出的内容、返回键可以收起菜单。
 */
public class SlidingMenu extends FrameLayout {
	/** 菜单在左边 */
	public static final int LEFT = 0;
	/** 菜单在右边 */
	public static final int RIGHT = 1;
	/** 从屏幕边缘拖出菜单 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 在整个屏幕上拖出菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int shadowWidth;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float fadeDegree;
	private boolean fadeEnabled;
	private float behindScrollScale;
	private Drawable shadow;
	/** 0：菜单收起，1：菜单打开 */
	private float open;
	private boolean menuShowing;
	private ValueAnimator animator;
	private final int touchSlop;
	private final int margin;
	private float downX, downY, lastX;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		// The content layer gets the theme's window background, so the menu underneath does not
		// show through it.
		above.setBackground(a.getDrawable(0));
		a.recycle();
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The menu starts hidden; place shows it once open is above 0.
		behind.setVisibility(View.INVISIBLE);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		setBehindOffset(behindOffset);
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** 菜单打开时内容露出的宽度 */
	public void setBehindOffset(int offset) {
		// offset is how much content stays visible when the menu is open. It is applied as a
		// margin on the side the content slides to; for example, mode LEFT with offset 100 gives
		// the menu a right margin of 100.
		behindOffset = offset;
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.leftMargin = mode == RIGHT ? offset : 0;
		lp.rightMargin = mode == RIGHT ? 0 : offset;
		behind.setLayoutParams(lp);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		slideTo(1);
	}

	public void showContent() {
		slideTo(0);
	}

	public void toggle() {
		slideTo(menuShowing ? 0 : 1);
	}

	private int side() {
		return mode == RIGHT ? -1 : 1;
	}

	private int menuWidth() {
		// At least 1, so the drag division never divides by zero before layout.
		return Math.max(getWidth() - behindOffset, 1);
	}

	private void slideTo(float target) {
		// menuShowing switches to the target at once, before the animation ends.
		menuShowing = target == 1;
		if (animator != null) {
			animator.cancel();
		}
		// The animation starts from the current open, so an interrupted slide continues from where
		// it stopped.
		animator = ValueAnimator.ofFloat(open, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				place((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void place(float fraction) {
		open = fraction;
		// Example: mode LEFT, width 1080, offset 180 and fraction 0.5 give a menu width of 900 and
		// move the content 450 to the right. The menu moves by -450 times behindScrollScale, so a
		// scale of 0 keeps it still.
		above.setTranslationX(side() * fraction * menuWidth());
		behind.setTranslationX(-side() * (1 - fraction) * menuWidth() * behindScrollScale);
		// With fade on, alpha runs from 1 - fadeDegree when closed up to 1 when fully open.
		behind.setAlpha(fadeEnabled ? 1 - fadeDegree * (1 - fraction) : 1);
		behind.setVisibility(fraction > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The current fraction is applied again because the menu width depends on the view width.
		place(open);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0 && open > 0) {
			// The shadow sits just outside the content's moving edge: its left edge for a left
			// menu, its right edge for a right menu.
			int edge = (int) (mode == RIGHT ? above.getRight() + above.getTranslationX() : above.getLeft() + above.getTranslationX());
			int left = mode == RIGHT ? edge : edge - shadowWidth;
			shadow.setBounds(left, 0, left + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	/** 触点是否在露出的内容上 */
	private boolean onAbove(float x) {
		float left = above.getLeft() + above.getTranslationX();
		return x >= left && x <= left + above.getWidth();
	}

	/** 从这里开始的拖动是否能移动菜单 */
	private boolean canDrag(float x) {
		if (menuShowing) {
			return onAbove(x);
		}
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		// When the menu is closed, a drag must start within 48 dp of the edge the menu opens from,
		// unless the touch mode is full screen.
		return touchModeAbove == TOUCHMODE_MARGIN && (mode == RIGHT ? x > getWidth() - margin : x < margin);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// While the menu is open, taps on the visible content are taken here, so they close
			// the menu instead of reaching the content.
			return menuShowing && onAbove(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Only a mostly horizontal move past touch slop is taken over; vertical scrolls are
			// left to the children.
			if (canDrag(downX) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = ev.getY();
			dragging = false;
			return canDrag(x);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				if (animator != null) {
					animator.cancel();
				}
				// Each move shifts open by the finger's distance divided by the menu width, with
				// the sign flipped for a right menu, clamped to 0..1.
				place(Math.max(0, Math.min(1, open + side() * (x - lastX) / menuWidth())));
			}
			lastX = x;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// Released past halfway, the menu opens fully; otherwise it closes. For example,
				// open 0.6 slides to 1.
				slideTo(open > 0.5f ? 1 : 0);
			} else if (menuShowing && onAbove(x)) {
				showContent();
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}

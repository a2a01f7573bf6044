package com.android.slip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for the unpublished com.android.slip banner pager: a support ViewPager that pages by itself
 * every few seconds while scrolling is started, and draws one dot per banner at its bottom, the current
 * one white.
 */
public class SwipeViewPager extends ViewPager {
    private static final long INTERVAL = 3000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dots;
    private final Runnable next = new Runnable() {
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScorll() {
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void endScorll() {
        removeCallbacks(next);
    }

    /** The number of dots: one per banner. */
    public void updateIndicatorView(int count) {
        dots = count;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        endScorll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dots < 2) {
            return;
        }
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float x = getScrollX() + (getWidth() - gap * (dots - 1)) / 2;
        float y = getHeight() - radius * 3;
        for (int i = 0; i < dots; i++) {
            paint.setColor(i == getCurrentItem() % dots ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * gap, y, radius, paint);
        }
    }
}

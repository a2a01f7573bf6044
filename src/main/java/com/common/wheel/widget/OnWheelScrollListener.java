package com.common.wheel.widget;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * 当滑动开始时调用回调	
     * @param wheel 滚动的滑轮
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当滑动结束时调用回调
     * @param wheel 滚动的滑轮
     */
    void onScrollingFinished(WheelView wheel);
}

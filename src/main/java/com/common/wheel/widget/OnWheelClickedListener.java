package com.common.wheel.widget;

/**
 * 点按事件监听器
 */
public interface OnWheelClickedListener {
    /**
     * 被点击的项目触发回调
     * @param wheel 被点击的滑轮
     * @param itemIndex 被点击的项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

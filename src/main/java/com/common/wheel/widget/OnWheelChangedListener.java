package com.common.wheel.widget;

/**
 * 当前滑轮的变化引发监听事件
 */
public interface OnWheelChangedListener {
    /**
     * 调用回调当当前项更新
     * @param wheel 轮动目前的变化引起的变化
     * @param oldValue 旧的当前项目
     * @param newValue 新的当前项目
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

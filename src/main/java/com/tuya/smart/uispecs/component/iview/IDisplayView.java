/*
 * Contract for a view that shows a current value as a string, formatted through a UIFormatter, and
 * reports taps on its left and right buttons.
 */
package com.tuya.smart.uispecs.component.iview;

/**
 * 展示功能视图
 *
 */

public interface IDisplayView {

    void setCurrentValue(String value);

    void setFormatter(UIFormatter formatter);

    void setOnLRClickListener(OnLRClickListener onLRClickListener);

    String getFormatString();

    /**
     * 左右按钮点击监听
     */
    public interface OnLRClickListener {
        /**
         * 左按钮点击回调
         */
        void onLeftClick();

        /**
         * 右按钮点击回调
         */
        void onRightClick();
    }
}

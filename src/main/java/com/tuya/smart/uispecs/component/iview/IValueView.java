package com.tuya.smart.uispecs.component.iview;

/**
 * 值功能视图
 *
 */

public interface IValueView {
    /**
     * 值改变监听器
     */
    interface OnChangeListener {
        /**
         * 值改变回调
         *
         * @param value 改变后的值
         */
        void onChange(int value);
    }
}

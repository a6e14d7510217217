/*
 * Contract for a numeric value view bounded by min, max and step, formatted through a UIFormatter
 * and reporting changes to a listener. The percent, scale and unit setters default to doing
 * nothing, so implementers override only those they support.
 */
package com.tuya.smart.uispecs.component.iview;

/**
 * 值功能视图
 *
 */

public interface IValueView {

    void setOnChangeListener(OnChangeListener onChangeListener);

    int getCurrentValue();

    void setCurrentValue(int value);

    String getFormatString();

    void setMinValue(int minValue);

    void setMaxValue(int maxValue);

    void setStep(int step);

    void setFormatter(UIFormatter formatter);

    default void isPercent(boolean isPercent) {
    }

    default void setScale(int scale) {
    }

    default void setUnit(String unit) {
    }

    default void setTargetUinit(String targetUinit) {
    }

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

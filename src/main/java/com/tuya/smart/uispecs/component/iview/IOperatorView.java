package com.tuya.smart.uispecs.component.iview;

/**
 * 操作功能视图
 *
 */

public interface IOperatorView {
    /**
     * 选择回调监听
     */
    interface OnSelectListener {
        /**
         * 当前选择
         */
        void onSelect(int select);
    }
}

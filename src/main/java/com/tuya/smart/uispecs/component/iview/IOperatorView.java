/*
 * Contract for a view that offers a list of operator labels, tracks the selected position and
 * reports selections by index to a listener.
 */
package com.tuya.smart.uispecs.component.iview;

import java.util.List;

/**
 * 操作功能视图
 *
 */

public interface IOperatorView {

    void setOnSelectListener(OnSelectListener onSelectListener);

    void setOperators(List<String> operators);

    int getCurrentPosition();

    void setCurrentPosition(int position);

    void setBackgroundThemeColor(int themeColor);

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

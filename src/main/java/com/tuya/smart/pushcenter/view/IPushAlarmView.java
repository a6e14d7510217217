/*
 * Screen the alarm presenter drives: loading, error dialogs and closing.
 */
package com.tuya.smart.pushcenter.view;

public interface IPushAlarmView {
    void showLoadingDialog();

    void dismissLoaddingDialog();

    void finishActivity();

    void showErrorDialog(String errorInfo);
}

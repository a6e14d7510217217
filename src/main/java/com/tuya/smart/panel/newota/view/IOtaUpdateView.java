package com.tuya.smart.panel.newota.view;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * Contract for the firmware-update screen. Each method changes one visible part: status, progress
 * bar and its side texts, operation button, description, dialogs or toasts. The int status values
 * are not defined here.
 */
public interface IOtaUpdateView {

    /**
     * 设置升级状态
     *
     * @param status 升级状态
     */
    void setOTAStatus(int status);

    /**
     * 隐藏升级更新UI
     */
    void hideUpdatingUI();

    /**
     * 展示升级更新UI
     */
    void showUpdatingUI();

    /**
     * 隐藏固件更新UI
     */
    void hideLatestVersionUI();

    /**
     * 展示固件更新UI
     */
    void showLatestVersionUI(String icon);

    /**
     * 设置副标题
     *
     * @param subtitle 副标题
     */
    void setSubTitle(String subtitle);

    /**
     * 展示加载动画
     */
    void showLoadingView();

    /**
     * 隐藏加载动画
     */
    void hideLoadingView();

    /**
     * @param title   标题
     * @param content 内容
     */
    void showDialog(String title, String content);

    /**
     * 设置底部文本信息
     *
     * @param text 文本信息
     */
    void setBottomText(String text);

    /**
     * 弹出dialog
     *
     * @param title         标题
     * @param content       内容
     * @param confirmAndCancelListener
     */
    void showDialog(String title, String content, BooleanConfirmAndCancelListener confirmAndCancelListener);

    /**
     * 弹出dialog
     *
     * @param title         标题
     * @param content       内容
     * @param confirmText
     * @param confirmAndCancelListener
     */
    void showDialog(String title, String content, String confirmText, String cancelText, BooleanConfirmAndCancelListener confirmAndCancelListener);

    /**
     * Receives the same kind of int status as setOTAStatus. Its meaning is left to the
     * implementation.
     */
    void onStatusChanged(int status);

    /**
     * 隐藏升级按钮
     */
    void hideOperationButton();

    /**
     * 展示升级按钮
     */
    void showOperationButton();

    /**
     * 按钮文本
     *
     * @param text
     */
    void setOperationButtonText(String text);

    /**
     * 刷新页面
     */
    void refreshPage();

    /**
     * Closes the screen hosting this view.
     */
    void finishActivity();

    /**
     * 展示进度条
     */
    void showProgressBar();

    /**
     * 隐藏进度条
     */
    void hideProgressBar();


    /**
     * Stops the progress bar animation. Showing or hiding the bar is done separately by
     * showProgressBar and hideProgressBar.
     */
    void stopProgressAnim();

    /**
     * 显示进度条左侧文本，可以选择隐藏或者显示
     *
     * @param visibility
     * @param text
     */
    void setProgressBarLeftText(boolean visibility, String text);

    /**
     * 显示进度条右侧文本，可以选择隐藏或者显示
     *
     * @param visibility
     * @param text
     */
    void setProgressBarRightText(boolean visibility, String text);

    /**
     * 展示弹框
     *
     * @param text
     */
    void showStatusToast(String text);

    /**
     * 设置当前进度条的进度
     *
     * @param value
     */
    void setCurrentProgress(int value);

    /**
     * 设置升级内容描述
     *
     * @param des
     */
    void setDescription(String des);

    /**
     * 展示弹框 是否开启自动更新
     *
     * @param newStatus
     */
    void showAutoUpgradeStateAfterChange(boolean newStatus);
}

/*
 * Callbacks that let the panel's logic drive the cloud playback screen. They cover the day list
 * and selected day, timeline ruler data and current time, the time-range list, and loading,
 * progress, toast and error states. They also cover snapshot photos, download progress, enabling
 * of controls and orientation changes. All are void except isScreenOperatorVisible, the one query
 * the caller can make.
 */
package com.tuya.smart.ipc.cloud.panel.view;

import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

public interface ICameraCloudView {

    /**
     * 视频播放UI初始化并加载
     */
    void initCloudTimerBar(CloudDayBean day);

    /**
     * 功能区状态
     */
    void allControllerBtnEnableState(boolean is);

    /**
     * 错误页显示
     */
    void errorCameraCloudLiveUI(int msgWhat);

    /**
     * 无数据时的页面显示
     */
    void showNoCloudDataView(int deviceState);

    /**
     *  显示指定云砖数据
     */
    void updateSelectDayView(CloudDayBean day);

    /**
     * 指定某天云端数据
     * @param dayOfMonth 选中的天
     *
     * */
    void setSelectDayView(int dayOfMonth);

    /**
     * 更新Day列表展示
     */
    void updateDayListView();

    /**
     * 设置录像时间
     */
    void updateTimerRulerCurrentTime(long time);

    /**
     * 尺子清空数据
     */
    void clearTimeViewPieceData();

    /**
     * Declared as a start/stop pair with stopRecordRefresh, with no arguments on either.
     */
    void startRecordRefresh();

    void stopRecordRefresh();

    /**
     * 开始播放框获取焦点
     */
    void videoOnResume();

    /**
     *  开始播放框不获取焦点
     */
    void videoOnPause();

    /**
     * 不显示loading框
     */
    void dismissProgress();

    /**
     * 显示loading框
     */
    void showProgress(String msg);

    /**
     * 替换时间轴控件
     */
    void showTimeBarSelectView(boolean show);

    /**
     * Overload of showTimeBarSelectView that adds a flag for whether the change is animated.
     */
    void showTimeBarSelectView(boolean show, boolean animate);

    /**
     * 时间条loading布局的显示
     */
    void showVideoLoading(int show, int status);

    /**
     * 处理音量改变
     */
    void muteView(int msgWhat);

    /**
     * 补充模式显示快照
     */
    void showPhoto(String path, String time);

    /**
     * 某段录像没有数据
     */
    void showTimeRangNull();

    /**
     * 显示Toast消息
     */
    void showToast(int res, int msgWhat);

    /**
     * 显示快照
     */
    void startSnapshot();

    /**
     * 隐藏快照
     */
    void dismissPhoto();

    /**
     * 更新时间尺数据
     */
    void updateTimerRuler(List<TimePieceBean> timePieceBeanList, long currentTime);

    void startVideoSnapshot();

    /**
     * 其他功能区状态
     */
    void otherControllerBtnEableState(boolean isEnable);

    /**
     * 时间轴下载进度
     */
    void showDownloadProgress(int progress);

    /**
     * 下载开始
     */
    void showDownloadStart();

    /**
     * 检测是否竖屏显示
     */
    boolean isScreenOperatorVisible();

    /**
     *  是否屏幕适配
     */
    void screenViewConfigurationChanged(boolean isPortrait);

    /**
     * 横屏模式时功能区显示
     */
    void screenToolBarShow(boolean isShow);

    void disMissCloudTip();

    /**
     * Takes the same pair as TimeRangeListAdapter.updateData, whose key string is used to decrypt
     * version-2 snapshots.
     */
    void updateTimeRangeListView(List<TimeRangeBean> timeRangeBeanList, String key);
}

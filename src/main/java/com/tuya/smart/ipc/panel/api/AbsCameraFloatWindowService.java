/*
 * Declares a service that opens, closes and checks a camera's floating-window playback. Opening
 * reports success as a boolean, and the check is made per device id.
 */
package com.tuya.smart.ipc.panel.api;

import android.app.Activity;

import unnamed.BaseService;

public abstract class AbsCameraFloatWindowService extends BaseService {
    /**
     * 开启摄像机悬浮窗
     *
     * @return boolean true:悬浮窗打开成功
     */
    public abstract boolean openFloatWindow(Activity activity, String devId);

    /**
     * 关闭摄像机悬浮窗
     */
    public abstract void closeFloatWindow();

    /**
     * 是否已经是悬浮窗播放状态
     */
    public abstract boolean isPlayInFloatWindow(String devId);
}

/*
 * Declares what a cruise settings screen asks of its camera model: reading and switching cruise,
 * human filter and motion tracking, and setting cruise mode, time mode and custom time. The mode
 * setters take typed modes while the matching getters return Object, so a caller needs a cast to
 * use the value as a mode.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;

public interface ICameraCruiseModel extends IPanelModel {


    boolean isSupportCameraCruiseOpen();

    boolean isHumanFilterOpen();

    void enableHumanFilterSwitch(boolean open);

    boolean isSupportMotionTracking();

    boolean isMotionTracking();

    void enableMotionTracking(boolean open);

    boolean isCameraCruiseOpen();

    void enableCameraCruiseSwitch(boolean open);

    void setCruiseCustomTime(String cruiseCustomTime);

    String getCruiseCustomTime();

    void setCruiseMode(MemoryCruiseMode mode);

    Object getCruiseMode();

    void setCruiseTimeMode(MemoryTimeCruiseMode mode);

    Object getCruiseTimeMode();
}

/*
 * Links a panel's cruise, human-filter and motion-tracking controls to the MQTT camera object
 * inherited from BaseMqttModel. Most setters and getters pass through to mMQTTCamera only after
 * checking the matching support flag. When the feature is unsupported, they do nothing or return
 * false or null. Device replies arrive as CameraNotifyModel events on the main thread. Those
 * tagged with this instance are turned into messages on the shared mHandler, each naming the
 * feature, a result code and the event's object.
 */
package com.tuya.smart.camera.blackpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraCruiseModel extends BaseMqttModel implements ICameraCruiseModel, CameraNotifyEvent {

    public CameraCruiseModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel msg) {
        // The base handler runs first for every event, including events meant for other instances,
        // before this class filters them.
        super.onEventMainThread(msg);

        // Events carry the identity hash of the model they belong to, so only this instance's
        // replies get through. For example, two models open on the same device each receive only
        // their own results. System.identityHashCode ignores any overridden hashCode, so the
        // comparison is by object identity.
        if(msg.getHashCode() != System.identityHashCode(this)){
            return;
        }

        // status 1 is reported as arg1 0 (success), anything else as arg1 1
        switch (msg.getAction()) {

            // HUNAN_FILTER is the constant's own spelling. It maps to the
            // CLOUD_PLATFORM_HUMAN_FILTER message.
            case HUNAN_FILTER:
                if (msg.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_HUMAN_FILTER, ARG1_OPERATE_SUCCESS, msg.getObj()));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_HUMAN_FILTER, ARG1_OPERATE_FAIL, msg.getObj()));
                }
                break;

            case MOTION_TRACKING:
                if (msg.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_MOVING_TRACK, ARG1_OPERATE_SUCCESS, msg.getObj()));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_MOVING_TRACK, ARG1_OPERATE_FAIL, msg.getObj()));
                }
                break;

            // MEMORY_POINT events are split by sub-action into five message kinds. A sub-action
            // outside these five sends nothing, and the break still ends the switch.
            case MEMORY_POINT:
                if(msg.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_SETTING){
                    if (msg.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_SETTING, ARG1_OPERATE_SUCCESS, msg.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_SETTING, ARG1_OPERATE_FAIL, msg.getObj()));
                    }

                }else if(msg.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_MODE){
                    if (msg.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_MODE, ARG1_OPERATE_SUCCESS, msg.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_MODE, ARG1_OPERATE_FAIL, msg.getObj()));
                    }
                }else if(msg.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_CRUISE_MODE){
                    if (msg.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_TIME_MODE, ARG1_OPERATE_SUCCESS, msg.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_TIME_MODE, ARG1_OPERATE_FAIL, msg.getObj()));
                    }
                }else if(msg.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_SETTING){
                    if (msg.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_TIME_SETTING, ARG1_OPERATE_SUCCESS, msg.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_TIME_SETTING, ARG1_OPERATE_FAIL, msg.getObj()));
                    }
                }else if(msg.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_STATUS){
                    if (msg.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_STATUE, ARG1_OPERATE_SUCCESS, msg.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_CRUISE_STATUE, ARG1_OPERATE_FAIL, msg.getObj()));
                    }
                }
                break;
        }
    }

    @Override
    public void enableHumanFilterSwitch(boolean bOpen) {
        // Unlike the other setters here, this call goes to the camera with no support check first.
        mMQTTCamera.enableHumanFilterSwitch(bOpen);
    }

    @Override
    public boolean isHumanFilterOpen() {
        // On a device without human filtering, the filter reads as off. So a false result does not
        // show whether the feature exists.
        if(!mMQTTCamera.isSupportHumanFilter()){
            return false;
        }

        return mMQTTCamera.isHumanFilterOpen();
    }

    @Override
    public void enableMotionTracking(boolean bOpen) {
        // An unsupported device silently ignores the request, and no reply event is produced by
        // this method.
        if(!mMQTTCamera.isSupportMotionTracking()){
            return;
        }

        mMQTTCamera.enableMotionTracking(bOpen);
    }


    @Override
    public boolean isMotionTracking() {
        if(!mMQTTCamera.isSupportMotionTracking()){
            return false;
        }

        return mMQTTCamera.isMotionTrackingOpen();
    }

    @Override
    public boolean isSupportMotionTracking() {
        return mMQTTCamera.isSupportMotionTracking();
    }

    @Override
    public void enableCameraCruiseSwitch(boolean bOpen) {
        if(!mMQTTCamera.isSupportCameraCruiseOpen()){
            return;
        }

        mMQTTCamera.enableCameraCruiseSwitch(bOpen);
    }

    @Override
    public boolean isCameraCruiseOpen() {
        if(!mMQTTCamera.isSupportCameraCruiseOpen()){
            return false;
        }
        return mMQTTCamera.isCameraCruiseOpen();
    }

    @Override
    public boolean isSupportCameraCruiseOpen() {
        return mMQTTCamera.isSupportCameraCruiseOpen();
    }

    /**
     * The mode comes back as a plain Object. It is null when cruise modes are unsupported, so
     * callers must check for null before casting.
     */
    @Override
    public Object getCruiseMode() {
        if(!mMQTTCamera.isSupportCruiseMode()){
            return null;
        }
        return mMQTTCamera.getCruiseMode();
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode) {
        if(!mMQTTCamera.isSupportCruiseMode()){
            return;
        }

        mMQTTCamera.setCruiseMode(mode);
    }

    /**
     * Returns null when timed cruise modes are unsupported, in the same way as getCruiseMode.
     */
    @Override
    public Object getCruiseTimeMode() {
        if(!mMQTTCamera.isSupportCruiseTimeMode()){
            return null;
        }

        return mMQTTCamera.getCruiseTimeMode();
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode memoryTimeCruiseMode) {
        if(!mMQTTCamera.isSupportCruiseTimeMode()){
            return;
        }

        mMQTTCamera.setCruiseTimeMode(memoryTimeCruiseMode);
    }

    /**
     * The custom cruise time is passed through as a string with no parsing here. The result is
     * null when the device lacks support.
     */
    @Override
    public String getCruiseCustomTime() {
        if(!mMQTTCamera.isSupportCruiseCustomTime()){
            return null;
        }

        return mMQTTCamera.getCruiseCustomTime();
    }

    @Override
    public void setCruiseCustomTime(String customTime) {
        if(!mMQTTCamera.isSupportCruiseCustomTime()){
            return;
        }

        mMQTTCamera.setCruiseCustomTime(customTime);
    }


    /**
     * Always reports false, because this model does not track a connection.
     */
    @Override
    public boolean isConnect() {
        return false;
    }

    /**
     * Always reports false, because camera initialisation is not tracked by this model.
     */
    @Override
    public boolean isInitCamera() {
        return false;
    }

}

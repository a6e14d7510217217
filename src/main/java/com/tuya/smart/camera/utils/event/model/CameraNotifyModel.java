/*
 * Carries one camera-layer result from CameraEventSender to CameraNotifyEvent subscribers. The
 * device id, action, sub-action and requester hash are fixed at construction; status, value and
 * error fields are filled afterwards through setters before the model is posted. ACTION and
 * SUB_ACTION together name the operation, and the value in obj has no fixed type.
 */
package com.tuya.smart.camera.utils.event.model;

/**
 * One result of the camera layer: which device, what was done (action, sub-action), whether it
 * worked, the value, and the identity hash of the object that asked.
 */
public class CameraNotifyModel {
    /**
     * STATUS_FAIL equals the int default, so a model whose status was never set reads as failed.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 0;

    /**
     * The operation the result belongs to; SUB_ACTION narrows it, and NONE is used where there is
     * no finer step.
     */
    public enum ACTION {
        NONE, SESSION, CONNECT, PREVIEW, PLAYBACK_DATA, FRAME_DATA, IFRAME, CLOUD_VIDEO,
        DEVICE_REMOVE, DEVICE_STATUS, DEVICE_UPDATE, NETWORK_STATUS, FIRMWARE_UPGRADE,
        IPC_AP_WIFI_CONNECT_SUCCESS, FRAME_DIRECTION, IR_NIGHT_VISION_MODE, NIGHT_VISION_MODE,
        MEMORY_POINT, MOTION_MONITOR, MOTION_MONITOR_LINKED, MOTION_TRACKING, OBJECT_OUTLINE,
        ON_VIF_IP, PIR, TRIGGER_SIREN, WIFI_SIGNAL, WIFI_SWITCH, WIRELESS_AWAKE,
        ELECTRIC_LOW_POWER_TIP, DP_REPORT, ALERT_SIREN, SLEEP, PTZ, HUNAN_FILTER
    }

    public enum SUB_ACTION {
        NONE, START, STOP, OVER, SWITCH, REQUEST_STATUS, VIDEO_INFO, ALL_TIME, TIME_PIECE,
        RECORD_NATIVE, SENSITIVITY, SEPARATION, MEMORY_POINT_OPERATE, MEMORY_POINT_CRUISE_MODE,
        MEMORY_POINT_CRUISE_SETTING, MEMORY_POINT_CRUISE_STATUS, MEMORY_POINT_TIME_CRUISE_MODE,
        MEMORY_POINT_TIME_SETTING
    }

    private String devId;
    private ACTION action;
    private SUB_ACTION subAction;
    private int status;
    /**
     * Untyped value of a successful result; a reader must cast it according to the action.
     */
    private Object obj;
    private String errorCode;
    private String errorMsg;
    /**
     * Stored requester hash, separate from Object.hashCode of this model; getHashCode returns this
     * stored value, and equals and hashCode are not overridden.
     */
    private int hashCode;

    /**
     * Status starts at 0 (STATUS_FAIL), and obj and the error fields start null until the setters
     * run.
     */
    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, int hashCode) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.hashCode = hashCode;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getHashCode() {
        return hashCode;
    }
}

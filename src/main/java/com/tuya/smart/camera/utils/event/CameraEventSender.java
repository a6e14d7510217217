/*
 * Builds one CameraNotifyModel per result, marks it success or failure, fills the value or the
 * error fields, and posts it on the SDK event bus. Callers pass the device, action, sub-action and
 * the requester's hash, which the model carries to subscribers.
 */
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Posts camera results on the SDK event bus. hashCode names the object that asked, so each page
 * keeps only its own answers.
 */
public final class CameraEventSender {
    private CameraEventSender() {
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int hashCode) {
        // Success without a value: the model's obj stays null.
        sendSuccessEvent(devId, action, subAction, null, hashCode);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, Object obj, int hashCode) {
        CameraNotifyModel model = new CameraNotifyModel(devId, action, subAction, hashCode);
        model.setStatus(CameraNotifyModel.STATUS_SUCCESS);
        model.setObj(obj);
        // errorCode and errorMsg stay null on success.
        TuyaSmartSdk.getEventBus().post(model);
    }

    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, String errorCode, String errorMsg, int hashCode) {
        CameraNotifyModel model = new CameraNotifyModel(devId, action, subAction, hashCode);
        // STATUS_FAIL is 0, the same as an unset int, so this call only restates it; obj stays
        // null on failure.
        model.setStatus(CameraNotifyModel.STATUS_FAIL);
        model.setErrorCode(errorCode);
        model.setErrorMsg(errorMsg);
        TuyaSmartSdk.getEventBus().post(model);
    }
}

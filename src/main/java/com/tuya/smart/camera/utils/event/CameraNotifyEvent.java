package com.tuya.smart.camera.utils.event;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Subscriber of the camera layer's results, delivered on the main thread by the SDK event bus.
 */
public interface CameraNotifyEvent {
    void onEventMainThread(CameraNotifyModel model);
}

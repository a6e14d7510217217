package com.tuya.smart.ipc.camera.multipanel.activity;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Base of the multi-camera screens: the device the grid was opened from must be known, else the
 * screen closes.
 */
public abstract class BaseMultiCameraActivity extends BaseCameraActivity {

    public boolean checkDevice() {
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) == null) {
            finish();
            return false;
        }
        return true;
    }
}

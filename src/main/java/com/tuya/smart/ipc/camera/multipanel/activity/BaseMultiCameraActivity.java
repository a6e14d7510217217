package com.tuya.smart.ipc.camera.multipanel.activity;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;

/**
 * Base of the multi-camera screens: the device the grid was opened from must be known, else the
 * screen closes.
 */
public abstract class BaseMultiCameraActivity extends BaseCameraActivity {

    public boolean checkDevice() {
        if (!isExitDeviceBean) {
            finish();
            return false;
        }
        return true;
    }
}

// Stand-in for the device cloud SDK's camera push hub: listeners of camera alarms and doorbell rings.
package com.tuya.smart.android.camera.api;

import com.tuya.smart.android.camera.api.bean.CameraPushDataBean;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

public class ITuyaHomeCamera {
    public static final String CAMERA_PUSH = "cameraPush";

    public void registerCameraPushListener(ITuyaGetBeanCallback<CameraPushDataBean> listener) {
        CloudState.get().listen(CAMERA_PUSH, listener);
    }

    public void unRegisterCameraPushListener(ITuyaGetBeanCallback<CameraPushDataBean> listener) {
        CloudState.get().unlisten(CAMERA_PUSH, listener);
    }
}

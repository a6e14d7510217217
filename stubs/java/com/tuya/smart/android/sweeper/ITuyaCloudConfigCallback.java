// Stand-in for the device cloud SDK's robot-vacuum cloud config callback.
package com.tuya.smart.android.sweeper;

public interface ITuyaCloudConfigCallback {
    void onConfigSuccess(String fileUrl);

    void onConfigError(String code, String error);
}

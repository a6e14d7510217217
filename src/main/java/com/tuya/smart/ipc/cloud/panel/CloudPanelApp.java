/*
 * Opens CameraCloudActivity, passing on the extras and request code, when the route uri is
 * "camera_cloud_panel"; this module ignores any other uri.
 */
package com.tuya.smart.ipc.cloud.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;

import unnamed.AppRouteModule;

public class CloudPanelApp extends AppRouteModule {
    @Override
    public void route(Context context, String uri, Bundle extras, int requestCode) {
        if (TextUtils.equals(uri, "camera_cloud_panel")) {
            IntentUtils.startActivity(context, extras, requestCode, CameraCloudActivity.class);
        }
    }
}

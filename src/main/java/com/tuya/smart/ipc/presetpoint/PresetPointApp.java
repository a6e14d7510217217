/*
 * Routes navigation requests to the preset point list screen: when route receives the name
 * "camera_preset_point" it opens CameraPresetPointActivity with the caller's bundle and request
 * code, and ignores any other name.
 */
package com.tuya.smart.ipc.presetpoint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;

import unnamed.AppRouteModule;

public class PresetPointApp extends AppRouteModule {
    @Override
    public void route(Context srcContext, String routeName, Bundle bundle, int requestCode) {
        if (TextUtils.equals(routeName,"camera_preset_point"))
        {
            IntentUtils.startActivity(srcContext, bundle, requestCode, CameraPresetPointActivity.class);
        }
    }
}

package com.tuya.smart.ipc.camera.tocopanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.camera.tocopanel.activity.TOCOCameraPanelActivity;

import unnamed.AppRouteModule;

/**
 * Route toco_camera_panel, which the camera module sends for a TOCO camera: its live panel.
 */
public class TocoPanelApp extends AppRouteModule {

    @Override
    public void route(Context context, String route, Bundle bundle, int requestCode) {
        if (TextUtils.equals(route, "toco_camera_panel")) {
            IntentUtils.startActivity(context, bundle, requestCode, TOCOCameraPanelActivity.class);
        }
    }
}

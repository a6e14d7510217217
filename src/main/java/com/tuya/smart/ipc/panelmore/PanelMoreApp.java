/*
 * Maps string URIs to camera settings screens and starts the matching activity. The bundle and
 * request code are passed through unchanged.
 */
package com.tuya.smart.ipc.panelmore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTimeZoneSelectActivity;

import unnamed.AppRouteModule;

public class PanelMoreApp extends AppRouteModule {
    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {
        // The old and current URI names open the same activity. TextUtils.equals accepts a null
        // uri, which matches no branch. Any uri that is not listed falls through, and the call
        // starts nothing.
        if (TextUtils.equals(uri, "camera_panel_more") || TextUtils.equals(uri, "camera_old_panel_more")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraSettingActivity.class);
        } else if (TextUtils.equals(uri, "camera_motion_monitor") || TextUtils.equals(uri, "camera_old_motion_monitor")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraMotionMonitorActivity.class);
        } else if (TextUtils.equals(uri, "camera_panel_info")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraInfoActivity.class);
        } else if (TextUtils.equals(uri, "camera_time_zone_select")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraTimeZoneSelectActivity.class);
        }
    }
}

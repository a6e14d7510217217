/*
 * Route module that opens a camera screen by route name. "camera_panel_2" starts
 * CameraPanelActivity and "camera_playback_panel" starts CameraPlaybackActivity. Both pass the
 * caller's bundle and request code through IntentUtils, and any other route is ignored.
 */
package com.tuya.smart.camera.blackpanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.camera.utils.IntentUtils;

import unnamed.AppRouteModule;

public class BlackPanelApp extends AppRouteModule {

    @Override
    public void route(Context context, String route, Bundle bundle, int requestCode) {
        // TextUtils.equals accepts a null route and treats it as a non-match, so a null route
        // starts nothing.
        if (TextUtils.equals(route, "camera_panel_2")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraPanelActivity.class);
        } else if (TextUtils.equals(route, "camera_playback_panel")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraPlaybackActivity.class);
        }
    }

}

/*
 * Routes the two station targets to their screens: "ipc_base_station" opens CameraStationActivity
 * and "ipc_base_station_storage" opens CameraStationStorageManageActivity, each started through
 * IntentUtils with the caller's bundle and request code.
 */
package com.tuya.smart.ipc.station;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;
import com.tuya.smart.ipc.station.activity.CameraStationStorageManageActivity;

import unnamed.AppRouteModule;

public class StationApp extends AppRouteModule {

    /**
     * Any other target string falls through both checks and starts nothing.
     */
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (TextUtils.equals("ipc_base_station", target)) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraStationActivity.class);
        } else if (TextUtils.equals("ipc_base_station_storage", target)) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraStationStorageManageActivity.class);
        }
    }
}

/*
 * Routes the "camera_cloud_disk" protocol to CameraCloudDiskActivity, passing the bundle and
 * response code through. Any other protocol is ignored.
 */
package com.tuya.smart.ipc.camera.clouddisk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity;

import unnamed.AppRouteModule;

/**
 * mapping camera cloud disk  activity
 */
public class CloudDiskApp extends AppRouteModule {


    @Override
    public void route(Context context, String protocol, Bundle bundle, int responseCode) {

        // TextUtils.equals returns false for a null protocol instead of throwing.
        if (TextUtils.equals(protocol, "camera_cloud_disk")) {
            IntentUtils.startActivity(context, bundle, responseCode, CameraCloudDiskActivity.class);
        }
    }
}

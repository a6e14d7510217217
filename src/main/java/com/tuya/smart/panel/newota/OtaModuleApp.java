/*
 * Opens a firmware-update screen when the router is handed the "update_firmware" route, choosing
 * the plain or mesh update activity by whether a mesh ID came with the request.
 */
package com.tuya.smart.panel.newota;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.panel.newota.activity.MeshOtaUpdateActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;

import unnamed.AppRouteModule;

public class OtaModuleApp extends AppRouteModule {

    @Override
    public void route(Context context, String url, Bundle bundle, int reqCode) {
        // A null or empty route is ignored before the switch, which would throw on a null string.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only "update_firmware" is handled; any other route falls through and nothing opens.
        switch (url) {
            case "update_firmware":
                // The bundle must be non-null here, and the context must be an Activity for the
                // casts below.
                String gwId = bundle.getString("devId");
                String meshId = bundle.getString("meshId");
                boolean isNight = bundle.getBoolean("isNight", false);

                // A null or empty meshId picks the plain activity; any other value picks the mesh
                // one.
                if (TextUtils.isEmpty(meshId)) {
                    OTAUpdateActivity.gotoOTAActivity((Activity) context, gwId, isNight);
                } else {
                    MeshOtaUpdateActivity.gotoOTAActivity((Activity) context, gwId, meshId, isNight);
                }
                break;
        }
    }
}

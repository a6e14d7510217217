/*
 * Route module that opens CameraAPActivity only for the camera_ap_panel business name, passing the
 * bundle and request code through IntentUtils.
 */
package com.tuya.smart.ipc.ap

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.camera.utils.IntentUtils
import com.tuya.smart.ipc.ap.activity.CameraAPActivity
import unnamed.AppRouteModule

class ApApp : AppRouteModule() {

    override fun route(context: Context?, busiName: String?, bundle: Bundle?, requestCode: Int) {
        // TextUtils.equals accepts null, so a null busiName fails the match and the route does
        // nothing.
        if (TextUtils.equals(busiName, "camera_ap_panel")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraAPActivity::class.java)
        }
    }

}

/*
 * Route module that opens the multi-camera page activity only for the route "camera_mutli_panel",
 * passing the bundle and request code through. All other routes are ignored.
 */
package com.tuya.smart.ipc.camera.multipanel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.camera.utils.IntentUtils
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiPageActivity
import unnamed.AppRouteModule

class MultiPanelApp : AppRouteModule() {

    override fun route(context: Context?, router: String?, bundle: Bundle?, requestCode: Int) {
        // TextUtils.equals compares the exact spelling and is false for a null router.
        if (TextUtils.equals(router, "camera_mutli_panel")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraMultiPageActivity::class.java)
        }
    }


}

package com.tuya.smart.camera.wifiswitch.utils

import android.content.Context
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

/**
 * The Wi-Fi screens' notices: a title, a message and the confirm button.
 */
object CameraFamilyDialogUtils {

    fun showConfirmAndCancelDialog(context: Context, title: String, message: String) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, title, message)
    }
}

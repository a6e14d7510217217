/*
 * Everything is built in init: a message, a confirm button and a cancel button. Confirm hands the
 * clicked Button to the listener as the clicked view. Cancel does nothing beyond AlertDialog's own
 * dismiss on click.
 */
package com.tuya.smart.ipc.recognition.widget

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.tuya.smart.ipc.camera.ui.R

/**
 * Asks before deleting faces; confirming runs the listener.
 */
class ShowTipsDialog(context: Context, themeResId: Int, listener: View.OnClickListener) : AlertDialog(context, themeResId) {
    init {
        setMessage(context.getString(R.string.ipc_ai_fr_delete_tip))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ty_confirm)) { _, which ->
            listener.onClick(getButton(which))
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.ty_cancel)) { _, _ -> }
    }
}

/*
 * A dialog that shows the connect-success layout and closes itself about one second after it is
 * shown, then tells an optional listener. show starts a one-shot Timer whose task posts a message
 * to mHandler; the handler dismisses the dialog and calls mListener. Only the constructor taking a
 * listener sets it here, though same-module code can also assign it.
 */
package com.tuya.smart.camera.wifiswitch.widget

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import com.tuya.smart.ipc.camera.ui.R
import java.util.Timer
import java.util.TimerTask

/**
 *Description 提示弹框
 **/

class SuccessDialog : AlertDialog {

    /**
     * The Handler is bound to the looper of the thread that builds the dialog, so dismiss and the
     * listener run there.
     */
    private val mHandler =
        Handler(Handler.Callback { msg ->
            if (msg.what == MSG_TIME_END) {
                dismiss()
                mListener?.onDismiss()
            }
            true
        })

    /**
     * Stays null unless given, in which case the dialog still closes but nobody is told.
     */
    internal var mListener: OnDismissListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context, themeResId: Int, listener: OnDismissListener
    ) : this(context, themeResId) {
        mListener = listener
    }

    constructor(
        context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener
    ) : super(context, cancelable, cancelListener)

    override fun show() {
        super.show()

        // TimerTask runs on the timer's thread, so it only posts a message and ends the timer. The dismiss and the
        // listener then run on the Handler's looper thread, one second after show.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(MSG_TIME_END)
                timer.cancel()
            }
        }, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.camera_dialog_connect_success)

    }

    companion object {

        /**
         * Only mHandler checks this code; other message codes are ignored.
         */
        private val MSG_TIME_END = 101
    }

    interface OnDismissListener {

        fun onDismiss()
    }
}

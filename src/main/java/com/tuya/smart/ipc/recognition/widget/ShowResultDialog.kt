package com.tuya.smart.ipc.recognition.widget

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tuya.smart.ipc.camera.ui.R

/**
 * A short notice that the faces were merged; its presenter closes it.
 */
class ShowResultDialog(context: Context, themeResId: Int) : AlertDialog(context, themeResId) {
    init {
        val text = TextView(context)
        text.setText(R.string.ipc_ai_fr_merged)
        text.setBackgroundColor(Color.WHITE)
        text.setPadding(48, 48, 48, 48)
        setView(text)
    }
}

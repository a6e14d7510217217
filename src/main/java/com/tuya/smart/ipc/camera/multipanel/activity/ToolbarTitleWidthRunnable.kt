/*
 * Runnable that limits the toolbar title's width based on the toolbar's measured size and the menu
 * icon's position. It needs finished layout, since it reads widths and left edges.
 */
package com.tuya.smart.ipc.camera.multipanel.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.tuya.smart.ipc.camera.ui.R
import unnamed.DensityUtil

internal class ToolbarTitleWidthRunnable(private val menuSet: ImageView, private val toolTitleView: TextView,
                                         private val activity: CameraMultiPageActivity) : Runnable {
    override fun run() {
        activity.apply {
            // The limit is the toolbar width, minus 2.5 times the space from menuSet's left edge
            // to the toolbar's right end, minus 10dp. For example, 1000 − (1000 − 900) × 2.5 − 30
            // = 720 px.
            val maxWidth = findViewById<Toolbar>(R.id.toolbar_top_view)
                    .width - (findViewById<Toolbar>(R.id.toolbar_top_view).width - menuSet.left) * 2.5f - DensityUtil.dip2px(activity, 10f)
            toolTitleView?.maxWidth = maxWidth.toInt()
        }
    }
}

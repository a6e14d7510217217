/*
 * Runnable that refreshes the current page's cells with the "fetchPageData" payload. Other row
 * counts do nothing.
 */
package com.tuya.smart.ipc.camera.multipanel.activity

import com.tuya.smart.ipc.camera.multipanel.widget.PageMultiGridView

internal class RefreshGridRunnable(private val gridView: PageMultiGridView, private val activity: CameraMultiPageActivity) : Runnable {
    override fun run() {
        if (gridView?.getSpanRow() == 2) {
            // Two rows means four cells per page: page 2 starts at 4 and covers positions 4 to 7.
            var rang = (gridView.currentPage - 1) * 4
            activity.mMultiCameraAdapter?.let { adapter -> adapter?.notifyItemRangeChanged(rang, 4, "fetchPageData") }
        } else if (gridView?.getSpanRow() == 1) {
            // One row means one cell per page, so page 1 maps to position 0.
            activity.mMultiCameraAdapter?.let { adapter -> adapter?.notifyItemChanged(gridView.currentPage - 1, "fetchPageData") }
        }
    }
}

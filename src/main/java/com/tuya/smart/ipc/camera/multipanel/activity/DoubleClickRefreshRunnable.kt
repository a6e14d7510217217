/*
 * Runnable that rebinds camera cells with the "fetchPageData" payload. In a one-row grid it
 * refreshes only realPosition, and nothing at all when that is null. In a two-row grid it
 * refreshes the four cells of the current page. Other spanRow values do nothing.
 */
package com.tuya.smart.ipc.camera.multipanel.activity

import com.tuya.smart.ipc.camera.multipanel.widget.PageMultiGridView

internal class DoubleClickRefreshRunnable(private val gridView: PageMultiGridView, private val activity: CameraMultiPageActivity,
                                          private  val realPosition: Int?) : Runnable {
    override fun run() {
        when (gridView.spanRow) {
            1 -> {
                realPosition?.let {
                    activity.mMultiCameraAdapter?.let { adapter -> adapter?.notifyItemRangeChanged(it, 1, "fetchPageData") }
                }
            }
            2 -> {
                // The page is 1-based. For example, page 3 gives start 8, so positions 8 to 11 are
                // refreshed.
                val rang = (gridView.currentPage-1)*4
                activity.mMultiCameraAdapter?.let { adapter -> adapter?.notifyItemRangeChanged(rang, 4, "fetchPageData") }
            }
        }
    }
}

/*
 * Hosts a full-screen editor for several detection areas drawn over a camera snapshot, and leaves
 * loading and saving to a presenter. Once the snapshot view is laid out, the presenter gets its
 * size, then sends back a bitmap through setRenderBitmap and the area list through updateItems.
 * That list, mItems, is shared with the drawing view. notifyDataSetChanged rebuilds the tab bar,
 * the drawing view and the add and delete buttons in one pass, and runs after tab clicks and after
 * selection changes in the drawing view.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.tuya.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract
import com.tuya.smart.ipc.panelmore.presenter.ScreenMultiNapShotPresenter
import com.tuya.smart.ipc.panelmore.view.MultiScreenNapShotView

class CameraMultiScreenNapShotActivity : BaseCameraActivity(),
    CameraMultiScreenNapShotContract.View {

    companion object {
        private const val TAG = "CameraMultiScreenNapShotActivity"
        /**
         * Puts the device id under "extra_camera_uuid" and passes the caller's context and id to
         * Intent unchecked.
         */
        fun getScreenNapShotActivityIntent(devId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraMultiScreenNapShotActivity::class.java)
            intent.putExtra("extra_camera_uuid", devId)
            return intent
        }
    }

    private var mPresenter: ScreenMultiNapShotPresenter? = null
    /**
     * Replaced whole by updateItems, and tab i in cl_area_bar always stands for mItems[i].
     */
    private var mItems: MutableList<CameraPolygonDetectionAreaBean> = ArrayList()
    /**
     * Holds 1920 until the delete button is laid out, then becomes that button's left edge minus
     * 16dp.
     */
    private var mMaxEditWidth = 1920

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_multi_nap_shot)

        initView()
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
        // The screen stays awake only while this page is in front; onPause clears the flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun initSystemBarColor() {
        // Only clears FLAG_FULLSCREEN here, and initView sets it again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun initView() {
        StatusBarCompat.setStatusBarColor(this, -15329245)
        val content = this.findViewById<View>(android.R.id.content)
        val contentView = content as ViewGroup
        val mChildView = contentView.getChildAt(0)
        // Lets the root layout draw under the status bar instead of being padded for it.
        mChildView.setFitsSystemWindows(false)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // post waits until the image view has been measured, so the presenter gets a real width
        // and height rather than 0. mPresenter is already set by then, because onCreate calls
        // initPresenter right after initView.
        findViewById<ImageView>(R.id.iv_nap_shot).post {
            mPresenter?.let {
                it.getData(findViewById<ImageView>(R.id.iv_nap_shot).width, findViewById<ImageView>(R.id.iv_nap_shot).height)
            }
        }
        findViewById<TextView>(R.id.dtv_napshot_cancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.dtv_napshot_save).setOnClickListener {
            mPresenter?.save()
        }
        for (i in 0 until findViewById<ConstraintLayout>(R.id.cl_area_bar).childCount) {
            val tvView = findViewById<ConstraintLayout>(R.id.cl_area_bar).getChildAt(i)
            val childView = tvView as TextView
            // The tag stores the tab's index, which the click handler reads back to find the
            // matching item.
            childView.tag = i
            childView.setOnClickListener {
                L.i(TAG, "onSingleTapUp")
                // Marks only the item at the tapped tab's index as selected and clears every other
                // one, then redraws.
                for (item in mItems) {
                    item.isSelected = (item == getItem(childView.tag as Int))
                }
                notifyDataSetChanged()
            }
        }
        findViewById<ImageView>(R.id.iv_area_add).setOnClickListener {
            mPresenter?.let {
                it.addItem()
            }
        }
        findViewById<TextView>(R.id.dtv_napshot_delete).setOnClickListener {
            mPresenter?.let {
                it.removeItem()
            }
        }
        findViewById<MultiScreenNapShotView>(R.id.view_multi_screen_nap_shot).setOnMultiScreenNapShotViewListener(object :
            MultiScreenNapShotView.OnMultiScreenNapShotViewListener {
            override fun onSelectedItem() {
                notifyDataSetChanged()
            }
        })

        // Editable width ends 16dp before the delete button
        findViewById<TextView>(R.id.dtv_napshot_delete).post {
            mMaxEditWidth =
                (findViewById<TextView>(R.id.dtv_napshot_delete).left - resources.getDimension(R.dimen.dp_16)).toInt()
        }
    }

    private fun initPresenter() {
        // The activity serves as both context and view for the presenter, which also gets the
        // device id.
        mPresenter = ScreenMultiNapShotPresenter(this, mDevId, this)
    }

    override fun setRenderBitmap(bitmap: Bitmap?) {
        findViewById<ImageView>(R.id.iv_nap_shot).setImageBitmap(bitmap)
    }

    override fun updateItems(items: MutableList<CameraPolygonDetectionAreaBean>) {
        // The drawing view gets the same list instance, so changes it makes to selection flags can
        // be seen here.
        mItems = items
        findViewById<MultiScreenNapShotView>(R.id.view_multi_screen_nap_shot).updateItems(items)
        notifyDataSetChanged()
    }

    /**
     * The delete button's visibility is set again on each notifyDataSetChanged from the item
     * count, so this setting can be overridden.
     */
    override fun setMultipleDetectionAreasViewVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_area_add).visibility = visibility
        findViewById<TextView>(R.id.dtv_napshot_delete).visibility = visibility
    }

    private fun getItem(index: Int): CameraPolygonDetectionAreaBean? {
        // Returns null for tabs past the end of the list, and that null is what hides those tabs.
        return if (index < mItems.size) mItems[index] else null
    }

    /**
     * With 3 items and 4 tabs, tabs 0 to 2 read "…1", "…2" and "…3", tab 3 is hidden, delete shows
     * because 3 > 1, and add is enabled because 3 < 4. With 4 items, add is disabled and dimmed to
     * half alpha.
     */
    override fun notifyDataSetChanged() {
        L.i(TAG, "notifyDataSetChanged：$mItems")
        // The counter only grows for tabs that have an item. Those are always indexes below
        // mItems.size, so each label number equals the index plus one.
        var selectedIndex = 1
        for (i in 0 until findViewById<ConstraintLayout>(R.id.cl_area_bar).childCount) {
            val tvView = findViewById<ConstraintLayout>(R.id.cl_area_bar).getChildAt(i)
            val areaView = tvView as TextView
            val item = getItem(i)
            if (item != null) {
                areaView.text = "${getString(R.string.ipc_detection_area)}${selectedIndex++}"
                areaView.visibility = View.VISIBLE
                areaView.isSelected = item.isSelected
            } else {
                areaView.visibility = View.GONE
            }
        }
        findViewById<MultiScreenNapShotView>(R.id.view_multi_screen_nap_shot).notifyDataSetChanged()
        // Delete is hidden when one area is left, so the last area can't be removed from this
        // screen.
        findViewById<TextView>(R.id.dtv_napshot_delete).visibility =
            if (mItems.size > 1) View.VISIBLE else View.GONE

        // The number of tabs in the bar is the cap on how many areas can be added.
        findViewById<ImageView>(R.id.iv_area_add).isEnabled = mItems.size < findViewById<ConstraintLayout>(R.id.cl_area_bar).childCount
        findViewById<ImageView>(R.id.iv_area_add).alpha = if (findViewById<ImageView>(R.id.iv_area_add).isEnabled) 1.0f else 0.5f
    }

    override fun getPageName() = TAG

    override fun isDefaultScreenOrientation() = false

}

/*
 * Keeps an in-memory list of up to four motion detection areas for one camera, loaded from and
 * saved back to the "multi_motion_area" data point. getData must run first: it records the canvas
 * size that addItem needs and fills the list, leaving at least one selected area when the device
 * supports the point. addItem, removeItem and canRemoveItem edit that list and keep one area
 * selected. save turns every area into a JSON array and publishes it, and on success posts
 * MSG_SCREENSHOT_SET through the base model's result path.
 */
package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.tuya.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract

class ScreenMultiNapShotModel(ctx: Context, devId: String, handler: SafeHandler) : BasePanelMoreModel(ctx, devId, handler), CameraMultiScreenNapShotContract.Model {

    private var mWidth = 0
    private var mHeight = 0

    private val mItems = ArrayList<CameraPolygonDetectionAreaBean>()

    private var isPolygon = false

    init {
        // The polygon flag is read once at construction, so every area built later, loaded or new,
        // gets the same ispoly value.
        isPolygon = mMQTTCamera?.querySupportByDPCode("ipc_polygon_switch") == true
    }

    override fun isSupportMultipleDetectionAreas(): Boolean {
        return mMQTTCamera?.querySupportByDPCode("ipc_detection_area") == true
    }

    override fun getData(mWidth: Int, mHeight: Int, callback: (Boolean, MutableList<CameraPolygonDetectionAreaBean>) -> Unit) {
        // The size is kept because addItem builds nothing until both dimensions are positive, and
        // new areas must match the loaded ones.
        this.mWidth = mWidth
        this.mHeight = mHeight
        mItems.clear()
        if (mMQTTCamera?.querySupportByDPCode("multi_motion_area") == true) {
            try {
                val jsonResult = mMQTTCamera?.queryValueByDPCode("multi_motion_area", JSONArray::class.java)
                L.i(TAG, "getData: $jsonResult, isPolygon: $isPolygon, isMultiple: ${isSupportMultipleDetectionAreas()}")
                jsonResult?.forEachIndexed { index, any ->
                    val cameraMotionRegionBean = JSONObject.parseObject(any.toString(), CameraMotionRegionBean::class.java)
                    cameraMotionRegionBean.ispoly = if (isPolygon) 1 else 0
                    CameraPolygonDetectionAreaBean.initWithSize(mWidth, mHeight, cameraMotionRegionBean)?.let { data ->
                        data.isSelected = index == jsonResult.size - 1
                        mItems.add(data)
                    }
                }
            } catch (e: Exception) {
                // A parse failure keeps any areas added before it and falls through to the
                // default-area step below.
                L.i(TAG, "getData json parse error")
                e.printStackTrace()
            }
            // Always provide at least one (selected) area
            if (mItems.size == 0) {
                val cameraMotionRegionBean = CameraMotionRegionBean()
                cameraMotionRegionBean.ispoly = if (isPolygon) 1 else 0
                CameraPolygonDetectionAreaBean.initWithSize(mWidth, mHeight, cameraMotionRegionBean)?.let { data ->
                    data.isSelected = true
                    mItems.add(data)
                }
            }
            // The callback gets the mItems instance itself, so later add and remove calls change
            // the list the view already holds.
            callback.invoke(isSupportMultipleDetectionAreas(), mItems)
            return
        }
        // Without the data point the list stays empty and multi-area controls are reported as
        // unsupported.
        callback.invoke(false, mItems)
    }

    override fun addItem(): Boolean {
        // Caps the list at four areas and refuses to add anything before getData has stored a
        // positive size.
        if (mWidth > 0 && mHeight > 0 && mItems.size < 4) {

            val cameraMotionRegionBean = CameraMotionRegionBean()
            cameraMotionRegionBean.ispoly = if (isPolygon) 1 else 0

            CameraPolygonDetectionAreaBean.initWithSize(mWidth, mHeight, cameraMotionRegionBean)?.let { data ->
                mItems.add(data)
                // The new area becomes the only selected one.
                for (item in mItems) {
                    item.isSelected = item == data
                }
                return true
            }
        }
        return false
    }

    override fun canRemoveItem(): Boolean {
        if (mItems.isEmpty())
            return false
        // At least one area must remain, so a single area cannot be removed.
        return mItems.size > 1
    }

    override fun removeItem(): Boolean {
        if (!canRemoveItem()) {
            return false
        }
        // Removes the first selected area, then selects the last remaining one; removing the
        // middle of three areas selects the former third. If nothing is selected, nothing is
        // removed.
        mItems.firstOrNull { it.isSelected }?.let { item ->
            mItems.remove(item)
            mItems[mItems.size - 1].isSelected = true
            return true
        }
        return false
    }

    override fun save() {
        // Nothing is published when the point is unsupported or the list is empty.
        if (mMQTTCamera?.querySupportByDPCode("multi_motion_area") == true && mItems.size > 0) {
            org.json.JSONArray().apply {
                mItems.forEach { item ->
                    item.getCameraMotionRegionBean()?.let { it ->
                        val json = JSONObject.toJSONString(it)
                        // Each bean is written with fastjson and parsed again as an org.json
                        // object so it can go into the org.json array; areas whose bean is null
                        // are skipped.
                        put(org.json.JSONObject(json))
                    }
                }
            }.also {
                L.i(TAG, "save:$it")
                mMQTTCamera?.publishDP("multi_motion_area", it.toString(), object : IPublishDpsCallback {
                    override fun onPublishDpsSuccess() {
                        resultSuccess(MSG_SCREENSHOT_SET, null)
                    }

                    // A failed publish posts nothing, so the screen stays open.
                    override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                    }
                })
            }
        }
    }

    companion object {
        /**
         * The presenter's handleMessage watches for this code to close the screen after a
         * successful save.
         */
        const val MSG_SCREENSHOT_SET = 10001
        private const val TAG = "ScreenMultiNapShotModel"
    }
}

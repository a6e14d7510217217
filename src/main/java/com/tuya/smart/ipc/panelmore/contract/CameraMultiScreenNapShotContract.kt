package com.tuya.smart.ipc.panelmore.contract

import android.graphics.Bitmap

import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

/**
 * Model and View contract for the screen that edits detection areas over a rendered snapshot.
 */
class CameraMultiScreenNapShotContract {

    public interface Model {

        /**
         * The callback may be null; it gets a success flag and a list that may be null.
         */
        fun getData(stream: Int,delay: Int,block: ((success: Boolean, list: List<CameraPolygonDetectionAreaBean>?) -> Unit)?)

        fun addItem():Boolean

        fun canRemoveItem():Boolean

        fun removeItem():Boolean
        fun isSupportMultipleDetectionAreas():Boolean

        fun save()

    }

    public interface View {

        fun setRenderBitmap(bitmap: Bitmap)

        fun notifyDataSetChanged()
        fun updateItems(list: List<CameraPolygonDetectionAreaBean>)

        fun  setMultipleDetectionAreasViewVisibility(visible:Boolean)

        fun finish()

    }

}

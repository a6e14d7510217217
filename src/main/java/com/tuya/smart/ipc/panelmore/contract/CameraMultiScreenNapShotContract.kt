package com.tuya.smart.ipc.panelmore.contract

import android.graphics.Bitmap

import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

/**
 * Model and View contract for the screen that edits detection areas over a rendered snapshot.
 */
class CameraMultiScreenNapShotContract {

    public interface Model {

        /**
         * Scales the stored areas to the given size; the callback gets whether several areas are
         * allowed and the areas.
         */
        fun getData(mWidth: Int, mHeight: Int, callback: (Boolean, MutableList<CameraPolygonDetectionAreaBean>) -> Unit)

        fun addItem():Boolean

        fun canRemoveItem():Boolean

        fun removeItem():Boolean
        fun isSupportMultipleDetectionAreas():Boolean

        fun save()

    }

    public interface View {

        fun setRenderBitmap(bitmap: Bitmap?)

        fun notifyDataSetChanged()
        fun updateItems(items: MutableList<CameraPolygonDetectionAreaBean>)

        fun  setMultipleDetectionAreasViewVisibility(visible:Boolean)

        fun finish()

    }

}

/*
 * Builds the recording-duration row of the camera settings list from the "ipc_recording_time" data
 * point. isSupport hides the row unless the data point is supported, and also unless motion
 * monitoring is on when motion linking and monitoring are both supported.
 * getDisplayableItemClassType uses the stored value as an index into FuncSelectRecordingTime's
 * range list to pick the row's summary text. Clicking posts message 1687 to the supplied handler.
 */
package com.tuya.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler

import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.utils.DelegateUtil
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.camera.uiview.adapter.item.NormaItem
import com.tuya.smart.ipc.camera.ui.R

class FuncMotionMonitorRecordingTime(iTuyaSmartCamera: ITuyaMqttCameraDeviceManager): DpFunc(iTuyaSmartCamera) {

    companion object{
        const val TAG = "FuncMotionMonitorRecordingTime"
    }

    override fun getId(): String {
        return "FuncMotionMonitorRecordingTime"
    }

    override fun getDescribe(context: Context?): String {
        return context?.getString(R.string.ipc_recording_duration) ?: ""
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        // The extra check on whether motion monitoring is open applies only when both motion
        // capabilities are present.
        if (mITuyaSmartCamera.isSupportMotionLinked() &&
                mITuyaSmartCamera.isSupportMotionMonitor()) {
            return mITuyaSmartCamera.isMotionMonitorOpen() &&
                    (mITuyaSmartCamera?.querySupportByDPCode("ipc_recording_time") ?: false)
        }
        return (mITuyaSmartCamera?.querySupportByDPCode("ipc_recording_time") ?: false)
    }

    override fun getCurrentValue(): Any {
        return ""
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<Any>> {
        var items = mutableListOf<IDisplayableItem<Any>>()

        mITuyaSmartCamera?.let { device ->
            (device.queryValueByDPCode("ipc_recording_time", String::class.java))?.let { item ->
                var list = FuncSelectRecordingTime.getRangeValueList()
                var selectString = ""
                var length = list.size
                // The value is parsed as an index each time it is used. For example, "0" shows the
                // first entry of the range list; a negative or too-large index gives an empty
                // summary.
                if(0 <= Integer.parseInt(item) && length > Integer.parseInt(item)){
                    selectString = list[Integer.parseInt(item)]
                }

                val funcItem = DelegateUtil.generateCheckClickItem(
                    getId(),
                    getDescribe(context),
                    selectString,
                    NormaItem.LOCATE.MIDDLE,
                    CheckClickItem.CHECK_STATUS.NONE,
                    true
                )
                // The list holds one row if the device returned a value for the data point, and
                // none otherwise.
                items.add(funcItem as IDisplayableItem<Any>)
            }
        }
        return items
    }

    override fun onOperate(value: String?, operate_type: ICameraFunc.OPERATE_TYPE, dpValue: Boolean, handler: Handler?) {
        // Other operate types are ignored, and a null handler makes the click do nothing.
        when (operate_type) {
            ICameraFunc.OPERATE_TYPE.CLICK -> {
                handler?.run {
                    this.sendEmptyMessage(1687)
                }
            }
            else -> {}
        }
    }


}

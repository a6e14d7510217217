/*
 * Builds the alarm-interval row of the camera settings list from the "pir_alarm_interval" data
 * point. isSupport decides whether the row appears at all. getDisplayableItemClassType turns the
 * stored value into a label by treating it as an index into FuncSelectAlarmInterval's range list.
 * A click posts message 1688 to the caller's handler, which does the actual selection.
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

class FuncMotionMonitorAlarmInterval(iTuyaSmartCamera: ITuyaMqttCameraDeviceManager) : DpFunc(iTuyaSmartCamera) {

    override fun getId(): String {
        return "FuncMotionMonitorAlarmInterval"
    }

    override fun getDescribe(context: Context?): String {
        return context?.getString(R.string.ipc_alarm_interval_set) ?: ""
    }

    override fun getNameResId(): Int {
        return 0
    }

    override fun isSupport(): Boolean {
        // When the device supports both motion linking and motion monitoring, the row also
        // requires the motion monitor to be on. Otherwise, only data-point support counts.
        if (mITuyaSmartCamera.isSupportMotionLinked() &&
                mITuyaSmartCamera.isSupportMotionMonitor()) {
            return mITuyaSmartCamera.isMotionMonitorOpen() &&
                    (mITuyaSmartCamera?.querySupportByDPCode("pir_alarm_interval") ?: false)
        }
        return (mITuyaSmartCamera?.querySupportByDPCode("pir_alarm_interval") ?: false)
    }

    override fun getCurrentValue(): Any {
        return ""
    }

    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<Any>> {
        var items = mutableListOf<IDisplayableItem<Any>>()

        mITuyaSmartCamera?.let { device ->
            (device.queryValueByDPCode("pir_alarm_interval", String::class.java))?.let { item ->
                var list = FuncSelectAlarmInterval.getRangeValueList()
                var selectString = ""
                var length = list.size
                // The data point string is read as a list index. For example, "1" with a
                // three-entry list shows list[1]. An index outside the list leaves the summary
                // empty.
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
                // This adds exactly one row when the data point has a value. A null value returns
                // an empty list.
                items.add(funcItem as IDisplayableItem<Any>)
            }
        }
        return items
    }

    override fun onOperate(value: String?, operate_type: ICameraFunc.OPERATE_TYPE, dpValue: Boolean, handler: Handler?) {
        // Only CLICK has an effect; value and dpValue are not used.
        when (operate_type) {
            ICameraFunc.OPERATE_TYPE.CLICK -> {
                handler?.run {
                    this.sendEmptyMessage(1688)
                }
            }
            else -> {}
        }
    }


}

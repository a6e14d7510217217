/*
 * Registers a receiver, starts the 10-second timer shared with DeviceMessagePresenter, and
 * publishes a list request. The first answer that parses into a list cancels the timer and reaches
 * the view as a fresh ArrayList. The timer or a publish error gives the view an empty list
 * instead.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView
import com.tuya.smart.sdk.api.IResultCallback

/**
 * Asks the camera which networks it sees; without an answer the list is empty (only manual add
 * is offered).
 */
class WifiSwitchPresenter(private val context: Context, private val view: IWifiSwitchView, private val devId: String) {

    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable {
        WiFiSwitchManager.unReceiverMqtt()
        // With the receiver dropped, a late answer cannot replace the empty list.
        view.updateList(ArrayList())
    }

    fun getWifiList() {
        // Cancels a timer left by an earlier request, so each refresh restarts the 10 seconds.
        handler.removeCallbacks(timeout)
        WiFiSwitchManager.receiverMqtt(devId) { message ->
            WifiSwitchUtils.parseLoadGetListJson(message)?.let {
                handler.removeCallbacks(timeout)
                view.updateList(ArrayList<WifiValueBean>(it))
            }
        }
        handler.postDelayed(timeout, DeviceMessagePresenter.TIMEOUT)
        WiFiSwitchManager.sendMqtt(devId,
            WifiSwitchUtils.parseUpGetListJson(devId, WifiSwitchUtils.generateTId(devId, System.currentTimeMillis())),
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    handler.removeCallbacks(timeout)
                    view.updateList(ArrayList())
                }

                override fun onSuccess() {
                }
            })
    }
}

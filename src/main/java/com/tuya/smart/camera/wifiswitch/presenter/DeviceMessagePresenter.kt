/*
 * Registers a receiver for the camera's answer, starts a 10-second timer, then publishes the
 * request. The first answer that parses into Wi-Fi info cancels the timer and goes to the view. A
 * publish error or the timer firing shows the error dialog instead.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IDeviceMessageView
import com.tuya.smart.sdk.api.IResultCallback

/**
 * Asks the camera which network it is on; no answer in time (or an offline camera) is an error.
 */
class DeviceMessagePresenter(private val context: Context, private val devId: String, private val view: IDeviceMessageView) {

    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable {
        WiFiSwitchManager.unReceiverMqtt()
        view.showErrorDialog()
    }

    fun getWifiValue() {
        // Drops a timer left by an earlier call, so a repeated request gets a fresh 10 seconds.
        handler.removeCallbacks(timeout)
        // The receiver is in place before the request goes out, so a quick answer is not missed.
        // It replaces whatever receiver WiFiSwitchManager held before.
        WiFiSwitchManager.receiverMqtt(devId) { message ->
            WifiSwitchUtils.parseLoadWifiInfo(message)?.let {
                handler.removeCallbacks(timeout)
                view.updateText(it)
            }
        }
        handler.postDelayed(timeout, TIMEOUT)
        WiFiSwitchManager.sendMqtt(devId,
            WifiSwitchUtils.parseUpWifiInfo(devId, WifiSwitchUtils.generateTId(devId, System.currentTimeMillis())),
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    handler.removeCallbacks(timeout)
                    view.showErrorDialog()
                }

                override fun onSuccess() {
                }
            })
    }

    fun clearTimer() {
        // Removes the pending timeout, so the error dialog cannot appear after the caller has
        // finished with the screen.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val TIMEOUT = 10_000L
    }
}

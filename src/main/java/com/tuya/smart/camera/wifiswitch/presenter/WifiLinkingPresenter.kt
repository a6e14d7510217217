/*
 * Registers the answer receiver, starts a 60-second timer, encrypts the password and publishes the
 * join request. An answer of 0 tells the view the join began. An answer of 1, or any value other
 * than -1 and 0, stops the timer and reports success or failure. If only the timer ends the wait,
 * the receiver is dropped and the view is told the attempt ran over time.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiLinkingView
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Asks the camera to join a network. The password travels AES/CBC encrypted with the MD5 of the
 * camera's local key and a fresh iv (both hex). The camera answers resCode 0 when it starts,
 * 1 when it joined, anything else when it went back to its old network; no end in time is a
 * timeout.
 */
class WifiLinkingPresenter(private val context: Context, private val view: IWifiLinkingView, private val devId: String) {

    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable {
        WiFiSwitchManager.unReceiverMqtt()
        view.overTime()
    }

    fun startLinking(ssid: String?, password: String?) {
        WiFiSwitchManager.receiverMqtt(devId) { message ->
            when (WifiSwitchUtils.parseLoadConnectWifi(message, devId)) {
                -1 -> {
                }
                0 -> view.startLink()
                1 -> {
                    clearTimer()
                    view.linkSuccess()
                }
                else -> {
                    clearTimer()
                    view.linkFail()
                }
            }
        }
        handler.postDelayed(timeout, TIMEOUT)
        // A new random 16-byte iv, one AES block as CBC needs, is made for each request and sent
        // in hex beside the ciphertext.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val localKey = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)?.localKey ?: ""
        // MD5 yields 16 bytes, so the cipher runs as AES-128.
        val key = MessageDigest.getInstance("MD5").digest(localKey.toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        // PKCS5 padding rounds up to whole 16-byte blocks. For example, a 10-byte password becomes
        // 16 bytes, which is 32 hex characters.
        val encrypted = cipher.doFinal((password ?: "").toByteArray())
        WiFiSwitchManager.sendMqtt(devId,
            WifiSwitchUtils.parseUpConnectWifi(devId, ssid ?: "", hex(encrypted),
                WifiSwitchUtils.generateTId(devId, System.currentTimeMillis()), hex(iv)),
            object : IResultCallback {
                // A failed publish ends the attempt at once instead of waiting out the 60 seconds.
                override fun onError(code: String?, error: String?) {
                    clearTimer()
                    view.linkFail()
                }

                override fun onSuccess() {
                }
            })
    }

    fun clearTimer() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * For a Byte, %02x prints its unsigned value as two lowercase digits, so -1 becomes "ff".
     */
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02x", it) }

    companion object {
        const val TIMEOUT = 60_000L
    }
}

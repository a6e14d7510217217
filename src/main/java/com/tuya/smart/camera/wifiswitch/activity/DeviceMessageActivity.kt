/*
 * Shows a camera's current network details and is the way into switching its Wi-Fi. onCreate shows
 * loading and asks the presenter for the Wi-Fi values. The answer comes back through the
 * IDeviceMessageView overrides: updateText fills in strength and SSID, and showErrorDialog offers
 * only a way back. When WifiSwitchActivity returns BACK_CODE_LINK_SUCCESS, a success dialog
 * appears and the values are fetched again, and haveFinishLoading decides whether loading shows
 * when that dialog closes. onDestroy clears the presenter timer and stops MQTT receiving.
 */
package com.tuya.smart.camera.wifiswitch.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.tuya.smart.camera.uiview.utils.ThemeUtils
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.presenter.DeviceMessagePresenter
import com.tuya.smart.camera.wifiswitch.view.IDeviceMessageView
import com.tuya.smart.camera.wifiswitch.widget.SuccessDialog
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.ActivityNavigator

class DeviceMessageActivity : BaseWifiActivity(), IDeviceMessageView {

    /**
     * Lazy, so the presenter is built at first use in onCreate, after super.onCreate has run, and
     * not when the activity object is constructed.
     */
    private val mPresenter by lazy {
        DeviceMessagePresenter(this, mDevId, this)
    }

    /**
     * True once updateText has delivered values since the last return from WifiSwitchActivity.
     * Only the success dialog's dismiss callback reads it.
     */
    private var haveFinishLoading = false;

    override fun initToolbar() {
        super.initToolbar()
        val typedValue = ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage)
        setDisplayHomeAsUpEnabled(typedValue.resourceId, null)
        title = getString(R.string.ipc_settings_device_wf_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ipc_camera_activity_device_message)
        initToolbar()
        showLoading()
        mPresenter.getWifiValue()
    }

    override fun showErrorDialog() {
        hideLoading()
        // An empty title and cancel label leave one back action. Confirming closes this screen,
        // and cancelling only dismisses the dialog.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this, "", getString(R.string.ipc_settings_switch_offline_error),
            getString(R.string.action_back),
            "", true, object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    ActivityNavigator.finish(this@DeviceMessageActivity)
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }

            })
    }

    override fun updateText(bean: WifiValueBean) {
        haveFinishLoading = true
        val tvStrength = findViewById<TextView>(R.id.tv_strength)
        // The signal is shown as a percentage, so a signal of 75 reads "75%".
        tvStrength.text = bean.signal.toString() + "%"
        val wifiName = findViewById<TextView>(R.id.tv_current)
        wifiName.text = bean.ssid
        hideLoading()
        // With network 1 (NETWORK_WIRED) the switch row is hidden. Any other value makes the row
        // open WifiSwitchActivity with the device id, the current SSID and the signal.
        if (bean.network != NETWORK_WIRED) {
            findViewById<RelativeLayout>(R.id.rl_switch).setOnClickListener {
                ActivityNavigator.startActivity(
                    this,
                    Intent(this, WifiSwitchActivity::class.java)
                        .putExtra("extra_camera_uuid", mDevId)
                        .putExtra("name", bean.ssid)
                        .putExtra("signal", bean.signal),
                    0, 0, false
                )
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_switch).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.clearTimer()
        WiFiSwitchManager.unReceiverMqtt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reset on every result, so only a later updateText marks the refreshed values as loaded.
        haveFinishLoading = false
        if (resultCode == WifiSwitchActivity.BACK_CODE_LINK_SUCCESS) {
            val dialog = SuccessDialog(this, R.style.face_detect_dialog,
                object : SuccessDialog.OnDismissListener {
                    override fun onDismiss() {
                        // If the refreshed values arrived while the dialog was open, no loading is
                        // shown. Otherwise loading covers the rest of the wait.
                        if (!haveFinishLoading) {
                            showLoading()
                        }
                    }
                }
            )
            dialog.show()
            // Requested after show, so the values may arrive either before or after the dialog is
            // dismissed, which is why haveFinishLoading is checked.
            mPresenter.getWifiValue()
        }
    }

    companion object {
        const val NETWORK_WIFI = 0
        const val NETWORK_WIRED = 1
    }

    override fun getPageName(): String = "DeviceMessageActivity"
}

/*
 * Drives the wait while a camera joins a new Wi-Fi network. onCreate shows the progress bar and
 * its label, then passes the intent extras "name" and "password" to the presenter. The outcome
 * comes back through the IWifiLinkingView overrides linkSuccess, startLink, linkFail and overTime.
 * Success and failure set BACK_CODE_LINK_SUCCESS or BACK_CODE_LINK_FAIL as the activity result
 * before finishing. A timeout instead offers either cancelling or configuring the device again.
 * The toolbar home button becomes a cancel that asks for confirmation, and onDestroy clears the
 * presenter timer.
 */
package com.tuya.smart.camera.wifiswitch.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.utils.ActivityUtils
import com.tuya.smart.camera.wifiswitch.presenter.WifiLinkingPresenter
import com.tuya.smart.camera.wifiswitch.view.IWifiLinkingView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.ActivityNavigator
import unnamed.AnalyticsDispatcher
import unnamed.AnalyticsEvent

class WifiLinkingActivity : BaseWifiActivity(), IWifiLinkingView {

    /**
     * Built lazily at first use in onCreate, after super.onCreate has run.
     */
    private val mPresenter by lazy { WifiLinkingPresenter(this, this, mDevId) }

    override fun initToolbar() {
        super.initToolbar()
        title = getString(R.string.ipc_settings_switch_wf_connecting_titile)
        // Home acts as cancel, so leaving in the middle of a link needs confirmation. Confirming
        // calls finishWifiActivity and then also finishes this screen.
        setDisplayHomeAsCancel(View.OnClickListener {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                getString(R.string.ty_simple_confirm_title),
                getString(R.string.ipc_settings_switch_wf_connecting_exit),
                getString(R.string.ty_confirm),
                getString(R.string.ty_cancel),
                true,
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        finishWifiActivity()
                        ActivityNavigator.finish(this@WifiLinkingActivity)
                        return true
                    }

                    override fun onCancel(data: Any?): Boolean {
                        return true
                    }

                })

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_linking_network)
        initToolbar()
        showProgress()
        // Absent extras reach the presenter as null, because getStringExtra returns null for keys
        // that are not in the intent.
        mPresenter.startLinking(intent.getStringExtra("name"), intent.getStringExtra("password"))
    }

    override fun linkSuccess() {
        // The result is set before finish so that the caller's onActivityResult receives
        // BACK_CODE_LINK_SUCCESS.
        setResult(WifiSwitchActivity.BACK_CODE_LINK_SUCCESS)
        ActivityNavigator.finish(this)
        L.d(TAG, "Wi-Fi already connected")
    }

    override fun startLink() {
        // Only logs. The progress shown since onCreate stays up until an outcome callback arrives.
        L.d(TAG, "The device receives the message and starts to connect")
    }

    override fun linkFail() {
        L.d(
            TAG,
            "The device fails to connect, and it actively reports the return message after connecting to the original wifi"
        )
        // This dialog has only a confirm action. The failure result is set when it is pressed, so
        // the caller gets BACK_CODE_LINK_FAIL only after the user acknowledges the error.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            getString(R.string.ipc_settings_switch_wf_connecting_error_title),
            getString(R.string.ipc_settings_switch_wf_connecting_error_content),
            object : FamilyDialogUtils.ConfirmListener {
                override fun onConfirmClick() {
                    setResult(WifiSwitchActivity.BACK_CODE_LINK_FAIL)
                    ActivityNavigator.finish(this@WifiLinkingActivity)
                }
            })


    }

    override fun overTime() {
        // The wait is over, so the progress bar and label are hidden before the timeout dialog
        // appears.
        hideProgress()
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            getString(R.string.ipc_settings_switch_wf_connecting_timeout_title),
            getString(R.string.ipc_settings_switch_wf_connecting_timeout_content),
            getString(R.string.ipc_settings_switch_wf_connecting_timeout_config),
            getString(R.string.ty_cancel),
            true, object : BooleanConfirmAndCancelListener {
                // Cancel gives up through finishWifiActivity and sets no result here.
                override fun onCancel(data: Any?): Boolean {
                    finishWifiActivity()
                    return true
                }

                // Confirm calls ActivityUtils.finishCamera and sends a "config_device" analytics
                // event with this activity as its context.
                override fun onConfirm(data: Any?): Boolean {
                    ActivityUtils.finishCamera()
                    AnalyticsDispatcher.dispatch(AnalyticsEvent(this@WifiLinkingActivity, "config_device"))
                    return true
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's timer whenever the screen is destroyed, whichever outcome or exit
        // ended it.
        mPresenter.clearTimer()
    }

    /**
     * showProgress and hideProgress always switch the bar and its text label together.
     */
    private fun showProgress() {
        findViewById<ProgressBar>(R.id.pb_linking).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView2).visibility = View.VISIBLE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(R.id.pb_linking).visibility = View.GONE
        findViewById<TextView>(R.id.textView2).visibility = View.GONE
    }

    companion object {
        const val TAG = "WifiLinkingActivity"
    }

    override fun getPageName(): String = "WifiLinkingActivity"
}

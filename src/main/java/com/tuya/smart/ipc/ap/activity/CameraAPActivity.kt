/*
 * Screen that shows a camera device's AP mode state and lets the user start or stop it. onCreate
 * sets up the toolbar and views, creates a CameraAPPresenter for mDevId, and asks it to check the
 * current AP state. The presenter replies through the ICameraAPView callbacks, which switch the
 * panel, status image, hint texts and action-button label between the start, started, stopped and
 * failed states. The action button passes the SSID and password fields to the presenter, and
 * confirming the sync-time dialog also enables AP mode. A Wi-Fi broadcast receiver lives from
 * onResume to onPause, and a device listener closes the page once the device reports online.
 */
package com.tuya.smart.ipc.ap.activity

import android.content.IntentFilter
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.camera.utils.event.CameraEventSender
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.ap.presenter.CameraAPPresenter
import com.tuya.smart.ipc.ap.utils.WifiBroadcastReceiver
import com.tuya.smart.ipc.ap.view.ICameraAPView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class CameraAPActivity : BaseCameraActivity(), ICameraAPView {
    private val TAG = "CameraAPActivity"
    /**
     * Null until initPresenter runs, so every call goes through a safe-call operator.
     */
    private var mPresenter: CameraAPPresenter? = null

    private var mTxtSSID: TextView? = null
    private var mETPassword: EditText? = null
    private var mTxtAction: TextView? = null
    private var mTxtApOnline: TextView? = null
    private var mTxtApOnlineHint: TextView? = null
    private var mLayoutUnApModel: LinearLayout? = null
    private var mImgAPStatus: ImageView? = null
    private var mImgPasswordShow: ImageView? = null
    private var mPanelLayout: RelativeLayout? = null
    /**
     * A new receiver is created on each onResume and unregistered in the matching onPause.
     */
    private var wifiReceiver: WifiBroadcastReceiver? = null
    /**
     * Used only to register the status listener in initView and remove it in onDestroy.
     */
    private var newDeviceInstance: ITuyaDevice? = null
    /**
     * Tracks the password visibility toggle; it starts false, so the first tap switches the field
     * to plain text.
     */
    private var isShow: Boolean? = false
    override fun getPageName(): String {
        return TAG
    }

    /**
     * checkAPModel runs last because the presenter's answer arrives through view callbacks that
     * need the views from initView and a non-null mPresenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_ap)
        initToolbar()
        initView()
        initPresenter()
        checkAPModel()
    }

    private fun checkAPModel() {
        mPresenter?.checkAPModel()
    }

    private fun initPresenter() {
        mPresenter = CameraAPPresenter(this, mDevId, this)
    }

    private fun initView() {
        mPanelLayout = findViewById(R.id.rl_ap_panel)
        mImgAPStatus = findViewById(R.id.img_ap_mode_status)
        mLayoutUnApModel = findViewById(R.id.ll_start_ap_model)
        mTxtAction = findViewById(R.id.camera_ap_action)
        mTxtApOnline = findViewById(R.id.camera_txt_ap_online)
        mTxtApOnlineHint = findViewById(R.id.camera_txt_ap_online_hint)
        // SSID and password are read when the button is clicked, so mTxtSSID and mETPassword can
        // be looked up after this listener is attached.
        mTxtAction?.setOnClickListener {
            val ssid = mTxtSSID?.text.toString()
            val pwd: String = mETPassword?.text.toString()
            mPresenter?.apmodelAction(ssid, pwd)
        }
        mTxtSSID = findViewById(R.id.txt_ssid)
        mImgPasswordShow = findViewById(R.id.camera_img_show_password)
        mETPassword = findViewById(R.id.camera_ap_password_et)
        // Switches between masked and plain text, and mirrors the flag in the icon's selected
        // state so its drawable can change.
        mImgPasswordShow?.setOnClickListener {
            if (isShow!!) {
                isShow = false
                mETPassword?.setTransformationMethod(PasswordTransformationMethod.getInstance())
            } else {
                isShow = true
                mETPassword?.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            }
            mImgPasswordShow?.setSelected(isShow!!)
        }
        // listener is a property initialiser, so it already exists when this runs; it is removed
        // again in onDestroy.
        newDeviceInstance = TuyaHomeSdk.newDeviceInstance(mDevId)
        newDeviceInstance?.registerDevListener(listener);
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(R.string.ipc_settings_ap_mode)
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        setDisplayHomeAsUpEnabled(null)
    }

    /**
     * Device unreachable: the panel is hidden, and both dialog buttons close the page, with no
     * cancel text given.
     */
    override fun showUnDeviceStatus() {
        mPanelLayout?.visibility = View.GONE
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            getString(R.string.ipc_settings_ap_offline_title),
            getString(R.string.ipc_settings_ap_offline_body),
            getString(R.string.action_back), null,
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    this@CameraAPActivity.finish();
                }

                override fun onCancelClick() {
                    this@CameraAPActivity.finish();
                }
            })
    }

    /**
     * Loading is shown only when the presenter confirms that ssid is the AP Wi-Fi.
     */
    override fun showWifiLoading(ssid: String?) {
        if (mPresenter?.checkAPWifi(ssid)!!) {
            showLoading()
        }
    }

    /**
     * Device not in AP mode: shows the setup fields with the current SSID and labels the button to
     * start.
     */
    override fun showDeviceUnAPModel(ssid: String?) {
        mPanelLayout?.visibility = View.VISIBLE
        mTxtSSID?.text = ssid
        mLayoutUnApModel?.visibility = View.VISIBLE
        mTxtAction?.text = getString(R.string.ipc_settings_ap_start)
    }

    /**
     * Device already in AP mode: hides the setup fields and labels the button to stop.
     */
    override fun showDeviceAPModel() {
        mPanelLayout?.visibility = View.VISIBLE
        mLayoutUnApModel?.visibility = View.GONE
        mTxtApOnline?.visibility = View.VISIBLE
        mTxtApOnline?.setText(R.string.ipc_settings_ap_started)
        mTxtAction?.text = getString(R.string.ipc_settings_ap_stop)
    }


    override fun onResume() {
        super.onResume()
        // The receiver is created afresh here and unregistered in onPause, so each resume
        // registers exactly one receiver.
        wifiReceiver = WifiBroadcastReceiver(this)
        val filter = IntentFilter()
        // Covers both Wi-Fi on/off changes and network connection changes, which both feed the
        // receiver's callback into this view.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        registerReceiver(wifiReceiver, filter)
    }


    override fun onPause() {
        super.onPause()
        unregisterReceiver(wifiReceiver)
    }

    override fun onDestroy() {
        // The presenter and device listener are released before the base class tears down the
        // activity.
        mPresenter?.onDestroy()
        newDeviceInstance?.unRegisterDevListener()
        super.onDestroy()
    }

    /**
     * After a successful start, the hint is filled in with the presenter's SSID and the button
     * offers switching Wi-Fi. A success event is also sent, keyed by mDevId and this activity
     * instance's identity hash.
     */
    override fun showStartDeviceAPModelSuccess() {
        mLayoutUnApModel?.visibility = View.GONE
        mTxtApOnline?.visibility = View.VISIBLE
        mTxtApOnline?.setText(R.string.ipc_settings_ap_start_succ)
        mTxtApOnlineHint?.setVisibility(View.VISIBLE)
        mTxtApOnlineHint?.setText(
            String.format(
                resources.getString(R.string.ipc_settings_ap_start_succ_hint),
                mPresenter?.getSSid()
            )

        )
        mImgAPStatus?.setImageResource(R.drawable.camera_ap_online)
        mTxtAction?.text = getString(R.string.ipc_settings_ap_switch_wifi)
        CameraEventSender.sendSuccessEvent(
            mDevId,
            CameraNotifyModel.ACTION.IPC_AP_WIFI_CONNECT_SUCCESS,
            CameraNotifyModel.SUB_ACTION.NONE,
            System.identityHashCode(this)
        )
    }

    /**
     * A failed start restores the setup fields and start label. Both dialog handlers are empty, so
     * neither button triggers a retry from here.
     */
    override fun showStartDeviceAPModelFail() {
        mImgAPStatus?.setImageResource(R.drawable.camera_ap_offline)
        mLayoutUnApModel?.visibility = View.VISIBLE
        mTxtAction?.setText(getString(R.string.ipc_settings_ap_start))
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            getString(R.string.ipc_settings_ap_start_failed),
            getString(R.string.ipc_settings_ap_start_failed_msg),
            getString(R.string.retry),
            getString(R.string.cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {}
                override fun onCancelClick() {}
            })
    }

    /**
     * A successful stop swaps in the closed status image and relabels the button to go back.
     */
    override fun showStopDeviceAPModelSuccess() {
        mLayoutUnApModel?.visibility = View.GONE
        mTxtApOnline?.visibility = View.VISIBLE
        mTxtApOnline?.setText(R.string.ipc_settings_ap_stop_succ)
        mTxtApOnlineHint?.setVisibility(View.VISIBLE)
        mTxtApOnlineHint?.setText(R.string.ipc_settings_ap_stop_succ_hint)
        mTxtAction?.setText(getString(R.string.ipc_settings_ap_stop_succ_back))
        mImgAPStatus?.setImageResource(R.drawable.camera_ap_online_close)
    }

    /**
     * A failed stop keeps the setup fields hidden and resets the label to stop. As with a failed
     * start, the dialog handlers do nothing.
     */
    override fun showStopDeviceAPModelFail() {
        mImgAPStatus?.setImageResource(R.drawable.camera_ap_offline)
        mLayoutUnApModel?.visibility = View.GONE
        mTxtAction?.setText(getString(R.string.ipc_settings_ap_stop))
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            getString(R.string.ipc_settings_ap_stop_failed),
            getString(R.string.ipc_settings_ap_stop_failed_msg),
            getString(R.string.retry),
            getString(R.string.cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {}
                override fun onCancelClick() {}
            })
    }

    /**
     * Only a confirm listener is given; confirming enables AP mode with the value 1 and the ssid
     * and pwd captured at call time.
     */
    override fun showAPSyncTimeDialog(ssid: String, pwd: String) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            getString(R.string.ipc_settings_ap_sync_hint),
            getString(R.string.ipc_settings_ap_sync_body),
            object : FamilyDialogUtils.ConfirmListener {
                override fun onConfirmClick() {
                    mPresenter?.enableAPModel(1, ssid, pwd);
                }
            }
        )
    }

    override fun setFinishResult(resultData: String?) {
    }

    /**
     * Initialised during construction, before onCreate, so initView can register it without a null
     * check.
     */
    private val listener = object : IDevListener {
        override fun onDpUpdate(devId: String?, dpStr: String?) {}

        override fun onRemoved(devId: String?) {}

        // Leave the AP page once this device is back online
        override fun onStatusChanged(devId: String, online: Boolean) {
            // Only online transitions close the page, and devId only needs to contain mDevId, not
            // equal it: for example, devId "abc123" matches mDevId "abc".
            if (online && devId.contains(mDevId)) {
                finish();
            }
        }

        override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}

        override fun onDevInfoUpdate(devId: String?) {}
    }

}

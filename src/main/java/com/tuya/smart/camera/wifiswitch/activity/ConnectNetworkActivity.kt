/*
 * Collects the name and password of the Wi-Fi network the camera should join, checks them and
 * starts WifiLinkingActivity with the camera id, name and password. The "from" extra selects the
 * mode. FROM_MORE shows a name field the user types into; any other value hides that field and
 * takes the name from the "name" extra. Tapping the link row runs the checks in order and shows a
 * dialog for the first one that fails. The linking screen's success or fail result is passed on to
 * this screen's caller.
 */
package com.tuya.smart.camera.wifiswitch.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tuya.smart.camera.wifiswitch.utils.CameraFamilyDialogUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.edittext.CleanEditText
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import unnamed.ActivityNavigator
import unnamed.DensityUtil

class ConnectNetworkActivity : BaseWifiActivity() {

    /**
     * Network name sent to the linking screen. In list mode it is set once from the intent; in
     * FROM_MORE mode it is read again from the name field on each link tap.
     */
    private var name: String = ""
    /**
     * Whether the password is currently shown as plain text. It starts false and flips on each
     * eye-icon tap.
     */
    private var isShow: Boolean = false

    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_settings_switch_wf_connect_title))
        // Cancel in the toolbar just finishes this screen without setting a result.
        setDisplayHomeAsCancel {
            ActivityNavigator.finishActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_connect_network)
        initToolbar()
        initView()

    }

    private fun initView() {
        // A missing extra defaults to FROM_MORE.
        val from: Int = intent.getIntExtra("from", FROM_MORE)

        if (from == FROM_MORE) {
            findViewById<RelativeLayout>(R.id.rl_wifi_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_input_hint).text = getString(R.string.ipc_settings_switch_wf_connect_manual_content)
            // Posted so it runs after layout, when both labels have real widths to compare.
            findViewById<TextView>(R.id.tv_wifi_name).post {
                measureWidth()
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_wifi_name).visibility = View.GONE
            // The !! throws if a caller opens list mode without a "name" extra.
            name = intent.getStringExtra("name")!!
            findViewById<TextView>(R.id.tv_input_hint).text = getString(R.string.ipc_settings_switch_wf_connect_content, name)
        }

        findViewById<CleanEditText>(R.id.et_wifi_password).showRight(true)
        // Swaps the icon and the transformation method, then puts the cursor back at the end of
        // the text.
        findViewById<ImageView>(R.id.iv_password_status).setOnClickListener {
            if (isShow) {
                findViewById<ImageView>(R.id.iv_password_status).setImageResource(R.drawable.camera_password_hide)
                findViewById<CleanEditText>(R.id.et_wifi_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            } else {
                findViewById<ImageView>(R.id.iv_password_status).setImageResource(R.drawable.camera_password_show)
                findViewById<CleanEditText>(R.id.et_wifi_password).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            }

            findViewById<CleanEditText>(R.id.et_wifi_password)
                .setSelection(findViewById<CleanEditText>(R.id.et_wifi_password).text.toString().length)

            isShow = !isShow
        }

        // Checks stop at the first failure, in this order: empty name (FROM_MORE only), empty
        // password, password under 8, name over 32, password over 58. For example, a 7-character
        // password shows invalid_code_1 even when the name is also too long.
        findViewById<RelativeLayout>(R.id.rl_wifi_link).setOnClickListener {
            if (from == FROM_MORE) {
                name = findViewById<CleanEditText>(R.id.et_wifi_name).text.toString()
            }

            if (from == FROM_MORE && TextUtils.isEmpty(name)) {
                FamilyDialogUtils.showConfirmAndCancelDialog(
                    this,
                    getString(R.string.ty_simple_confirm_title),
                    getString(R.string.wifi_ssid_empty)
                )
            } else {
                // An empty password only warns; confirming goes straight to linking and skips the
                // remaining length checks.
                if (TextUtils.isEmpty(findViewById<CleanEditText>(R.id.et_wifi_password).text)) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(
                        this, getString(R.string.ty_simple_confirm_title),
                        getString(R.string.ty_add_network_nocode),
                        getString(R.string.ty_confirm),
                        getString(R.string.action_back),
                        true,
                        object : BooleanConfirmAndCancelListener {
                            override fun onConfirm(o: Any?): Boolean {
                                gotoActivity()
                                return true
                            }

                            override fun onCancel(o: Any?): Boolean {
                                return true
                            }
                        })
                } else if (findViewById<CleanEditText>(R.id.et_wifi_password).text!!.length < 8) {
                    CameraFamilyDialogUtils.showConfirmAndCancelDialog(
                        this, getString(R.string.ty_simple_confirm_title),
                        getString(R.string.ipc_settings_switch_wf_connecting_invalid_code_1)
                    )

                } else if (name.length > 32) {
                    CameraFamilyDialogUtils.showConfirmAndCancelDialog(
                        this, getString(R.string.ty_simple_confirm_title),
                        getString(R.string.ipc_settings_switch_wf_connecting_invalid_ssid)
                    )

                } else if (findViewById<CleanEditText>(R.id.et_wifi_password).text!!.length > 58) {
                    CameraFamilyDialogUtils.showConfirmAndCancelDialog(
                        this, getString(R.string.ty_simple_confirm_title),
                        getString(R.string.ipc_settings_switch_wf_connecting_invalid_code_2)
                    )

                } else {
                    gotoActivity()
                }
            }
        }
    }

    /**
     * The password is read from the field at call time, so this also serves the confirm path of
     * the empty-password dialog.
     */
    private fun gotoActivity() {
        ActivityNavigator.startActivity(
            this, Intent(this, WifiLinkingActivity::class.java)
                .putExtra("extra_camera_uuid", mDevId)
                .putExtra("name", name)
                .putExtra("password", findViewById<CleanEditText>(R.id.et_wifi_password).text.toString()),
            0, 0, false
        )

    }

    // Gives the narrower of the name and password labels the width of the wider one.
    private fun measureWidth() {
        // The LayoutParams copy here is built from a ViewGroup.LayoutParams, so only the size
        // carries over; that is why the 16dp left margin and vertical centering are set again.
        // Equal widths change nothing.
        if (findViewById<TextView>(R.id.tv_wifi_name).width > findViewById<TextView>(R.id.tv_wifi_password).width) {
            val layoutParams = RelativeLayout.LayoutParams(findViewById<TextView>(R.id.tv_wifi_password).layoutParams)
            layoutParams.width = findViewById<TextView>(R.id.tv_wifi_name).width
            layoutParams.setMargins(DensityUtil.dip2px(this, 16f), 0, 0, 0)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            findViewById<TextView>(R.id.tv_wifi_password).layoutParams = layoutParams
        } else if (findViewById<TextView>(R.id.tv_wifi_name).width < findViewById<TextView>(R.id.tv_wifi_password).width) {
            val layoutParams = RelativeLayout.LayoutParams(findViewById<TextView>(R.id.tv_wifi_name).layoutParams)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.setMargins(DensityUtil.dip2px(this, 16f), 0, 0, 0)
            layoutParams.width = findViewById<TextView>(R.id.tv_wifi_password).width
            findViewById<TextView>(R.id.tv_wifi_name).layoutParams = layoutParams
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The link's success and failure are passed up unchanged. Any other result leaves this screen
        // open.
        if (resultCode == WifiSwitchActivity.BACK_CODE_LINK_SUCCESS) {
            setResult(WifiSwitchActivity.BACK_CODE_LINK_SUCCESS)
            ActivityNavigator.finishActivity(this)
        } else if (resultCode == WifiSwitchActivity.BACK_CODE_LINK_FAIL) {
            setResult(WifiSwitchActivity.BACK_CODE_LINK_FAIL)
            ActivityNavigator.finishActivity(this)
        }
    }

    override fun getPageName(): String {
        return "ConnectNetworkActivity"
    }

    companion object{
        /**
         * Values of the "from" extra. initView tests only for FROM_MORE, so any other value gets
         * the list-mode layout.
         */
        const val FROM_MORE = 101
        const val FROM_LIST = 102
    }
}

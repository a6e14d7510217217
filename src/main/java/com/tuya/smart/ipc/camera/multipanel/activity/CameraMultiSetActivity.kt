/*
 * Settings screen with a single switch for multi-view wake-up. Its state is stored in the
 * preferences file "ipc_multi_wakeup" under "camera_multi_wakeup_set". onCreate applies the theme,
 * sets the layout, then builds the toolbar and the view.
 */
package com.tuya.smart.ipc.camera.multipanel.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.camera.utils.SharedPreferencesUtil
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuyasmart.stencil.base.activity.BaseActivity

class CameraMultiSetActivity : BaseActivity() {
    private var wakeSwitchBtn: SwitchButton? = null
    private var sharedPreferencesUtil: SharedPreferencesUtil? = null
    private var mDevId: String? = null
    private var wakeTitleTxt: TextView? = null

    override fun getPageName(): String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.newCameraTheme)
        setContentView(R.layout.camera_activity_mutil_set)
        initToolbar()
        initView()
    }

    private fun initView() {
        wakeTitleTxt = findViewById(R.id.menu_list_title)
        wakeTitleTxt?.setText(R.string.ipc_multi_view_settings_wake_up)
        wakeSwitchBtn = findViewById(R.id.sb_switch)
        sharedPreferencesUtil = SharedPreferencesUtil(this, "ipc_multi_wakeup")
        wakeSwitchBtn?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Each toggle by the user is written to the preferences right away.
                sharedPreferencesUtil?.putBooleanValue("camera_multi_wakeup_set", isChecked)
            }

        })
        // When nothing has been stored yet, the switch defaults to on.
        val checked = sharedPreferencesUtil!!.getBooleanValue("camera_multi_wakeup_set", true)
        // The stored state is applied through the no-event setter. This keeps the listener above
        // from firing while the screen is being set up.
        wakeSwitchBtn?.setCheckedNoEvent(checked)

    }

    override fun initToolbar() {
        // The toolbar is looked up only if the base class has not already assigned mToolBar.
        if (mToolBar == null) {
            mToolBar = findViewById<Toolbar>(R.id.toolbar_top_view)
        }
        setTitle(R.string.activity_title_setting)

        // Colors the status bar a dark gray to match the dark camera theme set in onCreate.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
    }

    override fun isAdaptTheme(): Boolean {
        return false
    }

}

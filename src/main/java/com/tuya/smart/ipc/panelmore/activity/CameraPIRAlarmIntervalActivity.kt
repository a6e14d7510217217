/*
 * Shows the PIR alarm interval setting as a list screen built on BaseListActivity. The activity
 * creates a presenter with its device id. It passes lifecycle events, item clicks and progress
 * changes straight to that presenter, and ignores switch and check events.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.camera.base.activity.BaseListActivity
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.presenter.CameraPIRAlarmIntervalPresenter

class CameraPIRAlarmIntervalActivity : BaseListActivity(), OnItemOperateListener {

    companion object {
        /**
         * Puts the device id under "extra_camera_uuid", the same key the other camera settings
         * screens here use.
         */
        fun getActivityIntent(deviceId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraPIRAlarmIntervalActivity::class.java)
            intent.putExtra("extra_camera_uuid", deviceId)
            return intent
        }
    }

    private var mPresenter: CameraPIRAlarmIntervalPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created in onCreate, so the null-safe calls in onResume and later find
        // it set.
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.let { it.onResume() }
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.let { it.onPause() }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let { it.onDestroy() }
    }

    private fun initPresenter() {
        // Argument order is context, item listener, device id, and the activity fills both of the
        // first two.
        mPresenter = CameraPIRAlarmIntervalPresenter(this, this, mDevId)
    }

    override fun getActivityTitle() = getString(R.string.ipc_alarm_interval_set)

    override fun onClick(actionId: String?) {
        mPresenter?.let { it.onClick(actionId) }
    }

    /**
     * Switch and check events are dropped, so the presenter only gets clicks and progress changes.
     */
    override fun onSwitched(actionId: String?, isChecked: Boolean) {
    }

    override fun onChecked(actionId: String?, isChecked: Boolean) {
    }

    override fun onProgressChanged(actionId: String?, progress: Int) {
        mPresenter?.let { it.onProgressChanged(actionId, progress) }
    }
}

/*
 * Shows the recording duration setting as a list screen built on BaseListActivity. The activity
 * creates a presenter with its device id and passes lifecycle events, item clicks, switch toggles
 * and progress changes to it through null-safe calls. Check events are ignored.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.camera.base.activity.BaseListActivity
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.presenter.CameraRecordingTimePresenter

class CameraRecordingTimeActivity : BaseListActivity(), OnItemOperateListener {

    companion object {
        /**
         * Stores the device id under "extra_camera_uuid" for the new activity.
         */
        fun getActivityIntent(deviceId: String?, context: Context?): Intent {
            val intent = Intent(context, CameraRecordingTimeActivity::class.java)
            intent.putExtra("extra_camera_uuid", deviceId)
            return intent
        }
    }

    private var mPresenter: CameraRecordingTimePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created once in onCreate, before the lifecycle calls that reach it.
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    private fun initPresenter() {
        // Argument order is context, item listener, device id, and this activity fills both of the
        // first two.
        mPresenter = CameraRecordingTimePresenter(this, this, mDevId)
    }

    override fun getActivityTitle() = getString(R.string.ipc_recording_duration)

    override fun onClick(actionId: String?) {
        mPresenter?.onClick(actionId)
    }

    override fun onSwitched(actionId: String?, isChecked: Boolean) {
        // Unlike the PIR interval screen, switch toggles reach the presenter here, through its
        // onSwitch.
        mPresenter?.onSwitch(actionId, isChecked)
    }

    /**
     * Check events are ignored.
     */
    override fun onChecked(actionId: String?, isChecked: Boolean) {
    }

    override fun onProgressChanged(actionId: String?, progress: Int) {
        mPresenter?.onProgressChanged(actionId, progress)
    }
}

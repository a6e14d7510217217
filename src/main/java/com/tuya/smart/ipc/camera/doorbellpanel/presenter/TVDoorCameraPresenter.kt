/*
 * Presenter that links a doorbell camera panel view to its model. The model reports results as
 * Messages through the presenter's handler, and handleMessage turns them into view updates and
 * next steps. The normal chain is: onResume checks the online state, then connect; a successful
 * MSG_CONNECT starts the preview; a successful MSG_PLAY_MONITOR switches to HD. onPause stops the
 * preview, disconnects and pauses the model. onDestroy disconnects and then destroys the camera.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.model.IPanelModel
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.doorbellpanel.R
import com.tuya.smart.ipc.camera.doorbellpanel.model.TVDoorDoorCameraPanelModel
import com.tuya.smart.ipc.camera.doorbellpanel.view.TVDoorCameraPanelView
import com.tuya.smart.sdk.bean.DeviceBean

class TVDoorCameraPresenter(context: Context?, devId: String, viewDoor: TVDoorCameraPanelView) : BasePresenter(context) {
    private var mViewDoor: TVDoorCameraPanelView? = null
    private var mModelDoor: TVDoorDoorCameraPanelModel? = null
    private var mDeviceBean: DeviceBean? = null

    /**
     * The model receives this.mHandler, so its results come back to handleMessage. The device bean
     * is read once here, so isRN reflects the device data as it was at construction.
     */
    init {
        mViewDoor = viewDoor
        mModelDoor = TVDoorDoorCameraPanelModel(context, devId, this.mHandler)
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
    }

    fun onResume() {
        mModelDoor?.onResume()
        isDeviceOnline()
    }

    fun onPause() {
        stopPreview()
        disconnect()
        mModelDoor?.onPause()
    }

    /**
     * Returns true only when the product's UI info type equals "RN". A missing bean, product or
     * uiInfo gives false.
     */
    fun isRN(): Boolean {
        if (mDeviceBean != null && mDeviceBean!!.productBean != null) {
            if (mDeviceBean!!.productBean.uiInfo != null) {
                return if ("RN" == mDeviceBean!!.productBean.uiInfo.type) {
                    return true
                } else {
                    false
                }
            }
        }
        return false
    }

    /**
     * An online device goes straight to connect. Otherwise the offline error is shown and no
     * connection is attempted.
     */
    fun isDeviceOnline() {
        val b = mModelDoor?.inOnline()

        if (b!!) {
            connect()
        } else {
            mViewDoor?.errorMessage(R.string.equipment_offline)
        }
    }

    /**
     * A null monitor is ignored, so the model only receives an actual view to bind.
     */
    fun generateCameraView(monitor: Monitor?) {
        if (monitor != null) {
            mModelDoor?.generateCameraView(monitor)
        }

    }

    /**
     * The loading indicator shown here is hidden in handleMessage once the model answers. Wireless
     * wake is requested before the connection attempt.
     */
    fun connect() {
        mViewDoor?.showLoading()
        mModelDoor?.enableWirelessWake()
        mModelDoor?.connect()
    }


    /**
     * Loading stays visible until the MSG_PLAY_MONITOR result arrives.
     */
    fun startPreview() {
        mViewDoor?.showLoading()
        mModelDoor?.startPreview()
    }

    fun stopPreview() {
        mModelDoor?.stopPreview()
    }

    fun disconnect() {
        mModelDoor?.disconnect()
    }

    fun startPtz(direction: PTZDirection) {
        mModelDoor?.startPtz(direction)
    }

    fun stopPtz() {
        mModelDoor?.stopPtz()
    }

    /**
     * true selects HD and false selects SD. The request is only forwarded, and no result is
     * handled here.
     */
    fun setVideoClarity(resolution: Boolean) {
        if (resolution) {
            mModelDoor?.setVideoClarityHD()
        } else {
            mModelDoor?.setVideoClaritySD()
        }
    }

    /**
     * The answer arrives asynchronously as MSG_GET_CLARITY.
     */
    fun getVideoClarity() {
        mModelDoor?.getVideoClarity()
    }

    fun startMute() {
        L.d("DoorBellCallingActivity", "starMute")
        mModelDoor?.starMute()

    }

    fun stopMute() {
        L.d("DoorBellCallingActivity", "stopMute")
        mModelDoor?.stopMute()
    }

    /**
     * Every message hides the loading indicator first, including messages no branch handles. The
     * message is then always passed to the base handler, and its return value is used.
     */
    override fun handleMessage(msg: Message): Boolean {
        mViewDoor?.hideLoading()
        when (msg?.what) {
            // connect result: start the preview on success
            IPanelModel.MSG_CONNECT -> {
                if (msg!!.arg1 == IPanelModel.ARG1_OPERATE_FAIL) {
                    mViewDoor?.errorMessage(R.string.ipc_errmsg_stream_connectfail)
                } else {
                    startPreview()
                }
            }
            // video clarity result
            IPanelModel.MSG_GET_CLARITY -> {
                if (msg!!.arg1 == IPanelModel.ARG1_OPERATE_FAIL) {
                    // On failure the window still opens, using the fixed value 2 in place of a
                    // reported clarity.
                    mViewDoor?.openVideoClarityWindow(2)
                } else {
                    // On success, obj must hold an Int for this cast to work.
                    mViewDoor?.openVideoClarityWindow(msg!!.obj as Int)
                }
            }
            // preview start result: switch to HD on success
            IPanelModel.MSG_PLAY_MONITOR -> {
                if (msg!!.arg1 == IPanelModel.ARG1_OPERATE_FAIL) {
                    mViewDoor?.errorMessage(R.string.ipc_errmsg_stream_connectfail)
                } else {
                    mModelDoor?.setVideoClarityHD()
                }
            }
            else -> {
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Base teardown runs first. The connection is closed before the model's camera is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disconnect()
        mModelDoor?.destroyCamera()
    }
}

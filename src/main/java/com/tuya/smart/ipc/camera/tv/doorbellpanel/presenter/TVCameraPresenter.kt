/*
 * Sits between the doorbell panel view and TVCameraPanelModel and turns lifecycle events into a
 * connect-then-preview sequence. onResume connects if the device is online. The model's results
 * come back as IPanelModel messages, and handleMessage picks the next step: a successful connect
 * starts the preview, and a successful preview switches the stream to HD. onPause and onDestroy
 * stop the preview and disconnect.
 */
package com.tuya.smart.ipc.camera.tv.doorbellpanel.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.model.IPanelModel
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor
import com.tuya.smart.ipc.camera.doorbellpanel.R
import com.tuya.smart.ipc.camera.tv.doorbellpanel.model.ITVCameraPanelModel
import com.tuya.smart.ipc.camera.tv.doorbellpanel.model.TVCameraPanelModel
import com.tuya.smart.ipc.camera.tv.doorbellpanel.view.ITvCameraPanelView

class TVCameraPresenter(context: Context?, devId: String, view: ITvCameraPanelView) : BasePresenter(context) {

    private var mView: ITvCameraPanelView? = null
    private var mModel: ITVCameraPanelModel? = null

    init {
        mView = view
        // The model gets this presenter's mHandler, and that is how its results reach
        // handleMessage.
        val model = TVCameraPanelModel(context, devId, mHandler)
        // PTZ support is checked only here, so the direction icon is shown at construction or
        // never.
        if (model.suppoerPtz()) {
            view.showDirectionIcon()
        }
        mModel = model
    }


    fun onResume() {
        mModel?.onResume()
        isDeviceOnline()
    }

    fun onPause() {
        // The preview stops before the session disconnects, and both happen before the model's own
        // pause hook.
        stopPreview()
        disconnect()
        mModel?.onPause()
    }


    fun isDeviceOnline(){
        // For an offline device, an error is shown and no connect is attempted.
        if (mModel?.inOnline()!!){
            connect()
        }else{
            mView?.errorMessage(R.string.equipment_offline)
        }
    }

    fun generateCameraView(monitor: Monitor?) {
        if (monitor != null) {
            mModel?.generateCameraView(monitor)
        }
    }

    fun connect() {
        mView?.showLoading()
        // Wake is sent first, so that a sleeping doorbell can answer the connect.
        mModel?.enableWirelessWake()
        mModel?.connect()
    }

    fun startPreview() {
        mView?.showLoading()
        mModel?.startPreview()
        // The mute is sent without waiting for the preview result.
        mModel?.mute()
    }

    fun stopPreview() {
        mModel?.stopPreview()
    }

    fun disconnect() {
        mModel?.disconnect()
    }

    fun startPtz(direction: PTZDirection) {
        mModel?.startPtz(direction)
    }

    fun stopPtz() {
        mModel?.stopPtz()
    }

    fun setVideoClarity(isHd: Boolean) {
        if (isHd) {
            mModel?.setVideoClarityHD()
        } else {
            mModel?.setVideoClaritySD()
        }
    }

    fun getVideoClarity() {
        mModel?.getVideoClarity()
    }

    override fun handleMessage(msg: Message): Boolean {
        // Every message hides the loading indicator. Steps that start more work show it again; for
        // example, a successful MSG_CONNECT calls startPreview, which shows it again.
        mView?.hideLoading()
        when (msg?.what) {
            // connect result
            IPanelModel.MSG_CONNECT -> {
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_FAIL) {
                    mView?.errorMessage(R.string.ipc_errmsg_stream_connectfail)
                } else {
                    startPreview()
                }
            }
            // preview start result
            IPanelModel.MSG_PLAY_MONITOR -> {
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_FAIL) {
                    mView?.errorMessage(R.string.ipc_errmsg_stream_connectfail)
                } else {
                    // The preview is running, so the stream is switched to HD. No result is
                    // reported for this.
                    mModel?.setVideoClarityHD()
                }
            }
            // video clarity result
            IPanelModel.MSG_GET_CLARITY -> {
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_FAIL) {
                    // On failure, the window opens as though the clarity were 2, the SD code.
                    mView?.openVideoClarityWindow(2)
                } else {
                    mView?.openVideoClarityWindow(msg.obj as Int)
                }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnect is requested before the camera is destroyed.
        disconnect()
        mModel?.destroyCamera()
    }

}

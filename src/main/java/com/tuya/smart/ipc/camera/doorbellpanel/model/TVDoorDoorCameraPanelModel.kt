/*
 * Drives a doorbell camera panel by forwarding calls to camera objects held by the base class.
 * mMQTTCamera handles PTZ and wireless wake, and mTuyaSmartCamera handles clarity, connection,
 * preview and mute. Results for clarity, connect and preview arrive through
 * OperationDelegateCallBack and are posted to mHandler as IPanelModel messages, with arg1 set to a
 * success or failure code, so callers read outcomes in their handler rather than from return
 * values. Every call on mTuyaSmartCamera uses a safe call and quietly does nothing while it is
 * null. onDestroy runs the base teardown first and then destroyCamera.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.base.model.IPanelModel
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory

import com.tuya.smart.camera.base.utils.MessageUtil

class TVDoorDoorCameraPanelModel : BaseCameraModel, ITVDoorCameraPanelModel {
    private var mlocalId: String? = null
    private var mPwd: String? = null
    private var mP2p3Id: String? = null
    private var p2pType = -1
    private val token = ""
    private var mInitString: String? = null
    //------p2p------
    private var mCameraBusiness: CameraBusiness? = null
    private var mLocalKey: String? = null
    private var mP2pId: String? = null
    private var mP2pKey: String? = null

    /**
     * All three arguments go to BaseCameraModel; the devId and mHandler used below are not
     * declared in this class.
     */
    constructor(context: Context?, devId: String?, handler: SafeHandler?) : super(context, devId, handler) {
    }

    override fun stopPtz() {
        // The stop command is sent only when the camera reports PTZ support; otherwise the call is
        // ignored.
        if (mMQTTCamera.isSupportPTZ) {
            mMQTTCamera.stopPtz()
        }
    }

    override fun enableWirelessWake() {
        // This returns early when mMQTTCamera is null, and wakes only cameras that report
        // wireless-awake support.
        if (null == mMQTTCamera) return
        if (mMQTTCamera.isSupportWirelessAwake) {
            mMQTTCamera.enableWirelessWake()
        }
    }

    override fun startPtz(ptzDirection: PTZDirection) {
        // Movement starts only on PTZ-capable cameras; stopPtz applies the same check.
        if (mMQTTCamera.isSupportPTZ) {
            mMQTTCamera.startPtz(ptzDirection)
        }
    }

    override fun setVideoClaritySD() {
        // The null callback means no result message is posted for clarity changes. SD passes 2 and
        // HD passes 4.
        mTuyaSmartCamera?.setVideoClarity(2, null)
    }

    override fun setVideoClarityHD() {
        mTuyaSmartCamera?.setVideoClarity(4, null)
    }

    override fun getVideoClarity() {
        mTuyaSmartCamera?.getVideoClarity(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                // data is parsed with toInt, so a non-numeric string throws inside the callback.
                // On success the clarity value rides along as an extra argument, while failure
                // sends only the fail code.
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_GET_CLARITY, IPanelModel.ARG1_OPERATE_SUCCESS, data.toInt()))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_GET_CLARITY, IPanelModel.ARG1_OPERATE_FAIL))
            }
        })
    }

    override fun generateCameraView(monitor: Monitor) {
        mTuyaSmartCamera?.generateCameraView(monitor)
    }

    override fun connect() {
        // The connection uses the base class's devId. A failure message carries errCode, so the
        // handler can tell causes apart.
        mTuyaSmartCamera?.connect(devId, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_CONNECT, IPanelModel.ARG1_OPERATE_SUCCESS))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_CONNECT, IPanelModel.ARG1_OPERATE_FAIL, errCode))
            }
        })
    }

    override fun startPreview() {
        // Success and failure both post MSG_PLAY_MONITOR; failure includes no error code.
        mTuyaSmartCamera?.startPreview(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_PLAY_MONITOR, IPanelModel.ARG1_OPERATE_SUCCESS))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_PLAY_MONITOR, IPanelModel.ARG1_OPERATE_FAIL))
            }
        })
    }

    override fun stopPreview() {
        // With no callback, stopping the preview posts nothing to the handler.
        mTuyaSmartCamera?.stopPreview(null)
    }

    override fun mute() {
        // mute and starMute both pass 0, while stopMute passes 1.
        mTuyaSmartCamera?.setMute(ICameraP2P.PLAYMODE.LIVE, 0, null)
    }

    override fun disconnect() {
        // Both callbacks are empty, so a disconnect posts no message on either outcome.
        mTuyaSmartCamera?.disconnect(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
            }
        })
    }

    override fun destroyCamera() {
        // The business object is destroyed only if it was set, but the factory-level camera
        // teardown runs regardless.
        if (mCameraBusiness != null) mCameraBusiness!!.onDestroy()
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera()
    }

    override fun onDestroy() {
        // The base teardown runs before the camera objects are destroyed.
        super.onDestroy()
        destroyCamera()
    }

    override fun stopMute() {
        mTuyaSmartCamera?.setMute(ICameraP2P.PLAYMODE.LIVE, 1, null)
    }

    override fun starMute() {
        mTuyaSmartCamera?.setMute(ICameraP2P.PLAYMODE.LIVE, 0, null)
    }
}

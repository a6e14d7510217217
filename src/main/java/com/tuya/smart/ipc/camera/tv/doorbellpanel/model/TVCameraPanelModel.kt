/*
 * Drives one camera device for the TV doorbell panel by forwarding calls to mTuyaSmartCamera and
 * mMQTTCamera, which come from BaseCameraModel. mTuyaSmartCamera handles the session, the stream
 * and clarity; mMQTTCamera handles PTZ, wireless wake and the feature flags. Results from connect,
 * startPreview and getVideoClarity arrive through OperationDelegateCallBack and are posted as
 * IPanelModel messages on mHandler, not returned to the caller. The presenter calls startPreview
 * only after MSG_CONNECT succeeds, and destroyCamera releases the P2P factory's camera.
 */
package com.tuya.smart.ipc.camera.tv.doorbellpanel.model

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

class TVCameraPanelModel(context: Context?, devId: String?, handler: SafeHandler?) : BaseCameraModel(context, devId, handler), ITVCameraPanelModel {
    private var mCameraBusiness: CameraBusiness? = null

    private var p2pType = -1
    private var mP2pId: String? = null
    private var mP2pKey: String? = null
    private var mP2p3Id: String? = null
    private var token: String = ""
    private var mlocalId: String? = null
    private var mPwd: String? = null
    private var mLocalKey: String? = null
    private var mInitString: String? = null

    override fun stopPtz() {
        // The PTZ call is skipped without notice when the device reports no PTZ support, so
        // callers need no check of their own.
        if (mMQTTCamera.isSupportPTZ) {
            mMQTTCamera.stopPtz()
        }
    }

    override fun enableWirelessWake() {
        // The call is made only for devices that report wireless wake. The presenter sends it just
        // before connect.
        if (mMQTTCamera != null && mMQTTCamera.isSupportWirelessAwake) {
            mMQTTCamera.enableWirelessWake()
        }
    }

    override fun startPtz(direction: PTZDirection) {
        if (mMQTTCamera.isSupportPTZ) {
            mMQTTCamera.startPtz(direction)
        }
    }

    override fun setVideoClarityHD() {
        // Clarity is sent as a plain code: 4 here and 2 for SD. No callback is passed, so no
        // result message is posted.
        mTuyaSmartCamera?.setVideoClarity(4, null)
    }

    override fun setVideoClaritySD() {
        mTuyaSmartCamera?.setVideoClarity(2, null)
    }

    override fun getVideoClarity() {
        mTuyaSmartCamera?.getVideoClarity(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                // 2054: video clarity result, obj carries the current clarity
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_GET_CLARITY, IPanelModel.ARG1_OPERATE_SUCCESS, data.toInt()))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                // This message carries no value, so the presenter falls back to 2, the SD code.
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_GET_CLARITY, IPanelModel.ARG1_OPERATE_FAIL))
            }
        })
    }



    override fun generateCameraView(monitor: Monitor) {
        mTuyaSmartCamera?.generateCameraView(monitor)
    }



    override fun connect() {
        // If there is no camera object, nothing is sent and no MSG_CONNECT ever arrives.
        mTuyaSmartCamera?.let {
            it.connect(devId, object : OperationDelegateCallBack{
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    // 2033: connect result
                    mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_CONNECT, IPanelModel.ARG1_OPERATE_SUCCESS))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    // errCode is passed along, but the presenter checks only arg1 for this
                    // message.
                    mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_CONNECT, IPanelModel.ARG1_OPERATE_FAIL, errCode))
                }
            })
        }

    }

    override fun startPreview() {
        // When this succeeds, the presenter switches the stream to HD. When it fails, the
        // presenter shows a stream error.
        mTuyaSmartCamera.startPreview(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                // 2041: preview start result
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_PLAY_MONITOR, IPanelModel.ARG1_OPERATE_SUCCESS))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_PLAY_MONITOR, IPanelModel.ARG1_OPERATE_FAIL))
            }
        })
    }

    override fun stopPreview() {
        mTuyaSmartCamera?.stopPreview(null)
    }

    override fun mute() {
        mTuyaSmartCamera?.setMute(ICameraP2P.PLAYMODE.LIVE, 0, null)
    }


    override fun disconnect() {
        // Both callbacks are empty, so disconnecting never posts a message.
        mTuyaSmartCamera?.disconnect(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
            }
        })
    }

    override fun suppoerPtz(): Boolean {
        // The presenter reads this once, at construction.
        return mMQTTCamera.isSupportPTZ
    }

    override fun destroyCamera() {
        if (null != mCameraBusiness && null != mCameraBusiness) {
            mCameraBusiness!!.onDestroy()
        }
        // This runs even when mCameraBusiness is null.
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs first, and the camera resources are released after it.
        destroyCamera()
    }
}

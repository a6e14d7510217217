/*
 * Adds a peer-to-peer camera session on top of the MQTT panel model, reporting session and video
 * events back to the UI handler. The constructor builds the P2P camera only when the parent
 * constructor found the device bean, so every later use null-checks it. The model receives P2P
 * callbacks only between onResume and onPause, because those calls register and remove it as the
 * listener. onDestroy releases the OTA manager and then the P2P camera before the parent clears
 * the MQTT state.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.nio.ByteBuffer;

public abstract class BaseCameraModel extends BaseMqttModel implements IPanelModel, OnP2PCameraListener, CameraNotifyEvent {

    protected ITuyaSmartCameraP2P<Object> mTuyaSmartCamera;
    protected IIPCOTAManager mIPCOTAManager;

    public BaseCameraModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        // If the bean lookup failed, the parent has already finished the camera page, so the
        // camera and OTA manager stay null and isInitCamera reports false.
        if (mDeviceBean != null) {
            mTuyaSmartCamera = TuyaSmartCameraP2PFactory.createCameraP2PInside(sdkProvider, devId);
            mTuyaSmartCamera.setCameraTag(hashCode());
            // If the OTA manager cannot be obtained, the error is only printed and the field stays
            // null, which onDestroy allows for.
            try {
                mIPCOTAManager = IPCOTAManager.getInstance(devId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean isInitCamera() {
        return mTuyaSmartCamera != null;
    }

    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public boolean isConnect() {
        if (mTuyaSmartCamera != null) {
            // Before the camera is created this returns false.
            return mTuyaSmartCamera.isConnecting();
        }
        return false;
    }


    @Override
    public void onPause() {
        // The parent marks the model as not in the foreground before the listener is removed.
        super.onPause();
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.removeOnP2PCameraListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.registorOnP2PCameraListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // The P2P camera is torn down before super.onDestroy, which nulls mDeviceBean, so getDevId
        // still works during teardown.
        if (mIPCOTAManager != null) {
            mIPCOTAManager.onDestroy();
        }
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.destroyCameraBusiness();
            mTuyaSmartCamera.destroyP2P();
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long ulTimeStamp, long dataLength, Object camera) {
        // Every decoded frame posts a message carrying only its timestamp. The frame buffers
        // themselves are not used here.
        mHandler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_VIDEO_INFO, ARG1_OPERATE_SUCCESS, timestamp));
    }

    /**
     * Ignored at this level.
     */
    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pData, int length) {

    }

    /**
     * Ignored at this level.
     */
    @Override
    public void receiveFrameDataForMediaCodec(int sessionId, byte[] pBuffer, int length, int frameInfoSize, byte[] pFrameInfo, boolean bIsIFrame, int nFrameNO) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int nError) {
        // Any session status change is posted as a connect failure with nError as the argument. It
        // also broadcasts a session-start event tagged with this object's identity hash.
        mHandler.sendMessage(MessageUtil.getMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, nError));
        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.SESSION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(this));
    }

    /**
     * Ignored at this level.
     */
    @Override
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {
    }

}

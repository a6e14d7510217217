/*
 * Reads from the camera which face features it supports and sets its face recognition switch. Each
 * call goes to a device manager that this model owns and releases in onDestroy.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;

/**
 * The camera's face detection switch (data point face_recognition) and which face functions it
 * has: the switch, the value-added AI service (ai_service), both or none.
 */
public class CameraFaceDetectModel extends BaseModel {
    /**
     * ALL means both the switch and the AI service, SERVICE and FACE mean one of them, and NONE
     * means neither.
     */
    public enum AIRecognitionState {
        ALL, SERVICE, FACE, NONE
    }

    private final ITuyaMqttCameraDeviceManager mMQTTCamera;

    public CameraFaceDetectModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, null);
    }

    /**
     * For example, AI service support without the face switch gives SERVICE, and the face switch
     * alone gives FACE.
     */
    public AIRecognitionState getRecognitionState() {
        boolean face = mMQTTCamera.isSupportFaceRecognition();
        if (mMQTTCamera.isSupportAIValueAddedService()) {
            return face ? AIRecognitionState.ALL : AIRecognitionState.SERVICE;
        }
        return face ? AIRecognitionState.FACE : AIRecognitionState.NONE;
    }

    public boolean isOpenFace() {
        return mMQTTCamera.isOpenFaceRecognition();
    }

    public void setOpenFace(boolean open) {
        mMQTTCamera.enableFaceRecognition(open);
    }

    @Override
    public void onDestroy() {
        // Releases the manager built in the constructor.
        mMQTTCamera.onDestroy();
    }
}

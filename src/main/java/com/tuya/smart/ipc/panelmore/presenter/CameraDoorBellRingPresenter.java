/*
 * Decides on opening whether to offer pairing a doorbell ring. When asked, it publishes
 * doorbell_ring_exist with the OPEN mode value and closes the screen once the device accepts it.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.ipc.panelmore.view.ICameraDoorBellRingView;

/**
 * Pairs a ring with the doorbell: with none paired (doorbell_ring_exist not "1") the pair button
 * shows; pairing marks the ring as there and closes the screen.
 */
public class CameraDoorBellRingPresenter extends BasePanelMorePresenter {
    private final ICameraDoorBellRingView mView;
    private final ITuyaMqttCameraDeviceManager mMQTTCamera;

    public CameraDoorBellRingPresenter(Context context, String devId, ICameraDoorBellRingView view) {
        super(context);
        mView = view;
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, null);
        // The status is turned to text before comparing, so a numeric status can match the string
        // data point value, and a null status becomes "null" and shows the pair view.
        if (!DoorBellRingMode.OPEN.getDpValue().equals(String.valueOf(mMQTTCamera.getDoorBellRingStatus()))) {
            mView.showNoMatchRingView();
        }
    }

    public void addRing() {
        mMQTTCamera.publishDP("doorbell_ring_exist", DoorBellRingMode.OPEN.getDpValue(), new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                mView.exit();
            }

            // A refused publish does nothing here: the screen stays open and no error is shown.
            @Override
            public void onFailure(String code, String error) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMQTTCamera.onDestroy();
    }
}

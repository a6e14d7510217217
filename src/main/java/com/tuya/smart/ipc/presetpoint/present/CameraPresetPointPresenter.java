/*
 * Loads the device's preset points and hands them to the list view in one synchronous call.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;

/**
 * The preset points are the values the device's memory point data point accepts.
 */
public class CameraPresetPointPresenter extends BasePresenter {
    private final CameraPresetPointContract.ICameraPresetPointView mView;
    private final ITuyaMqttCameraDeviceManager mDeviceManager;

    public CameraPresetPointPresenter(Context context, CameraPresetPointContract.ICameraPresetPointView view, String devId) {
        super(context);
        mView = view;
        // This manager is the presenter's own and is built with a null second argument.
        mDeviceManager = new MqttIPCCameraDeviceManager(devId, null);
    }

    public void getPresetPoints() {
        // The list goes to the view unchanged. The adapter's updateData shows a null list as no
        // rows.
        mView.updatePresetPoint(mDeviceManager.getPresetSetPoints());
    }
}

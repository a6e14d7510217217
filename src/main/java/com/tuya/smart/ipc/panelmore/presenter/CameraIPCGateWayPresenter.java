/*
 * Fetches the sub-devices of the gateway with id mDevId through the Tuya home SDK and removes a
 * chosen sub-device, passing results and errors to the view.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panelmore.view.IGateWayView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Loads the sub-devices of a gateway camera and removes one of them.
 */
public class CameraIPCGateWayPresenter extends BasePanelMorePresenter {
    private final String mDevId;
    private final IGateWayView mView;

    public CameraIPCGateWayPresenter(Context context, String devId, IGateWayView view) {
        super(context);
        mDevId = devId;
        mView = view;
    }

    @Override
    public void onResume() {
        // Fetching on every resume means a list changed elsewhere shows up when the screen comes
        // back.
        updateSubDeviceList();
    }

    public void updateSubDeviceList() {
        TuyaHomeSdk.newGatewayInstance(mDevId).getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                mView.updateSubDeviceList(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.showError();
            }
        });
    }

    public void deleteSubDevice(String devId) {
        // Removal goes through a device instance for the sub-device's own id, not the gateway's.
        TuyaHomeSdk.newDeviceInstance(devId).removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mView.showError();
            }

            @Override
            public void onSuccess() {
                // After a successful removal the whole list is fetched again, rather than the row
                // being dropped locally.
                updateSubDeviceList();
            }
        });
    }
}

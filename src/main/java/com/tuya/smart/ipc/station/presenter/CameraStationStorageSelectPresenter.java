/*
 * setStorageMode checks support first and then asks the model to publish the chosen mode. The
 * result comes back through handleMessage on this presenter's handler. Every other message is only
 * passed to the base presenter.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;
import com.tuya.smart.ipc.station.model.CameraStationDeviceStorageModel;

/**
 * Sets the storage the station records to; the view shows it once the device has taken it.
 */
public class CameraStationStorageSelectPresenter extends BasePresenter {
    private final CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView mView;
    private final CameraStationDeviceStorageModel mModel;

    public CameraStationStorageSelectPresenter(Context context, String devId, CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView view) {
        super(context);
        mView = view;
        mModel = new CameraStationDeviceStorageModel(context, devId, mHandler);
    }

    public void setStorageMode(StationStorageMode mode) {
        // When the feature is unsupported, nothing is published and the view gets the same
        // showError that a failed publish would produce.
        if (mModel.isSupportStationStorageCurSet()) {
            mModel.setStationStorageCurSet(mode);
        } else {
            mView.showError();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CameraStationDeviceStorageModel.MSG_STORAGE_SET) {
            if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                // obj is the mode that was passed to setStorageMode, echoed back by the model once
                // the publish succeeds. The view therefore shows the requested mode rather than a
                // value read back from the device.
                mView.updateView((StationStorageMode) msg.obj);
            } else {
                mView.showError();
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}

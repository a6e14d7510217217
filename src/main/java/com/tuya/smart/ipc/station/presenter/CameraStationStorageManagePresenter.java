/*
 * Each getter asks the storage model, which replies on this presenter's handler; handleMessage
 * then passes the integer to the view. Both values use the same bit scheme, so the view can
 * compare the storages present with the current one.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;
import com.tuya.smart.ipc.station.model.CameraStationDeviceStorageModel;

/**
 * Which storages the station has (1 SD, 2 HDD, 3 both) and which one it records to.
 */
public class CameraStationStorageManagePresenter extends BasePresenter {
    private final CameraStationStorageContract.ICameraStationStorageView mView;
    private final CameraStationDeviceStorageModel mModel;

    public CameraStationStorageManagePresenter(Context context, String devId, CameraStationStorageContract.ICameraStationStorageView view) {
        super(context);
        mView = view;
        mModel = new CameraStationDeviceStorageModel(context, devId, mHandler);
    }

    public void getStationStorageInfo() {
        mModel.getStorageInfo();
    }

    public void getCurStationStorage() {
        mModel.getCurStorage();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CameraStationDeviceStorageModel.MSG_STORAGE_INFO) {
            // A storage type that could not be read arrives as null and is shown as 0, meaning no
            // storage; a reported "3" shows both.
            mView.updateStorageView(msg.obj == null ? 0 : (Integer) msg.obj);
        } else if (msg.what == CameraStationDeviceStorageModel.MSG_CUR_STORAGE) {
            // No null check is needed here, because the model always sends 0 or 1 << index. For
            // example, index 1 gives 2, the HDD.
            mView.updateStorageShow((Integer) msg.obj);
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}

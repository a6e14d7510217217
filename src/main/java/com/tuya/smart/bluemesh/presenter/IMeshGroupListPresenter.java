package com.tuya.smart.bluemesh.presenter;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Presenter of the mesh group editor: the added and candidate devices and what a tap, confirm or
 * back does.
 */
public interface IMeshGroupListPresenter {
    void onSelectDevice(int status, DeviceBean device);

    void onConfirm();

    void onBack();

    void onDestroy();
}

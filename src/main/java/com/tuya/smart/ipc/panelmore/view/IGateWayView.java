package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The gateway screen: shows the gateway's sub-devices, or an error when they cannot be loaded.
 */
public interface IGateWayView {
    void updateSubDeviceList(List<DeviceBean> list);

    void showError();
}

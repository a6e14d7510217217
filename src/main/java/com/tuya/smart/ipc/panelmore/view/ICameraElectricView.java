package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The battery screen: its list and the low-power alert picker.
 */
public interface ICameraElectricView extends IBaseListView {
    void showLowPowerDialog();

    void hideLowPowerDialog();
}

/*
 * Device picker: gets rooms and devices together, or an error message when loading fails.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.List;

public interface IPanelDevicesChooseView {
    void getDataFail(String errMsg);

    void updateData(List<RoomUIBean> rooms, List<SceneDeviceBean> devices);
}

package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.List;

/**
 * The home's rooms and the devices a scene step can use.
 */
public interface IDeviceChooseView {
    void getDataFail(String message);

    void updateData(List<RoomUIBean> roomUIBeans, List<SceneDeviceBean> sceneDeviceBeans);
}

/*
 * Link screen: shows a header for the main device id, then the list of devices.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.List;

public interface IDevLinkView {
    void updateHead(String mainDevId);

    void updateData(List<SceneDeviceBean> list);
}

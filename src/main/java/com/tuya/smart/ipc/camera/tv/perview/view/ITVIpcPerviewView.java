/*
 * Callback through which the presenter hands a non-empty preview device list to the screen.
 */
package com.tuya.smart.ipc.camera.tv.perview.view;

import com.tuya.smart.homepage.view.bean.PerviewBean;

import java.util.List;

public interface ITVIpcPerviewView {
    void showIpcs(List<PerviewBean> perviewBeans);
}

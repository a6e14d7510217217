/*
 * Callbacks through which a screen can be closed, told its loading has ended, and handed two
 * device lists to show.
 */
package com.tuya.smart.bluemesh.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IMeshGroupDeviceListView {
    //结束页面
    void finishActivity();
    //加载结束
    void loadFinish();
    //更新设备列表
    void updateAddDeviceList(List<DeviceBean> uDevList, List<DeviceBean> dDevList);
}

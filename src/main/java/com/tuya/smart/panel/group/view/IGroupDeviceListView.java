/*
 * Declares what a group device list screen must offer: reading and replacing its rows, refreshing,
 * load indicators and closing itself.
 */
package com.tuya.smart.panel.group.view;

import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

import java.util.List;

public interface IGroupDeviceListView {

    List<GroupDeviceDetailBean> getDeviceList();

    void finishActivity();

    void refreshList();

    void updateDeviceList(List<GroupDeviceDetailBean> deviceList);

    void loadStart();

    void loadFinish();


}

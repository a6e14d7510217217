/*
 * Room-choosing screen: receives the rooms to show and can close.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface IConfigRoomDevView {
    void updateRoomList(List<RoomBean> list);

    void finish();
}

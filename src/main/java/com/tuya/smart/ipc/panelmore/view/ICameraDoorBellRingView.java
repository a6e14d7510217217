/*
 * Callbacks of the doorbell ring screen: no matching ring, leaving the screen, and a new settings
 * list.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The doorbell ring pairing screen.
 */
public interface ICameraDoorBellRingView {
    void showNoMatchRingView();

    void exit();

    void updateSettingList(List<IDisplayableItem> uiItemList);
}

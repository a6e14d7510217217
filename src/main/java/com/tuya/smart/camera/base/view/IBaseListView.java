/*
 * Contract for a list screen that can show or hide a loading indicator, replace its displayed
 * items and start an activity.
 */
package com.tuya.smart.camera.base.view;

import android.content.Intent;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface IBaseListView {

    void showLoading();

    void hideLoading();

    void updateSettingList(List<IDisplayableItem> models);

    void gotoActivity(Intent intent);
}

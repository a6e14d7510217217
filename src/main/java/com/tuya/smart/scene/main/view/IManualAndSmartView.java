/*
 * View contract that fills a scene list, updates one entry's status, or shows an empty page or a
 * permission dialog.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface IManualAndSmartView {

    void setRecycler(List<SmartSceneBean> beans, int position);

    void updateList(int position, SmartSceneBean smr, int smartSceneStatus);

    void setNullPage();

    void showNoPermissionDialog();
}

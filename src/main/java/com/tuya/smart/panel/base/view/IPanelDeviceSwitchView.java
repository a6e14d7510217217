/*
 * Switch-choice screen: hides its loading state and receives three separate MenuSwitchBean lists,
 * for data points, groups and parent rules.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.MenuSwitchBean;

import java.util.List;

public interface IPanelDeviceSwitchView {
    void panelHideLoading();

    void updateDatapointsItemList(List<MenuSwitchBean> datapoints);

    void updateMcGroupsItemList(List<MenuSwitchBean> groups);

    void updateParentRulesItemList(List<MenuSwitchBean> rules);
}

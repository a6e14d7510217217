/*
 * Receives the third-party controls to show, as ThirdControlBean entries.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

public interface IPanelMoreExtensionView {
    void showAvailableThirdControl(List<ThirdControlBean> controls);
}

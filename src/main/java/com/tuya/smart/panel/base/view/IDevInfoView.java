/*
 * Screen that shows device information as a list of MenuBean rows.
 */
package com.tuya.smart.panel.base.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

public interface IDevInfoView {
    void updateData(List<MenuBean> list);
}

/*
 * Settings screen: refreshes its MenuBean rows, and exit gets the result code and Intent that
 * PanelMorePresenter hands back.
 */
package com.tuya.smart.panel.base.view;

import android.content.Intent;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

public interface IPanelMoreView {
    void updateItemList(List<MenuBean> list);

    void exit(int result, Intent data);
}

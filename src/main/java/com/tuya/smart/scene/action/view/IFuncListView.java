package com.tuya.smart.scene.action.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * A list of data points or condition kinds to pick from.
 */
public interface IFuncListView {
    void updateList(ArrayList<MenuBean> list);
}

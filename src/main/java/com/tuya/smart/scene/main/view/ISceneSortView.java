/*
 * View contract for sorting scenes: refresh the list, report a removal, show toasts by resource or
 * by text, and close.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface ISceneSortView {

    void updateData(List<SmartSceneBean> beans);


    void finishActivity();

    void removeSuc();

    void showToast(int resId);

    void showToast(String msg);
}

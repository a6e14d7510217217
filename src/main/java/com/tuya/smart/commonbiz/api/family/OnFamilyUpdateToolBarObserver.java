/*
 * Callback telling whether the toolbar should show the family view.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyUpdateToolBarObserver {

    void onUpdateToolBar(boolean showFamilyView);
}

/*
 * What the chime type presenter sets on its screen: the chosen mode, the run time with its add and
 * minus buttons, which rows show, and closing the page.
 */
package com.tuya.smart.camera.whitepanel.view;

import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;

/**
 * The chime type picker as its presenter drives it.
 */
public interface ISelectedBellTypeView {

    void setMode(ChimeMode mode);

    void resetCheckBoxAndButton();

    void displayRunTime(boolean isDisplayRunTime);

    void displayFinish(boolean isDisplayFinish);

    void setRunTime(int runTime);

    void addEnable(boolean enable);

    void minusEnable(boolean enable);

    void closePage();
}

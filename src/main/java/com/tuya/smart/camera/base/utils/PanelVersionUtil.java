package com.tuya.smart.camera.base.utils;

/**
 * The camera settings panel version (Constants.OLD_PANEL_VERSION or NEW_PANEL_VERSION), held in
 * Constants.mCurrentPanelVersion where the panels read it.
 */
public final class PanelVersionUtil {

    private PanelVersionUtil() {
    }

    public static void setCurrentPanelVersion(int panelVersion) {
        Constants.mCurrentPanelVersion = panelVersion;
    }

    public static int getCurrentPanelVersion() {
        return Constants.mCurrentPanelVersion;
    }
}

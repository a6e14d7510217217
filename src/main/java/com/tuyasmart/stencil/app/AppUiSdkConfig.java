package com.tuyasmart.stencil.app;

import android.content.res.Configuration;

import unnamed.ServiceManager;

/**
 * The app's UI configuration.
 */
public class AppUiSdkConfig {

    /**
     * Opening the home screen closes the screen it was opened from.
     */
    public static boolean shouldFinishCaller() {
        return true;
    }

    /**
     * Whether the device runs the TV UI (its UI mode is television).
     */
    public static boolean isTvMode() {
        int uiMode = ServiceManager.getAppContext().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}

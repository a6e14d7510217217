package com.tuya.smart.camera.utils;

import android.content.Context;

import unnamed.ActivityStackManager;
import unnamed.ServiceManager;

public final class AppUtils {
    private AppUtils() {
    }

    public static Context getContext() {
        return ServiceManager.getContext();
    }

    /**
     * True while no screen of the app is started (the app is in the background).
     */
    public static boolean isAppOnBackground() {
        return ActivityStackManager.getCurrentActivity() == null;
    }
}

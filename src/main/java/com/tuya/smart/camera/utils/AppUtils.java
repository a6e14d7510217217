package com.tuya.smart.camera.utils;

import android.content.Context;

import unnamed.ServiceManager;

public final class AppUtils {
    private AppUtils() {
    }

    public static Context getContext() {
        return ServiceManager.getContext();
    }
}

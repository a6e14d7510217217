package com.tuya.loguploader.init;

import android.app.Application;

import unnamed.LogUploadUtils;
import unnamed.LogUploader;

/**
 * Starts the app's log: its files are named after the app id and version.
 */
public class DotDogInit {

    public static void build(final Application application, final String appId) {
        DotDog.execute(new Runnable() {
            @Override
            public void run() {
                LogUploader.instance.init(application, appId, LogUploadUtils.getAppVersionName(application),
                        LogUploadUtils.getAppVersionCode(application), true);
                LogUploader.instance.initLog();
            }
        });
    }
}

/*
 * Holds the Application in a process-wide singleton and answers questions about it from the
 * platform's package and activity managers. attach must run before any other call except
 * getInstance, since every query reads the stored Application and fails on null.
 */
package com.tuya.smart.api.start;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the started application knows about itself: the Application, its process, name and
 * version, and its configuration.
 */
public class LauncherApplicationAgent {

    private static final LauncherApplicationAgent sInstance = new LauncherApplicationAgent();

    private Application application;

    public static LauncherApplicationAgent getInstance() {
        return sInstance;
    }

    public void attach(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list cannot be read, or this process is not found in it, the answer is
        // true, so a doubtful process counts as the main one.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // The main process's name equals the package name; other named processes differ.
                return application.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * Statistics are part of this app's configuration and are on.
     */
    public boolean isStatEnabled() {
        return true;
    }

    public String getAppName() {
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    public String getVersionName() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

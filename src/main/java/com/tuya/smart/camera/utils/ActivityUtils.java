package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStackManager;

/**
 * The camera pages open now: each attaches itself when created and detaches when destroyed, so
 * the camera layer can close them all.
 */
public final class ActivityUtils {
    private static final List<Activity> sActivities = new ArrayList<>();

    private ActivityUtils() {
    }

    public static synchronized void attachActivity(Activity activity) {
        sActivities.remove(activity);
        sActivities.add(activity);
    }

    public static synchronized void detachActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static synchronized boolean isAttachActivity() {
        return !sActivities.isEmpty();
    }

    /**
     * The app's top activity, or null.
     */
    public static Activity getTopActivity() {
        return ActivityStackManager.getTopActivity();
    }

    public static synchronized void finishCamera() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }
}

/*
 * Wraps one activity for permission checks: hasPermission only queries, checkSinglePermission
 * queries and, when the permission is missing, starts the system request whose answer reaches the
 * activity's onRequestPermissionsResult with the given code, where isAllGranted can judge it.
 */
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks of a screen.
 */
public class CheckPermissionUtils {
    private static final int REQUEST_CODE = 1;

    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the permission is granted; if not, asks for it.
     */
    public boolean checkPermission(String permission) {
        return checkSinglePermission(permission, REQUEST_CODE);
    }

    /**
     * Whether the permission is granted; if not, asks for it with the request code.
     */
    public boolean checkSinglePermission(String permission, int requestCode) {
        if (hasPermission(permission)) {
            return true;
        }
        // Returning false means only that the request was started; the user's answer arrives
        // later.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public boolean isAllGranted(String[] permissions, int[] grantResults) {
        // Empty results arrive when the request was interrupted; fewer results than permissions
        // also count as not granted, e.g. 2 permissions with 1 result gives false.
        if (permissions == null || grantResults == null || grantResults.length == 0
                || grantResults.length < permissions.length) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a throwaway wrapper for this one call.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        return new CheckPermissionUtils(activity).checkSinglePermission(permission, requestCode);
    }
}

package com.tuya.smart.camera.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tuya.smart.camera.utils.AppUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import unnamed.ToastUtil2;

/**
 * Runtime permissions of the camera screens.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * True when the permission is granted. Otherwise, from an activity, asks for it with the
     * request code (the screen hears the answer in onRequestPermissionsResult) and, if the user
     * refused it before, shows why it is needed; then returns false.
     */
    public static boolean requestPermission(Context context, String permission, int requestCode, int tipRes) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            CheckPermissionUtils checker = new CheckPermissionUtils(activity);
            if (checker.hasPermission(permission)) {
                return true;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ToastUtil2.showToast(activity, tipRes);
            }
            return checker.checkSinglePermission(permission, requestCode);
        }
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(AppUtils.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

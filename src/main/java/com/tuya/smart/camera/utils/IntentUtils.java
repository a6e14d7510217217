package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the camera module's screens from their route modules.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Starts cls with the bundle as extras (null gives none). From an activity with a positive
     * request code the result comes back to it; from any other context the screen opens in a new
     * task. A null cls starts nothing.
     */
    public static void startActivity(Context context, Bundle bundle, int requestCode, Class<?> cls) {
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

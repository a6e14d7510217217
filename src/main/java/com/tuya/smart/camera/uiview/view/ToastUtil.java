/*
 * Wraps toast display for the camera screens. showToast passes straight to ToastUtil2, while tip
 * toasts inflate a custom icon-and-text view and show it. The short showTipToast form fills in a
 * short, centred toast with no offset.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.cmera.uiview.R;

import unnamed.ToastUtil2;

/**
 * The camera screens' toasts: plain ones, and tips with an icon (success, error, alert).
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, int resId) {
        ToastUtil2.showToast(context, resId);
    }

    public static void showTipToast(Context context, int textRes, int iconRes) {
        showTipToast(context, textRes, iconRes, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    public static void showTipToast(Context context, int textRes, int iconRes, int duration, int gravity, int xOffset, int yOffset) {
        show(context, context.getString(textRes), iconRes, duration, gravity, xOffset, yOffset);
    }

    private static void show(Context context, String text, int iconRes, int duration, int gravity, int xOffset, int yOffset) {
        // The application context is used both to inflate the view and to build the toast, so
        // neither keeps the calling screen.
        Context appContext = context.getApplicationContext();
        // Inflated with no parent, because the toast takes the view as its own.
        View view = LayoutInflater.from(appContext).inflate(R.layout.camera_layout_tip_toast, null);
        ((ImageView) view.findViewById(R.id.camera_iv_toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.camera_tv_toast_text)).setText(text);
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}

package com.tuya.smart.network.error.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Tells the user of a failed request: the server's message, else its error code.
 */
public class NetworkErrorHandler {

    public static void showErrorTip(Context context, String code, String error) {
        Toast.makeText(context, !TextUtils.isEmpty(error) ? error : code, Toast.LENGTH_SHORT).show();
    }
}

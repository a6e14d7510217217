// Stand-in for the device cloud SDK's network state helper.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.NetworkUtils;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean networkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** "wifi", "gprs" for a mobile network, "none" without a network. */
    public static String getNetConnType(Context context) {
        switch (getNetworkType(context)) {
            case 1:
                return "wifi";
            case 2:
                return "gprs";
            default:
                return "none";
        }
    }

    /** 0 none, 1 Wi-Fi or wired, 2 mobile. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }
}

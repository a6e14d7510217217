// Stand-in for the device cloud SDK's network holder: app id, SDK flags and the region a phone code belongs to.
package com.tuya.smart.android.network;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;

import okhttp3.OkHttpClient;

public class TuyaSmartNetWork {
    public static String mAppId = "";
    public static boolean mSdk = true;
    public static String mSdkVersion = "";

    private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return OK_HTTP_CLIENT;
    }

    public static Context getAppContext() {
        return TuyaSmartSdk.getApplication();
    }

    /** China's phone code lies in region AY, the Americas' in AZ, every other code in EU. */
    public static String getDefaultRegionByPhoneCode(String phoneCode) {
        if ("86".equals(phoneCode)) {
            return "AY";
        }
        if (phoneCode != null && phoneCode.startsWith("1") || "55".equals(phoneCode) || "52".equals(phoneCode)) {
            return "AZ";
        }
        return "EU";
    }
}

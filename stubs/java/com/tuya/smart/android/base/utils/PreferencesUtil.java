// Stand-in for the device cloud SDK's global preferences.
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class PreferencesUtil {
    private static SharedPreferences prefs() {
        return TuyaSmartSdk.getApplication().getSharedPreferences("tuya_global", Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) { prefs().edit().putString(key, value).apply(); }
    public static void set(String key, long value) { prefs().edit().putLong(key, value).apply(); }
    public static void set(String key, int value) { prefs().edit().putInt(key, value).apply(); }
    public static void set(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }
    public static void putBoolean(String key, boolean value) { set(key, value); }
    public static String getString(String key) { return prefs().getString(key, null); }
    public static long getLong(String key) { return prefs().getLong(key, 0); }
    public static int getInt(String key) { return prefs().getInt(key, 0); }
    public static boolean getBoolean(String key) { return prefs().getBoolean(key, false); }
    public static boolean getBoolean(String key, boolean def) { return prefs().getBoolean(key, def); }
    public static void remove(String key) { prefs().edit().remove(key).apply(); }

    /** The key under which an app's global data is kept. */
    public static String getGlobalPrefrencesKey(String appId) {
        return "global_" + appId;
    }
}

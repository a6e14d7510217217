/*
 * Reads and writes the app's settings in one private shared-preferences file, reached through the
 * app context from ServiceManager on every call. The put overloads and get forward to the typed
 * methods. Writes use apply, so the new value reads back at once while the disk write happens
 * later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (one shared-preferences file).
 */
public class PanelCacheUtil {
    private static final String NAME = "app_preferences";

    private static SharedPreferences prefs() {
        return ServiceManager.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs().getBoolean(key, false);
    }

    public static String getString(String key) {
        // A missing key reads as null.
        return prefs().getString(key, null);
    }

    public static String get(String key) {
        return getString(key);
    }
}

/*
 * Wraps one SharedPreferences file, opened by name in private mode, and reads and writes single
 * string values in it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of the web pages.
 */
public class WhiteListPreference {
    private final SharedPreferences mPreferences;

    public WhiteListPreference(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply queues the write to disk without blocking, while the in-memory value changes at
        // once.
        mPreferences.edit().putString(key, value).apply();
    }
}

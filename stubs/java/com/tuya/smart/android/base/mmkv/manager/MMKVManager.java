// Stand-in for the device cloud SDK's key-value store, kept in SharedPreferences.
package com.tuya.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKVManager {
    private final SharedPreferences mPrefs;

    public MMKVManager(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) { return mPrefs.getBoolean(key, def); }
    public void putBoolean(String key, boolean value) { mPrefs.edit().putBoolean(key, value).apply(); }
    public boolean contains(String key) { return mPrefs.contains(key); }
    public void remove(String key) { mPrefs.edit().remove(key).apply(); }
    public void clear() { mPrefs.edit().clear().apply(); }
}

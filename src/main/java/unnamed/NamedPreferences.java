/*
 * Wraps one SharedPreferences file opened in private mode. Each put opens its own editor, writes
 * one value and saves it through commit or apply, depending on the flag fixed at construction.
 * Getters return the stored value or the given default. getEditor hands out a raw editor that
 * bypasses the flag, so the caller must commit or apply it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of one name. commitNow: writes reach the disk before the put returns (commit),
 * otherwise in the background (apply).
 */
public class NamedPreferences {
    private final SharedPreferences mPreferences;
    private final boolean mCommitNow;

    public NamedPreferences(Context context, String name, boolean commitNow) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mCommitNow = commitNow;
    }

    private void save(SharedPreferences.Editor editor) {
        if (mCommitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void putLongValue(String key, long value) {
        save(mPreferences.edit().putLong(key, value));
    }

    public void putIntValue(String key, int value) {
        save(mPreferences.edit().putInt(key, value));
    }

    public void putStringValue(String key, String value) {
        save(mPreferences.edit().putString(key, value));
    }

    public void putBooleanValue(String key, boolean value) {
        save(mPreferences.edit().putBoolean(key, value));
    }

    /**
     * value is the default for a missing key; a key stored with another type makes getLong throw
     * ClassCastException, and the same holds for the other getters.
     */
    public long getLongValue(String key, long value) {
        return mPreferences.getLong(key, value);
    }

    public int getIntValue(String key, int value) {
        return mPreferences.getInt(key, value);
    }

    public boolean getBooleanValue(String key, boolean value) {
        return mPreferences.getBoolean(key, value);
    }

    public String getStringValue(String key, String value) {
        return mPreferences.getString(key, value);
    }

    public void clear() {
        // clear takes the same save path, so it is synchronous only when commitNow is set.
        save(mPreferences.edit().clear());
    }

    public SharedPreferences getSP() {
        return mPreferences;
    }

    public SharedPreferences.Editor getEditor() {
        return mPreferences.edit();
    }
}

/*
 * Gives read access to configuration values under a colon-separated path such as
 * "home:banner:enabled". The static path factories get the ConfigManager for the application
 * context and choose a PathRegister. On the main thread, the register comes from the given
 * activity or fragment; off the main thread, or when no host is given, the application-wide
 * register is used. Each getter asks the manager for the value of path and key on every call, and
 * only the ValueChanged variant also registers for change notifications. Overloads without a key
 * use the last path segment.
 */
package com.tuya.smart.android.tangram.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.android.tangram.inner.ConfigToken;
import com.tuya.smart.android.tangram.manager.ConfigManager;
import com.tuya.smart.android.tangram.model.ConfigKey;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.reflect.ValueConvert;
import com.tuya.smart.android.tangram.utils.Util;

import unnamed.ServiceManager;

public final class TuyaConfig extends ConfigToken implements ConfigValueGetter {

    /**
     * Last segment of the path; "home:banner:enabled" gives "enabled".
     */
    private String defaultKey;

    private ConfigManager mImpl;

    private String path;

    /**
     * Receives the change callbacks that value(key, default, ValueChanged) registers, either for
     * the host activity or fragment or for the application.
     */
    private ConfigManager.PathRegister mPathRegister;

    private TuyaConfig(String path, ConfigManager manager) {
        initForContextLifecycle(path, manager);
    }

    private TuyaConfig(String path, ConfigManager manager, Activity activity) {
        // Off the main thread, the activity is ignored and the application-wide register is used
        // instead.
        if (Util.isOnMainThread()) {
            assertNotDestroyed(activity);
            mPathRegister = manager.getPathRegister(activity);
            init(path, manager, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, manager);
        }
    }

    private TuyaConfig(String path, ConfigManager manager, Fragment fragment) {
        if (Util.isOnMainThread()) {
            // A fragment that is not attached has no activity, so it is rejected before a register
            // or context is taken from it.
            if (fragment.getActivity() == null) {
                throw new IllegalArgumentException("You cannot get a TuyaConfig on a fragment before it is"
                        + " attached or after it is destroyed");
            }
            mPathRegister = manager.getPathRegister(fragment);
            init(path, manager, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, manager);
        }
    }

    private TuyaConfig(String path, ConfigManager manager, FragmentActivity activity) {
        if (Util.isOnMainThread()) {
            assertNotDestroyed(activity);
            mPathRegister = manager.getPathRegister(activity);
            init(path, manager, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, manager);
        }
    }

    private TuyaConfig(String path, ConfigManager manager, androidx.fragment.app.Fragment fragment) {
        if (Util.isOnMainThread()) {
            if (fragment.getActivity() == null) {
                throw new IllegalArgumentException("You cannot get a TuyaConfig on a fragment before it is"
                        + " attached or after it is destroyed");
            }
            mPathRegister = manager.getPathRegister(fragment);
            init(path, manager, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, manager);
        }
    }

    private void initForContextLifecycle(String path, ConfigManager manager) {
        // The context passed to init is not used by init itself; only the path and manager are
        // stored.
        init(path, manager, ServiceManager.getApplication().getApplicationContext());
        mPathRegister = manager.getPathRegister();
    }

    private void init(String path, ConfigManager manager, Context context) {
        mImpl = manager;
        this.path = path;
        // At least two segments are required. "a:b" gives default key "b"; "a" throws, and so does
        // "a:", because split drops trailing empty strings.
        String[] value = path.split(":");
        if (value == null || value.length < 2) {
            throw new IllegalArgumentException("The path is illegal");
        }
        defaultKey = value[value.length - 1];
    }

    public static TuyaConfig path(String path) {
        // Every factory uses the application context for the manager; the host passed in only
        // affects the register.
        return new TuyaConfig(path, ConfigManager.get(getContext()));
    }

    public static TuyaConfig path(Activity activity, String path) {
        return new TuyaConfig(path, ConfigManager.get(getContext()), activity);
    }

    public static TuyaConfig path(Fragment fragment, String path) {
        return new TuyaConfig(path, ConfigManager.get(getContext()), fragment);
    }

    public static TuyaConfig path(FragmentActivity activity, String path) {
        return new TuyaConfig(path, ConfigManager.get(getContext()), activity);
    }

    public static TuyaConfig path(androidx.fragment.app.Fragment fragment, String path) {
        return new TuyaConfig(path, ConfigManager.get(getContext()), fragment);
    }

    static Context getContext() {
        return ServiceManager.getApplication().getApplicationContext();
    }

    private static void assertNotDestroyed(Activity activity) {
        // Activity.isDestroyed() exists only from API 17, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                throw new IllegalArgumentException("You cannot start a config for a destroyed activity");
            }
        }
    }

    @Override
    public <T> T value(String key, T defaultValue, ValueChanged<T> callBack) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        // The key is registered with the parsed path, so callBack is notified of later changes as
        // well as returning the current value.
        mPathRegister.registerValueChange(new ConfigKey(ConfigPath.parse(path), key), callBack);
        // Converts using the generic type captured by the callback's TypeGetter, falling back to
        // defaultValue.
        return ValueConvert.convert(value, callBack.typeGetter.getGenericType(), defaultValue);
    }

    @Override
    public <T> T value(String key, T defaultValue, TypeWrapper<T> typeGetter) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        return ValueConvert.convert(value, typeGetter.typeGetter.getGenericType(), defaultValue);
    }

    @Override
    public String valueString(String key, String defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        // An existing value is returned as raw text, even when that text is empty.
        if (value.exist()) {
            return value.rawData();
        }
        return defaultValue;
    }

    @Override
    public boolean valueBoolean(String key, boolean defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (value.exist()) {
            // Boolean.parseBoolean is true only for "true" in any case; "1" or "yes" give false.
            return Boolean.parseBoolean(value.rawData());
        }
        return defaultValue;
    }

    @Override
    public int valueInt(String key, int defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (!value.exist() || TextUtils.isEmpty(value.rawData())) {
            return defaultValue;
        }
        // Drops any fractional part by splitting on the dot. "12.7" gives 12 and "-3.9" gives -3,
        // but ".5" gives 0 rather than the default. Text that is not a number, or that is outside
        // the int range, makes parseInt throw NumberFormatException.
        String floatStr = value.rawData().split("\\.")[0];
        if (TextUtils.isEmpty(floatStr)) {
            return 0;
        }
        return Integer.parseInt(floatStr);
    }

    @Override
    public long valueLong(String key, long defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (!value.exist() || TextUtils.isEmpty(value.rawData())) {
            return defaultValue;
        }
        // Truncated the same way as valueInt, but the value is parsed as a long.
        String floatStr = value.rawData().split("\\.")[0];
        if (TextUtils.isEmpty(floatStr)) {
            return 0;
        }
        return Long.parseLong(floatStr);
    }

    @Override
    public float valueFloat(String key, float defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (!value.exist() || TextUtils.isEmpty(value.rawData())) {
            return defaultValue;
        }
        // Unlike the integer getters, the full text is parsed, and text that is not a number
        // throws NumberFormatException.
        return Float.parseFloat(value.rawData());
    }

    @Override
    public Double valueDouble(String key, Double defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (!value.exist() || TextUtils.isEmpty(value.rawData())) {
            return defaultValue;
        }
        // The result is boxed, so a null defaultValue can be returned when the key is missing.
        return Double.parseDouble(value.rawData());
    }

    @Override
    public <T> T value(T defaultValue, ValueChanged<T> callBack) {
        // Each keyless overload below uses defaultKey, the last path segment.
        return value(defaultKey, defaultValue, callBack);
    }

    @Override
    public <T> T value(T defaultValue, TypeWrapper<T> typeGetter) {
        return value(defaultKey, defaultValue, typeGetter);
    }

    @Override
    public String valueString(String defaultValue) {
        return valueString(defaultKey, defaultValue);
    }

    @Override
    public boolean valueBoolean(boolean defaultValue) {
        return valueBoolean(defaultKey, defaultValue);
    }

    @Override
    public int valueInt(int defaultValue) {
        return valueInt(defaultKey, defaultValue);
    }

    @Override
    public long valueLong(long defaultValue) {
        return valueLong(defaultKey, defaultValue);
    }

    @Override
    public float valueFloat(float defaultValue) {
        return valueFloat(defaultKey, defaultValue);
    }

    @Override
    public Double valueDouble(Double defaultValue) {
        return valueDouble(defaultKey, defaultValue);
    }

    @Override
    public String toString() {
        // Shows the token inherited from ConfigToken, or "{}" when there is none.
        Object object = getToken();
        if (object != null) {
            return object.toString();
        }
        return "{}";
    }

    public void loadContent() {
        // Passes this instance to the manager along with the full path, so the whole path can be
        // loaded rather than a single key.
        mImpl.loadByPath(this, this.path);
    }
}

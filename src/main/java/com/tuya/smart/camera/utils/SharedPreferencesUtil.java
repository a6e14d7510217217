/*
 * Extends a named preference store so that each store name is gated by a flag kept in one shared
 * MMKV store. The first instance built for a name whose flag is false clears that store and then
 * sets the flag. Instance reads and writes reach the store only while the name's key exists in
 * MMKV, so after clear or clearAll, writes are dropped and reads return the caller's default until
 * a new instance is created for that name. The static helpers bypass the gate and use the global
 * PreferencesUtil store.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import unnamed.NamedPreferences;

public class SharedPreferencesUtil extends NamedPreferences{
    public static final String
            SPU_IPC = "ipc_sharePreference",
            SHARE_PERFRENCE_IPC_PERMISSION = "ipc_permission",
            SHARE_PREFERENCE_IPC_MULTI_WAKEUP = "ipc_multi_wakeup",
            SPU_IPC_USE_DEVICE_TIME_ZONE = "spu_ipc_use_device_time_zone",
            SHARE_PERFRENCE_IPC_AUDIO_PERMISSION = "audio_permisson",
            SHARE_PERFRENCE_IPC_STORAGE_PERMISSION = "storage_permisson",
            IS_SHOW_PERMISSION = "is_show_permission",
            SPU_CAMERA_MOTION_IVA = "ipc_camera_motion_iva",
            SPU_CAMERA_MULTI_GUIDE = "is_multi_guide",
            SHARE_PERFRENCE_IPC_UI_THEME = "ipc_ui_theme",
            SPU_IPC_PRODUCT_CONFIG_4G = "spu_ipc_product_config_4g";

    private String name;
    private static MMKVManager mMMkvManager;

    static {
        // Runs once when the class loads, using the application context; this one MMKV file holds
        // the flags for every store name.
        mMMkvManager = new MMKVManager(AppUtils.getContext(), SPU_IPC);
    }

    public SharedPreferencesUtil(Context context, String name) {
        // A null context falls back to the application context.
        super(context == null ? AppUtils.getContext() : context, name, true);
        this.name = name;
        if (mMMkvManager != null) {
            if (!mMMkvManager.getBoolean(name, false)) {
                // The flag is written after clear because clear itself removes the name's key from
                // MMKV.
                clear();
                mMMkvManager.putBoolean(name, true);
            }
        }
    }

    @Override
    public void clear() {
    	super.clear();
    	if(mMMkvManager!=null){
        	mMMkvManager.remove(name);
    	}
    }
    
    public static void clearAll() {
    	if(mMMkvManager!=null){
        	mMMkvManager.clear();
    	}
    }

    public void putLongValue(String key, long value) {
        // Same gate in every setter and getter here: contains(name) checks that the key exists,
        // not that the flag is true. Without it, the value is silently not written.
        if (mMMkvManager != null && mMMkvManager.contains(name)) {
            super.putLongValue(key, value);
        }
    }

    public void putIntValue(String key, int value) {
        if (mMMkvManager != null && mMMkvManager.contains(name)) {
            super.putIntValue(key, value);
        }
    }

    public void putStringValue(String key, String value) {
        if (mMMkvManager != null && mMMkvManager.contains(name)) {
            super.putStringValue(key, value);
        }
    }

    public void putBooleanValue(String key, boolean value) {
        if (mMMkvManager != null && mMMkvManager.contains(name)) {
            super.putBooleanValue(key, value);
        }
    }


    /**
     * When gated, the getters return the default that was passed in unchanged.
     */
    public long getLongValue(String key, long value) {
        if (mMMkvManager != null && mMMkvManager.contains(name)) {
            return super.getLongValue(key, value);
        }
        return value;
    }

    public int getIntValue(String key, int value) {
        if (mMMkvManager != null && mMMkvManager.contains(name)) {
            return super.getIntValue(key, value);
        }
        return value;
    }

    public boolean getBooleanValue(String key, boolean value) {
        if (mMMkvManager != null && mMMkvManager.contains(name)) {
            return super.getBooleanValue(key, value);
        }
        return value;
    }


    public String getStringValue(String key, String value) {
        if (mMMkvManager != null && mMMkvManager.contains(name)) {
            return super.getStringValue(key, value);
        }

        return value;
    }



    public static void setConfigInfoByDevice(String devId, String value) {
        // Keys are stored per device, so a devId of "abc" is stored under "abc_ipc_config" in the
        // global store.
        PreferencesUtil.set(devId + "_ipc_config", value);
    }

    public static String getConfigInFoByDevice(String devId) {
        return PreferencesUtil.getString(devId + "_ipc_config");
    }



    @Deprecated
    public SharedPreferences getSP() {
        return null;
    }

    @Deprecated
    public SharedPreferences.Editor getEditor() {
        return null;
    }



    /**
     * Stored in the global store, not in a named one, so TimeZoneUtils.getTimeZone reads it for
     * every device.
     */
    public static void setUseDevTimeZone(boolean isUse) {
        PreferencesUtil.set(SPU_IPC_USE_DEVICE_TIME_ZONE, isUse);
    }

    public static boolean isUseDevTimeZone() {
        return PreferencesUtil.getBoolean(SPU_IPC_USE_DEVICE_TIME_ZONE, false);
    }

    public static void set(String key, boolean value) {
        PreferencesUtil.set(key, value);
    }

    public static boolean get(String key) {
        return PreferencesUtil.getBoolean(key);
    }

    public static void removePreferencesUtil(String key) {
        PreferencesUtil.remove(key);
    }

}

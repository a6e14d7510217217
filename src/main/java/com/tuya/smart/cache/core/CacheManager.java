/*
 * Two-tier cache that puts an optional in-memory store in front of an optional disk store, either
 * of which is null when disabled. Writes, removals and clears go to memory first and then to disk,
 * and their boolean results are combined. Reads check memory, fall back to disk, drop entries
 * whose max-age and max-stale times have both passed, and copy disk hits into memory. The nested
 * config and builder create the stores, deriving a memory entry limit from the device memory class
 * and a disk key from the logged-in user's uid when none is given.
 */
package com.tuya.smart.cache.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.security.SecuredStore;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.bean.cache.CacheObj;
import com.tuya.smart.sdk.bean.cache.ICacheManager;
import com.tuya.smart.sdk.bean.cache.ICacheStore;

import java.io.File;
import java.util.Set;

import unnamed.DiskCacheStore;
import unnamed.MemoryCacheStore;

/**
 * Cache management class
 *
 */

public class CacheManager implements ICacheManager {

    private final String tag = "CacheManager";

    /**
     * Either store may be null when the builder disabled it, and every operation checks for null
     * before using one.
     */
    private final ICacheStore memoryStore;
    private final ICacheStore diskStore;

    /**
     * A null config is replaced by one from a default builder, which enables both tiers with
     * derived limits.
     */
    public CacheManager(CacheConfig config) {
        if (null == config) {
            config = new CacheConfig.Builder().build();
        }
        memoryStore = config.memoryStore;
        diskStore = config.diskStore;
    }

    public static class CacheConfig {

        private final ICacheStore memoryStore;
        private final ICacheStore diskStore;

        public CacheConfig(ICacheStore memoryStore, ICacheStore diskStore) {
            this.memoryStore = memoryStore;
            this.diskStore = diskStore;
        }

        private static int calculateMaxMemorySize() {
            // Returns bytes: the memory class in MB times 1024*1024, scaled by 0.33 on low-RAM
            // devices or 0.4 otherwise. A 256 MB class on a normal device gives about 107 million
            // bytes.
            ActivityManager activityManager = (ActivityManager) TuyaUtil.getSystemApp().getSystemService(Context.ACTIVITY_SERVICE);
            //class 是单位是MB
            return Math.round(1024 * 1024 * activityManager.getMemoryClass() * (isLowRamDevice(activityManager) ? 0.33f : 0.4f));
        }

        private static boolean isLowRamDevice(ActivityManager activityManager) {
            // Below API 19 the platform query is not available, so such devices are treated as
            // low-RAM and get the smaller 0.33 share.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                return activityManager.isLowRamDevice();
            else
                return true;
        }

        public static class Builder {

            private final String tag = "CacheManager#Config#Builder";
            private int maxMemorySize;
            private File directory;
            private long maxDiskSize;
            private String userKey;
            private boolean memoryDisabled = false;
            private boolean diskDisabled = false;

            private final long defaultMaxStale = Long.MAX_VALUE;

            public Builder() {
            }

            /**
             * Any limit left at zero or below is replaced with a default before the stores are
             * built, and a disabled tier yields a null store.
             */
            public CacheConfig build() {


                MemoryCacheStore memoryCacheStore = null;
                if (!memoryDisabled) {
                    if (0 >= maxMemorySize) {
                        // Converts the byte budget back to MB and multiplies by 10 to get an entry
                        // count. About 102.4 MB becomes 1024 entries, which is what the log line
                        // reports.
                        float maxMemory = CacheConfig.calculateMaxMemorySize() * 1f / 1024 / 1024;
                        maxMemorySize = (int) (maxMemory * 10);
                        if (L.getLogStatus()) {
                            L.i(tag, "maxMemorySize = " + maxMemorySize + " number of entries");
                        }
                    }
                    memoryCacheStore = new MemoryCacheStore(maxMemorySize);
                }

                DiskCacheStore diskCacheStore = null;
                if (!diskDisabled) {
                    if (0 >= maxDiskSize) {
                        // With no positive disk limit, the disk store gets no practical size
                        // bound.
                        maxDiskSize = Long.MAX_VALUE;
                    }
                    if (null == directory) {
                        // Defaults to a CACHE_MANAGER folder under the app's external cache
                        // directory.
                        directory = new File(TuyaUtil.getSystemApp().getExternalCacheDir().getAbsolutePath() + "/CACHE_MANAGER");
                    }
                    // Without an explicit key, one is derived from the logged-in user's uid, so
                    // each signed-in user gets a different disk key.
                    if (null == userKey || userKey.length() <= 0) {
                        ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
                        if (null != userPlugin && null != userPlugin.getUserInstance() && userPlugin.getUserInstance().isLogin()) {
                            User user = userPlugin.getUserInstance().getUser();
                            if (null != user) {
                                userKey = SecuredStore.securityUserKey(user.getUid());
                            }
                        }
                    }
                    // When no user is logged in or the derived key is empty, a fixed key derived
                    // from the CACHE_MANAGER string is used instead.
                    if (null == userKey || userKey.length() <= 0) {
                        userKey = SecuredStore.securityUserKey("CACHE_MANAGER");
                    }
                    diskCacheStore = new DiskCacheStore(directory, maxDiskSize, userKey.getBytes());
                }


                return new CacheConfig(memoryCacheStore, diskCacheStore);
            }

        }

    }

    /**
     * Chooses which expiry timestamp getCacheObjBefore compares with the current time, so one
     * lookup path serves both max-age and max-stale reads.
     */
    interface CacheObjTimeBeforeCallback {
        long getTimeBefore(CacheObj obj);
    }

    @Override
    public boolean put(CacheObj obj) {
        logThreadInfo();
        boolean ret = true;
        if (null != memoryStore) {
            ret = memoryStore.putCacheObj(obj);
        }
        if (null != diskStore) {
            // The disk write sits left of the &&, so it still runs when the memory write failed.
            // The result is true only if every present tier succeeded.
            ret = diskStore.putCacheObj(obj) && ret;
        }
        return ret;
    }

    @Override
    public boolean remove(String key) {
        logThreadInfo();
        boolean ret = true;
        if (null != memoryStore) {
            ret = memoryStore.remove(key);
        }
        if (null != diskStore) {
            // Unlike put, the && short-circuits here, so the disk entry is left in place when
            // memory removal returns false.
            ret = ret && diskStore.remove(key);
        }
        return ret;
    }

    @Override
    public <T> CacheObj<T> getBeforeMaxAge(String key) {
        logThreadInfo();
        return getCacheObjBefore(key, new CacheObjTimeBeforeCallback() {
            @Override
            public long getTimeBefore(CacheObj obj) {
                return getMaxAgeTimestamp(obj);
            }
        });
    }

    private static long getMaxAgeTimestamp(CacheObj obj) {
        // A null entry yields 0, which any current time exceeds, so it counts as expired.
        if (null == obj) {
            return 0;
        }
        return obj.maxAgeTimestamp;
    }

    @Override
    public <T> CacheObj<T> getBeforeMaxStale(String key) {
        logThreadInfo();
        return getCacheObjBefore(key, new CacheObjTimeBeforeCallback() {
            @Override
            public long getTimeBefore(CacheObj obj) {
                return getMaxStaleTimestamp(obj);
            }
        });
    }

    private static long getMaxStaleTimestamp(CacheObj obj) {
        if (null == obj) {
            return 0;
        }
        return obj.maxStaleTimestamp;
    }

    /**
     * Returns null for a null key. An entry past both timestamps is removed from every tier;
     * otherwise it is returned only if now does not exceed the callback's timestamp. Example: with
     * now 100, maxAge 50 and maxStale 200, the entry is kept, max-age reads get null and max-stale
     * reads get the entry.
     */
    private <T> CacheObj<T> getCacheObjBefore(String key, CacheObjTimeBeforeCallback callback) {
        if (null == key) {
            return null;
        }
        CacheObj<T> obj = null;

        if (null != memoryStore) {
            obj = memoryStore.getCacheObj(key);
            if (null != obj) {
                long nowTimestamp = System.currentTimeMillis();
                if (nowTimestamp > obj.maxAgeTimestamp && nowTimestamp > obj.maxStaleTimestamp) {
                    remove(key);
                    return null;
                }
                long timestamp = callback.getTimeBefore(obj);
                // A memory hit that is too old for this read returns null at once, and the disk
                // tier is never consulted because obj is non-null.
                if (nowTimestamp > timestamp) {
                    return null;
                }
            }
        }

        //Not found in the memory cache
        if (null == obj) {
            if (null != diskStore) {
                obj = diskStore.getCacheObj(key);
            }

            //If it exists in the hard disk cache
            if (null != obj) {
                long nowTimestamp = System.currentTimeMillis();

                //If it times out, it is removed from every cache level.
                if (nowTimestamp > obj.maxAgeTimestamp && nowTimestamp > obj.maxStaleTimestamp) {
                    remove(key);
                    return null;
                }

                long timestamp = callback.getTimeBefore(obj);
                if (nowTimestamp > timestamp) {
                    return null;
                }


                //Copy the disk entry into the memory cache.
                if (null != memoryStore) {
                    // After the copy, the returned object is read back from memory, so callers get
                    // whatever the memory store holds for the key.
                    memoryStore.putCacheObj(obj);
                    obj = memoryStore.getCacheObj(key);
                }

            }
        }

        return obj;
    }

    @Override
    public Set<String> getAllKeys() {
        logThreadInfo();
        Set<String> keys = null;
        if (null != diskStore) {
            keys = diskStore.getAllKeys();
        }
        if (null == keys && null != memoryStore) {
            keys = memoryStore.getAllKeys();
        }
        return keys;
    }

    @Override
    public boolean clearExpired() {
        logThreadInfo();
        boolean ret = true;
        if (null != memoryStore) {
            ret = memoryStore.clearExpired();
        }
        if (null != diskStore) {
            // As in remove, a false from the memory tier skips the disk tier.
            ret = ret && diskStore.clearExpired();
        }
        return ret;
    }

    @Override
    public boolean clearAll() {
        logThreadInfo();
        boolean ret = true;
        if (null != memoryStore) {
            ret = memoryStore.clearAll();
        }
        if (null != diskStore) {
            // Same short-circuit as clearExpired: if clearing memory returns false, the disk store
            // is not cleared.
            ret = ret && diskStore.clearAll();
        }
        return ret;
    }

    private void logThreadInfo() {
        if (L.getLogStatus()) {
            Looper mainLooper = Looper.getMainLooper();
            Thread mainThread = mainLooper.getThread();
            Thread currentThread = Thread.currentThread();
        }
    }
}

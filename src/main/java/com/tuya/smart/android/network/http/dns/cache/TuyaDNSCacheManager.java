/*
 * Persists a host-to-HttpDnsBean map as one JSON string under a single CacheUtils key, reached
 * through a lazily created process-wide singleton. lookUpIps reads and parses that string.
 * saveToCache reads the same string, merges new entries over it and writes the whole map back, so
 * saved hosts build up across calls.
 */
package com.tuya.smart.android.network.http.dns.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

public class TuyaDNSCacheManager {
    public static final String TAG = TuyaDNSCacheManager.class.getName();
    public static final String KEY_IPS_CACHE = "key_ips_cache_v2";

    public static volatile TuyaDNSCacheManager instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static TuyaDNSCacheManager getInstance() {
        if (null == instance) {
            synchronized (TuyaDNSCacheManager.class) {
                if (null == instance) {
                    instance = new TuyaDNSCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * hosts -> ip
     */
    public Map<String, HttpDnsBean> lookUpIps() {
        // Returns null when nothing is cached. If the stored text cannot be parsed, the key is
        // removed and the empty map created below is returned, so callers must handle both null
        // and empty.
        String cacheString = CacheUtils.getString(KEY_IPS_CACHE);
        if (TextUtils.isEmpty(cacheString)) {
            return null;
        }

        Map<String, HttpDnsBean> ips = new HashMap<>();

        try {
            ips = JSONObject.parseObject(cacheString, new TypeReference<Map<String, HttpDnsBean>>() {
            });
        } catch (Exception e) {
            CacheUtils.remove(KEY_IPS_CACHE);
        }

        return ips;
    }

    public void saveToCache(Map<String, HttpDnsBean> inMap) {
        String cacheString = CacheUtils.getString(KEY_IPS_CACHE);

        Map<String, HttpDnsBean> cacheMap = new HashMap<>();

        try {
            // A parse failure drops the stored entry and starts from an empty map, so the write
            // below replaces the unreadable text.
            cacheMap = JSONObject.parseObject(cacheString, new TypeReference<Map<String, HttpDnsBean>>() {
            });
        } catch (Exception e) {
            CacheUtils.remove(KEY_IPS_CACHE);
        }

        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }

        // inMap must be non-null; for a host present in both maps, the new bean replaces the
        // cached one.
        cacheMap.putAll(inMap);

        String realCache = JSON.toJSONString(cacheMap);
        L.i(TAG, "saveToCache real cache: " + realCache);

        CacheUtils.set(KEY_IPS_CACHE, realCache);
    }
}

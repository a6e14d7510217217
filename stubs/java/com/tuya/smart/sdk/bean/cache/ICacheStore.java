// Stand-in for the device cloud SDK's cache store contract (one level of a cache manager).
package com.tuya.smart.sdk.bean.cache;

import java.util.Set;

public interface ICacheStore {
    boolean putCacheObj(CacheObj obj);

    <T> CacheObj<T> getCacheObj(String key);

    boolean remove(String key);

    Set<String> getAllKeys();

    boolean clearExpired();

    boolean clearAll();
}

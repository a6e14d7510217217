// Stand-in for the device cloud SDK's cache manager contract.
package com.tuya.smart.sdk.bean.cache;

import java.util.Set;

public interface ICacheManager {
    boolean put(CacheObj obj);

    boolean remove(String key);

    <T> CacheObj<T> getBeforeMaxAge(String key);

    <T> CacheObj<T> getBeforeMaxStale(String key);

    Set<String> getAllKeys();

    boolean clearExpired();

    boolean clearAll();
}

/*
 * Pairs adding and removing of CacheUpdatedOnNetChangedObserver instances.
 */
package com.tuya.smart.commonbiz.api.family;

public interface CacheUpdatedOnNetChangedObserverMaintainer {

    void registerOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer);

    void unregisterOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer);
}

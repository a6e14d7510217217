/*
 * A single callback, with no arguments, reporting that a cache was updated.
 */
package com.tuya.smart.commonbiz.api.family;

public interface CacheUpdatedOnNetChangedObserver {

    void onCacheUpdated();
}

package com.tuya.smart.panelsplitcaller.api;

/**
 * Tells whether split panels can run, that is whether the shared base bundle is in place.
 */
public interface EnableSplitCallback {
    void onResult(boolean enable);
}

package com.tuya.smart.panelsplitcaller.api;

/**
 * Result of pointing the current base bundle at a version.
 */
public interface SymlinkCallback {
    void onSuccess(String currentPath);

    void onFailure(String error);
}

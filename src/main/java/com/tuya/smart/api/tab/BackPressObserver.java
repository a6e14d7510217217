package com.tuya.smart.api.tab;

/**
 * A tab page that handles the back key itself; true means it did.
 */
public interface BackPressObserver {
    boolean onBackPressed();
}

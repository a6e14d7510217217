/*
 * The four home page change notices, as callbacks.
 */
package com.tuya.smart.homepage.api;

public interface HomepageServiceListener {

    void onRoomRelationChanged();

    void onCreateFamilySuccess();

    void onFamilyDevsChanged();

    void onNetChangedUpdateCache();
}

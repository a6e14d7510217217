/*
 * Relays home page events to one HomepageServiceListener. Each of the four event methods forwards
 * only while a listener is set, so events that arrive before setHomepageServiceListener or after
 * onDestroy are silently dropped.
 */
package com.tuya.smart.homepage.service;

import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;

/**
 * Open interface of Home page
 */
public class HomepageServiceImpl extends AbsHomepageService {

    private HomepageServiceListener listener;

    @Override
    public void onDestroy() {
        // Dropping the reference turns every later event into a no-op and frees the listener.
        listener = null;
    }

    public void setHomepageServiceListener(HomepageServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoomRelationChanged() {
        if (listener != null) {
            listener.onRoomRelationChanged();
        }
    }

    @Override
    public void onCreateFamilySuccess() {
        if (listener != null) {
            listener.onCreateFamilySuccess();
        }
    }

    @Override
    public void onFamilyDevsChanged() {
        if (listener != null) {
            listener.onFamilyDevsChanged();
        }
    }

    @Override
    public void onNetChangedUpdateCache() {
        if (listener != null) {
            listener.onNetChangedUpdateCache();
        }
    }

}

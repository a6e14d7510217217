/*
 * Listener contract whose single handler receives HomeChangeMessage instances.
 */
package com.tuya.sdk.home.event;

import unnamed.HomeChangeMessage;

public interface HomeChangeEvent {
    void onEventMainThread(HomeChangeMessage message);
}

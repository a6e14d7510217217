/*
 * Callback contract for receiving a FragmentRefreshModel refresh event.
 */
package com.tuya.smart.scene.ui.event;

import unnamed.FragmentRefreshModel;

public interface FragmentRefreshEvent {

    void onEvent(FragmentRefreshModel event);
}

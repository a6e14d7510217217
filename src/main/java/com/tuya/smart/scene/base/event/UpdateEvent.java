/*
 * Receives scene events in a method meant for the main thread.
 */
package com.tuya.smart.scene.base.event;

import unnamed.SceneEvent;

public interface UpdateEvent {
    void onEventMainThread(SceneEvent event);
}

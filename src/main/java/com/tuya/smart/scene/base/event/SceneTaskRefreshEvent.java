package com.tuya.smart.scene.base.event;

import unnamed.SceneTaskRefreshEventModel;

/**
 * Subscriber of SceneTaskRefreshEventModel on the SDK event bus, handled on the main thread.
 */
public interface SceneTaskRefreshEvent {
    void onEventMainThread(SceneTaskRefreshEventModel event);
}

package com.tuya.smart.scene.base.event;

import unnamed.ScenePageCloseEventModel;

/**
 * Subscriber of ScenePageCloseEventModel on the SDK event bus.
 */
public interface ScenePageCloseEvent {
    void onEvent(ScenePageCloseEventModel event);
}

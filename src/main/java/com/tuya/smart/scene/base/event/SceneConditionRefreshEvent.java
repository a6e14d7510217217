package com.tuya.smart.scene.base.event;

import unnamed.SceneConditionRefreshEventModel;

/**
 * Subscriber of SceneConditionRefreshEventModel on the SDK event bus.
 */
public interface SceneConditionRefreshEvent {
    void onEvent(SceneConditionRefreshEventModel event);
}

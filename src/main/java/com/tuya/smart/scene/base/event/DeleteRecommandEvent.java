package com.tuya.smart.scene.base.event;

import unnamed.DeleteRecommandEventModel;

/**
 * Subscriber of DeleteRecommandEventModel on the SDK event bus.
 */
public interface DeleteRecommandEvent {
    void onEvent(DeleteRecommandEventModel event);
}

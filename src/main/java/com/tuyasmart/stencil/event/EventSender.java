package com.tuyasmart.stencil.event;

import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

/**
 * Posts the app's UI events on the SDK event bus.
 */
public class EventSender extends BaseEventSender {

    /**
     * Asks the shown pages to refresh.
     */
    public static void sendUIUpdateRequest() {
        send(new UIUpdateEventModel());
    }
}

// Stand-in for the device cloud SDK's event sender base: posts on the SDK event bus.
package com.tuya.smart.android.base.event;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class BaseEventSender {
    public static void send(Object event) {
        TuyaSmartSdk.getEventBus().post(event);
    }
}

// Stand-in for the device cloud SDK's base holder: the application and the SDK event bus.
package com.tuya.smart.android.base;

import android.app.Application;

import com.tuya.smart.android.base.event.EventBus;

public class TuyaSmartSdk {
    private static Application sApplication;
    private static final EventBus sEventBus = new EventBus();

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static EventBus getEventBus() {
        return sEventBus;
    }
}

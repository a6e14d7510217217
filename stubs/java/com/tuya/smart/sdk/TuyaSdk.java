// Stand-in for the device cloud SDK's entry holder: application, event bus and the account's region.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.EventBus;
import com.tuya.smart.home.sdk.CloudState;

public class TuyaSdk {
    public static Application getApplication() {
        return TuyaSmartSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return TuyaSmartSdk.getEventBus();
    }

    /** An account registered outside region AY counts as foreign. */
    public static boolean isForeginAccount() {
        return !"AY".equals(CloudState.get().regionCode());
    }
}

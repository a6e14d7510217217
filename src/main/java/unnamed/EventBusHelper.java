package unnamed;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Registers screens and helpers on the app's event bus.
 */
public class EventBusHelper {
    public static void register(Object subscriber) {
        TuyaSdk.getEventBus().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        TuyaSdk.getEventBus().unregister(subscriber);
    }
}

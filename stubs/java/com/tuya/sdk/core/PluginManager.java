// Stand-in for the device cloud SDK's plugin registry: the SDK's own plugins by their API class.
package com.tuya.sdk.core;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPlugin;
import com.tuya.smart.camera.middleware.service.TuyaIPCPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final Map<Class<?>, Object> PLUGINS = new HashMap<>();

    static {
        PLUGINS.put(ITuyaHomePlugin.class, new ITuyaHomePlugin());
        PLUGINS.put(ITuyaDevicePlugin.class, new ITuyaDevicePlugin());
        PLUGINS.put(ITuyaUserPlugin.class, new ITuyaUserPlugin());
        // the app's @TuyaComponentsService components, as the SDK's component scan finds them
        PLUGINS.put(ITuyaIPCPlugin.class, new TuyaIPCPlugin());
    }

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> api) {
        return (T) PLUGINS.get(api);
    }
}

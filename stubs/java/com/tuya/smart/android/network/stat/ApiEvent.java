// Stand-in for the device cloud SDK's API statistics hub: each answered request is reported as {url, success, exception}.
// The in-memory cloud resolves no host names, so DNS listeners hear nothing.
package com.tuya.smart.android.network.stat;

import com.tuya.smart.android.network.api.IApiEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiEvent {
    private static final List<IApiEvent> API_EVENTS = new CopyOnWriteArrayList<>();
    private static final List<IApiEvent> DNS_EVENTS = new CopyOnWriteArrayList<>();

    public static void registerApiEvent(IApiEvent event) {
        API_EVENTS.add(event);
    }

    public static void registerDNSStatEvent(IApiEvent event) {
        DNS_EVENTS.add(event);
    }

    public static void report(String api, boolean success, String error) {
        Map<String, Object> stat = new HashMap<>();
        stat.put("url", api);
        stat.put("success", success);
        stat.put("exception", error);
        for (IApiEvent event : API_EVENTS) {
            if (success) {
                event.onSuccess(stat);
            } else {
                event.onFailure(stat);
            }
        }
    }
}

package com.tuya.smart.statsdk.api;

import com.tuya.smart.statsdk.intercept.ILinkInterceptor;

import java.util.Map;

/**
 * A link: points of one session from start to end, stored as one event when it ends.
 */
public interface LinkAnalysis {
    void startLink(String tag, Map<String, Object> point, Map<String, Object> data, Object sessionId, Long time);

    void appendLink(Map<String, Object> point, Map<String, Object> data, Object sessionId);

    void endLink(Map<String, Object> point, Map<String, Object> data, Object sessionId, ILinkInterceptor interceptor);
}

package com.tuya.smart.statsdk.intercept;

import java.util.Map;

/**
 * Sees (and may change) a link's attributes before the link is stored.
 */
public interface ILinkInterceptor {
    Map<String, Object> intercept(Map<String, Object> attributes);
}

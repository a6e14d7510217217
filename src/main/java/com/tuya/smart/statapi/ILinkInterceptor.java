package com.tuya.smart.statapi;

import java.util.Map;

/**
 * Sees a link's attributes when the link ends, before they are stored.
 */
public interface ILinkInterceptor {
    Map<String, Object> intercept(Map<String, Object> args);
}

package com.tuya.smart.event.stat.api;

import java.util.Map;

/**
 * The statistics store's form of a link interceptor.
 */
public interface ILinkInterceptorCallback {
    Map<String, Object> intercept(Map<String, Object> args);
}

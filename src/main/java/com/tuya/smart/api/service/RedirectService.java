/*
 * Abstract redirect service in which services are registered and found by id, URL interceptors are
 * registered, and redirectUrl reports its outcome to an InterceptorCallback.
 */
package com.tuya.smart.api.service;

import unnamed.AnalyticsEvent;
import unnamed.BaseService;

public abstract class RedirectService extends BaseService {

    public interface InterceptorCallback {
        void onError(String message); //redirect error

        void onRedirect(AnalyticsEvent event); // redirect success
    }

    public interface UrlInterceptor {
        /**
         * An interceptor receives the event together with a callback, so it can answer later
         * through onRedirect or onError.
         */
        void forUrlBuilder(AnalyticsEvent event, InterceptorCallback callback);
    }

    /**
     * register a service
     */
    public abstract void registerService(String serviceId, BaseService baseService);

    /**
     * find a service
     */
    public abstract BaseService findService(String serviceId);

    /**
     * register url interceptor
     */
    public abstract void registerUrlInterceptor(UrlInterceptor interceptor);

    /**
     * redirect url
     */
    public abstract void redirectUrl(AnalyticsEvent bus, InterceptorCallback callback);
}

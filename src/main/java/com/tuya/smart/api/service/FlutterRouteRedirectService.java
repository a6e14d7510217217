/*
 * Abstract service for registering and finding services by id, adding URL interceptors and
 * redirecting an AnalyticsEvent. Its own nested interceptor interfaces are empty; the methods take
 * RedirectService's interfaces instead.
 */
package com.tuya.smart.api.service;

import unnamed.AnalyticsEvent;
import unnamed.BaseService;

public abstract class FlutterRouteRedirectService extends BaseService {

    public interface InterceptorCallback {
    }

    public interface UrlInterceptor {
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
    public abstract void registerUrlInterceptor(RedirectService.UrlInterceptor interceptor);

    /**
     * redirect url
     */
    public abstract void redirectUrl(AnalyticsEvent bus, RedirectService.InterceptorCallback callback);
}

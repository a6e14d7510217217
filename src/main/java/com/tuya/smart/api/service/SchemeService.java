package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import unnamed.AnalyticsEvent;
import unnamed.BaseService;

/**
 * Routes either a URL with a Bundle and flags or an AnalyticsEvent. Listeners registered here
 * receive the stage codes from RouteEventListener.
 */
public abstract class SchemeService extends BaseService {
    /**
     * scheme
     */
    public abstract void setScheme(String scheme);

    /**
     * get scheme
     */
    public abstract String getAppScheme();

    /**
     * url valid
     */
    public abstract boolean isSchemeSupport(String url);

    /**
     * get mapping Activity
     */
    public abstract String getModuleClassByTarget(String target);

    /**
     * scheme special rsvp logic
     */
    public abstract void execute(Context context, String url, Bundle bundle, int flags);

    /**
     * url scheme jump
     */
    public abstract void execute(AnalyticsEvent bus);

    /**
     * send event
     */
    public abstract void sendEvent(String uri, Bundle bundle);

    /**
     * register routeEventListener
     */
    public abstract void registerRouteEventListener(RouteEventListener listener);
}

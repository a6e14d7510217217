package com.tuya.smart.api.service;

import unnamed.AnalyticsEvent;

/**
 * The index codes are listed on onRouteEvent. Only zero means success, and positive values come
 * before the activity.
 */
public interface RouteEventListener {

    /**
     * @param index -1:before interceptor; >0 :before activity; index=0: success ; -2:interceptor fail;-3: activity error;
     */
    void onRouteEvent(int index, AnalyticsEvent data);
}

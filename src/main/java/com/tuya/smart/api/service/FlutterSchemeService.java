/*
 * Abstract service that routes an AnalyticsEvent to a Flutter page and returns a boolean result.
 */
package com.tuya.smart.api.service;

import unnamed.AnalyticsEvent;
import unnamed.BaseService;

public abstract class FlutterSchemeService extends BaseService {

    /**
     * redirect to url
     */
    public abstract boolean routeFlutterPage(AnalyticsEvent event);

}

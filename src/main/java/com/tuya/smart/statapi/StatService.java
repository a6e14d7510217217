package com.tuya.smart.statapi;

import unnamed.BaseService;

/**
 * The app's usage statistics: events by name.
 */
public abstract class StatService extends BaseService {

    public abstract void event(String eventName);
}

/*
 * Event config entry: name is used to look up a module, and thread chooses whether sendEvent runs
 * its handler off the main thread.
 */
package com.tuya.smart.framework.config;

import unnamed.BaseConfigBean;

public class EventModule extends BaseConfigBean {
    public String name;
    public boolean thread;
}

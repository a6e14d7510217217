/*
 * Holds routing tables as public maps: a string-to-string service map, event names to EventModule
 * lists, and string-list maps for modules, pipeLine and pipeLindDeps.
 */
package com.tuya.smart.framework.config;

import java.util.List;
import java.util.Map;

import unnamed.BaseConfigBean;

/**
 * 存放路由相关数据表
 */
public class ModuleConfigModel extends BaseConfigBean {

    public Map<String, String> serviceMap;

    public Map<String, List<EventModule>> eventMap;

    public Map<String, List<String>> moduleMap;

    public Map<String, List<String>> pipeLine;

    public Map<String, List<String>> pipeLindDeps;

}

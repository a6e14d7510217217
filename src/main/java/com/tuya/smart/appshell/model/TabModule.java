/*
 * Config bean holding a list of TabConfig entries and a defaultSelect string.
 */
package com.tuya.smart.appshell.model;

import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

import unnamed.BaseConfigBean;

public class TabModule extends BaseConfigBean {

    public List<TabConfig> tabList;

    public String defaultSelect;
}

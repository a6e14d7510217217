/*
 * Config bean for one tab holding tabGetter, url, index and name; toString joins the fields with
 * no separator between them.
 */
package com.tuya.smart.appshell.config;

import unnamed.BaseConfigBean;

public class TabConfig extends BaseConfigBean {

    public String tabGetter;

    public String url;

    /**
     * 当前tab的位置
     */
    public int index;

    public String name;

    @Override
    public String toString() {
        return "tabGetter: " + tabGetter
                + "url: " + url
                + "index: " + index
                + "name: " + name;
    }
}

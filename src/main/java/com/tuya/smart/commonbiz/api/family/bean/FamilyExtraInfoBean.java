/*
 * Holds one string, defaultHome, read and written through a plain getter and setter.
 */
package com.tuya.smart.commonbiz.api.family.bean;

public class FamilyExtraInfoBean {
    private String defaultHome;

    public String getDefaultHome() {
        return defaultHome;
    }

    public void setDefaultHome(String defaultHome) {
        this.defaultHome = defaultHome;
    }
}

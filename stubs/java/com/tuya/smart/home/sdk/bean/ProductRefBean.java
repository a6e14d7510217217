// Stand-in for the device cloud SDK's product reference (a product id and when its texts last changed).
package com.tuya.smart.home.sdk.bean;

public class ProductRefBean {
    private String id;
    private long i18nTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getI18nTime() { return i18nTime; }
    public void setI18nTime(long i18nTime) { this.i18nTime = i18nTime; }
}

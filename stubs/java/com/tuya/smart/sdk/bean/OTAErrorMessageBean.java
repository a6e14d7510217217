// Stand-in for the device cloud SDK's firmware upgrade error text.
package com.tuya.smart.sdk.bean;

public class OTAErrorMessageBean {
    private String title;
    private String text;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}

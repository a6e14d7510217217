package com.tuya.smart.homepage.view.bean;

import java.io.Serializable;

/**
 * One sensor reading shown on a home card: an icon-font name and its text.
 */
public class SensorUIBean implements Serializable {
    private String icon;
    private String content;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

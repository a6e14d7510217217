package com.tuya.smart.camera.uiview.bean;

/**
 * A third-party control shown in a settings grid: its name, icon and the page it opens.
 */
public class ThirdControlBean {
    private String title;
    private String iconUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

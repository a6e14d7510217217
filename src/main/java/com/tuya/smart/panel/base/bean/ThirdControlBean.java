package com.tuya.smart.panel.base.bean;

/**
 * A third-party control shown on the device settings page: icon, name and the page it opens.
 */
public class ThirdControlBean {
    private String icon;
    private String remark;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

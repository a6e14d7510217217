/*
 * Plain holder filled through setters; SocialLoginAdapter reads its label, icon and content
 * description to build a button.
 */
package com.tuya.smart.login.base.bean;

/**
 * One social login button: label, icon, app key and secret, and the provider tag.
 */
public class SocialItemBean {
    private String info;
    /**
     * A drawable resource id shown above the label; 0 means no icon.
     */
    private int icon;
    private String key;
    private String secret;
    private String tag;
    private String contentDes;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContentDes() {
        return contentDes;
    }

    public void setContentDes(String contentDes) {
        this.contentDes = contentDes;
    }

    @Override
    public String toString() {
        // Only info and tag are printed; key, secret, icon and content description are left out.
        return "SocialItemBean{info='" + info + "', tag='" + tag + "'}";
    }
}

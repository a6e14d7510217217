/*
 * Plain holder of an offered app version, with a field and accessor pair per value and no checks;
 * Serializable, so it can travel through Java serialization, such as an Intent extra.
 */
package com.tuya.smart.upgrade.bean;

import java.io.Serializable;

/**
 * New app version offered by the "tuya.m.app.version.upgrade" API.
 */
public class UpdateBean implements Serializable {
    private String version;
    private String url;
    private String title;
    private String message;
    private int upgradeLevel;
    private String eTag;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    /**
     * The accessors keep the lower-case e of the field name as it stands.
     */
    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    @Override
    public String toString() {
        // Only version, url and upgradeLevel are printed; title, message and eTag are left out.
        return "UpdateBean{version=" + version + ", url=" + url + ", upgradeLevel=" + upgradeLevel + "}";
    }
}

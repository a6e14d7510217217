package com.tuya.smart.camera.middleware.cloud.bean;

/**
 * One service domain of the app (tuya.ia.app.domain.query); key "ipc" is cloud storage.
 */
public class CloudUrlBean {
    private String key;
    private String appDomain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }
}

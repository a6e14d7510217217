/*
 * Holds a firmware update's times, versions and description. These fields can only be filled
 * through the nested Builder, since the class has no setters for them. The cloud UpgradeInfoBean
 * is attached afterwards with setInfoBean. The Builder creates one instance up front and writes
 * straight into it.
 */
package com.tuya.smart.camera.devicecontrol.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * A firmware update offered for the camera, with the cloud's upgrade info it came from.
 */
public class CameraUpgradeInfoBean {
    private long lastUpgradeTime;
    private String currentVersion;
    private String version;
    private String desc;
    private long firmwareDeployTime;
    /**
     * This is not set by the Builder and stays null until setInfoBean is called.
     */
    private UpgradeInfoBean infoBean;

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public UpgradeInfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(UpgradeInfoBean infoBean) {
        this.infoBean = infoBean;
    }

    public static class Builder {
        /**
         * Created once per Builder, and every setter writes into it. So build() returns this same
         * object, and setter calls made after build() still change it.
         */
        private final CameraUpgradeInfoBean bean = new CameraUpgradeInfoBean();

        public Builder lastUpgradeTime(long lastUpgradeTime) {
            bean.lastUpgradeTime = lastUpgradeTime;
            return this;
        }

        public Builder currentVersion(String currentVersion) {
            bean.currentVersion = currentVersion;
            return this;
        }

        public Builder version(String version) {
            bean.version = version;
            return this;
        }

        public Builder desc(String desc) {
            bean.desc = desc;
            return this;
        }

        public Builder firmwareDeployTime(long firmwareDeployTime) {
            bean.firmwareDeployTime = firmwareDeployTime;
            return this;
        }

        /**
         * Nothing is validated or copied: unset fields stay null or 0, and calling build() twice
         * returns the same instance.
         */
        public CameraUpgradeInfoBean build() {
            return bean;
        }
    }
}

// Stand-in for the device cloud SDK's firmware info of one module of a device.
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
    /** 0 no upgrade, 1 upgrade available, 2 upgrading. */
    private int upgradeStatus;
    /** 0 offered, 2 forced, 3 checked only. */
    private int upgradeType;
    private int type;
    private String version;
    private String currentVersion;
    private String desc;
    private long lastUpgradeTime;
    private long firmwareDeployTime;

    public int getUpgradeStatus() { return upgradeStatus; }
    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    public int getUpgradeType() { return upgradeType; }
    public void setUpgradeType(int upgradeType) { this.upgradeType = upgradeType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public long getLastUpgradeTime() { return lastUpgradeTime; }
    public void setLastUpgradeTime(long lastUpgradeTime) { this.lastUpgradeTime = lastUpgradeTime; }
    public long getFirmwareDeployTime() { return firmwareDeployTime; }
    public void setFirmwareDeployTime(long firmwareDeployTime) { this.firmwareDeployTime = firmwareDeployTime; }
}

// Stand-in for the device cloud SDK's robot-vacuum map report.
package com.tuya.smart.android.sweeper.bean;

public class SweeperDataBean {
    private String devId;
    private String mapPath;
    private String routePath;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getMapPath() { return mapPath; }
    public void setMapPath(String mapPath) { this.mapPath = mapPath; }
    public String getRoutePath() { return routePath; }
    public void setRoutePath(String routePath) { this.routePath = routePath; }
}

// Stand-in for the device cloud SDK's extra info of a scene condition.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

public class ConditionExtraInfoBean implements Serializable {
    private String originTempUnit;
    private int dpScale;
    private String geotitle;
    private String members;
    private double latitude;
    private double longitude;

    public String getOriginTempUnit() { return originTempUnit; }
    public void setOriginTempUnit(String originTempUnit) { this.originTempUnit = originTempUnit; }
    public int getDpScale() { return dpScale; }
    public void setDpScale(int dpScale) { this.dpScale = dpScale; }
    public String getGeotitle() { return geotitle; }
    public void setGeotitle(String geotitle) { this.geotitle = geotitle; }
    public String getMembers() { return members; }
    public void setMembers(String members) { this.members = members; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}

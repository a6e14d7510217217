/*
 * This is a plain holder with no logic. Every field starts as null or 0 until something sets it,
 * and nothing here checks the values. The three electric fields are raw ints whose meaning comes
 * from whoever fills them. The snapshot is kept as a string exactly as given; this class does not
 * load or check it.
 */
package com.tuya.smart.ipc.station.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * One sub-camera row of the station: the device, its cached snapshot and its battery.
 */
public class StationSubDeviceBean {
    private DeviceBean deviceBean;
    /**
     * This string is stored and returned unchanged.
     */
    private String snapshot;
    private int electricValue;
    private int electricMode;
    private int electricReportCap;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public int getElectricValue() {
        return electricValue;
    }

    public void setElectricValue(int electricValue) {
        this.electricValue = electricValue;
    }

    public int getElectricMode() {
        return electricMode;
    }

    public void setElectricMode(int electricMode) {
        this.electricMode = electricMode;
    }

    public int getElectricReportCap() {
        return electricReportCap;
    }

    public void setElectricReportCap(int electricReportCap) {
        this.electricReportCap = electricReportCap;
    }
}

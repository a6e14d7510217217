/*
 * Carries one event's time span, text, picture address and picture flag, plus a locally used
 * selection status; it converts both ways with the panel's TimeBean, copying the five data fields.
 */
package com.tuya.smart.camera.middleware.cloud.bean;

import com.tuya.smart.ipc.panel.api.TimeBean;

/**
 * One detection event in cloud storage (tuya.m.ipc.storage.event.timerange.query): when, and
 * its picture.
 */
public class TimeRangeBean {
    private int startTime;
    private int endTime;
    private String describe;
    private String snapshotUrl;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    /**
     * 2 when the picture is encrypted with the device's cloud key.
     */
    private int v;
    /**
     * Starts unselected for every new bean; neither copyFrom nor parseToTimeBean touches it, so
     * selection survives copyFrom and is absent from the TimeBean.
     */
    private STATUS status = STATUS.UN_SELECT;

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    /**
     * Overwrites the data fields in place from the TimeBean's getters and leaves status as it was.
     */
    public void copyFrom(TimeBean timeBean) {
        startTime = timeBean.getStartTime();
        endTime = timeBean.getEndTime();
        describe = timeBean.getDescribe();
        snapshotUrl = timeBean.getSnapshotUrl();
        v = timeBean.getV();
    }

    /**
     * Builds a fresh TimeBean on each call, so changes to it do not flow back into this bean.
     */
    public TimeBean parseToTimeBean() {
        TimeBean timeBean = new TimeBean();
        timeBean.setStartTime(startTime);
        timeBean.setEndTime(endTime);
        timeBean.setDescribe(describe);
        timeBean.setSnapshotUrl(snapshotUrl);
        timeBean.setV(v);
        return timeBean;
    }

    public enum STATUS {
        SELECT,
        UN_SELECT,
    }
}

/*
 * Carries a timer being edited between screens as a Parcelable. The no-argument constructor fills
 * the timer with defaults, and the Parcel constructor restores the fields that writeToParcel
 * wrote. The AlarmTimerBean and the list of AlarmDpBean are passed through the parcel as fastjson
 * strings rather than as parcelables.
 */
package com.tuyasmart.stencil.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A timer being added (mode 0) or edited (mode 1), with the device or group it belongs to and the
 * data points it can set.
 */
public class AlarmTimerWrapperBean implements Parcelable {
    private int mode;
    private String devId;
    private long groupId;
    private AlarmTimerBean alarmTimerBean;
    private List<AlarmDpBean> dpBeans = new ArrayList<>();

    /**
     * A new timer starts at 08:00 with loops "0000000", status 1 and an empty JSON object as its
     * value.
     */
    public AlarmTimerWrapperBean() {
        alarmTimerBean = new AlarmTimerBean();
        alarmTimerBean.setTime("08:00");
        alarmTimerBean.setLoops("0000000");
        alarmTimerBean.setStatus(1);
        alarmTimerBean.setValue("{}");
    }

    /**
     * Reads in exactly the order writeToParcel writes (int, string, long, two JSON strings);
     * changing one side without the other misreads every later field.
     */
    protected AlarmTimerWrapperBean(Parcel in) {
        mode = in.readInt();
        devId = in.readString();
        groupId = in.readLong();
        // The timer and the data point list come back as fresh objects parsed from JSON, not as
        // the instances that were written.
        alarmTimerBean = JSON.parseObject(in.readString(), AlarmTimerBean.class);
        dpBeans = JSON.parseArray(in.readString(), AlarmDpBean.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeString(devId);
        dest.writeLong(groupId);
        dest.writeString(JSON.toJSONString(alarmTimerBean));
        // The list is written as a JSON array string, which the Parcel constructor parses back
        // into AlarmDpBean objects.
        dest.writeString(JSON.toJSONString(dpBeans));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel, as every Parcelable requires.
     */
    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public List<AlarmDpBean> getDpBeans() {
        return dpBeans;
    }

    public void setDpBeans(List<AlarmDpBean> dpBeans) {
        this.dpBeans = dpBeans;
    }
}

/*
 * Holds the month's recorded days as fastjson parses them from the reply, one two-digit day string
 * per entry.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Reply of queryRecordDaysByMonth: {"DataDays":["01","15"]}.
 */
public class MonthDays {
    /**
     * The annotation maps the reply's capitalised "DataDays" key onto this lower-case field.
     */
    @JSONField(name = "DataDays")
    private List<String> dataDays;

    public List<String> getDataDays() {
        return dataDays;
    }

    public void setDataDays(List<String> dataDays) {
        this.dataDays = dataDays;
    }
}

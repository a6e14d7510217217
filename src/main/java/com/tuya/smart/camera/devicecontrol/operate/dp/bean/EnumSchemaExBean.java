/*
 * Plain holder for an enum data point's property: a type string and the list of allowed values,
 * both set and read through accessors.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import java.util.List;

/**
 * The property of an enum data point: {"type":"enum","range":[...]}.
 */
public class EnumSchemaExBean {
    private String type;
    private List<Object> range;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Object> getRange() {
        return range;
    }

    public void setRange(List<Object> range) {
        this.range = range;
    }
}

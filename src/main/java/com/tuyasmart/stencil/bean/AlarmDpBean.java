package com.tuyasmart.stencil.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A data point a timer can set: its id and name, the values it can take (rangeKeys) with their
 * display names (rangeValues), and the index of the value chosen.
 */
public class AlarmDpBean {
    private String dpId;
    private String dpName;
    private List<Object> rangeKeys = new ArrayList<>();
    private List<String> rangeValues = new ArrayList<>();
    private int selected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}

/*
 * Plain holder filled through setters: the two device ids name the pair, and switches lists the
 * linked device's switches with their chosen state.
 */
package com.tuya.smart.panel.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * How a linked device follows the main one: which of its switches follow.
 */
public class LinkInfoBean {
    private String mainDevId;
    private String linkDevId;
    /**
     * Starts as an empty list, not null; setSwitches can replace it, null included.
     */
    private List<MenuSwitchBean> switches = new ArrayList<>();

    public String getMainDevId() {
        return mainDevId;
    }

    public void setMainDevId(String mainDevId) {
        this.mainDevId = mainDevId;
    }

    public String getLinkDevId() {
        return linkDevId;
    }

    public void setLinkDevId(String linkDevId) {
        this.linkDevId = linkDevId;
    }

    public List<MenuSwitchBean> getSwitches() {
        return switches;
    }

    public void setSwitches(List<MenuSwitchBean> switches) {
        this.switches = switches;
    }
}

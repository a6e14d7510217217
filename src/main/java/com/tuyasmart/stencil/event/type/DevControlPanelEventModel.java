package com.tuyasmart.stencil.event.type;

/**
 * Asks for the control panel of a device to be opened.
 */
public class DevControlPanelEventModel {
    private final String devId;

    public DevControlPanelEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}

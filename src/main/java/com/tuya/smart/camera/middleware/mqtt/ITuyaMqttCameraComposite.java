/*
 * Adds, removes and looks up child camera device controllers by device id.
 */
package com.tuya.smart.camera.middleware.mqtt;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceController;

public interface ITuyaMqttCameraComposite {

    void add(String devId);

    void remove(String devId);

    ITuyaMqttCameraDeviceController getChild(String devId);
}

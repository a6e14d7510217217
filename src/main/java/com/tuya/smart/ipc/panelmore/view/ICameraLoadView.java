package com.tuya.smart.ipc.panelmore.view;

/**
 * A settings screen that loads its values from the camera.
 */
public interface ICameraLoadView {
}

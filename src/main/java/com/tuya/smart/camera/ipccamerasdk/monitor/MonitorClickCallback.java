/*
 * Notified by Monitor when a tap lifts without moving.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

public interface MonitorClickCallback {
    void onClick();
}

/*
 * One-method hook for loading a library by its name.
 */
package com.tuya.smart.camera.ipccamerasdk;

public interface ITuyaLibLoader {
    void loadLibrary(String name);
}

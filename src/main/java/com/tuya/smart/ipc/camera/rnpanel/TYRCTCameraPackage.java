/*
 * Hands React Native one native module and two view managers, each built with the given React
 * context; every call makes new instances.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera panel's native module and its two video views (live P2P and cloud storage).
 */
public class TYRCTCameraPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TYRCTCameraManager(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package keeps no reference to the managers it returns.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new TYRCTCameraViewManager(reactContext));
        managers.add(new TYRCTTuyaCameraPlayerManager(reactContext));
        return managers;
    }
}

/*
 * Gives React Native the device panels' native modules and view managers. Five modules are always
 * registered. Two more come from the kookong service, and view managers come only from the two map
 * services, each looked up in ServiceManager by class name. With no map service registered,
 * createViewManagers returns an empty list.
 */
package com.tuya.smart.panel.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTAPMEventManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTAPMTrackManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTDownloadImageManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTLaserManager;
import com.tuya.smart.panelapi.AbsKookongService;
import com.tuya.smart.panelapi.AbsRNAMapService;
import com.tuya.smart.panelapi.AbsRNGoogleMapService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;

/**
 * The device panels' native modules and view managers; the air-conditioner and map plugins add
 * theirs when their services are registered.
 */
public class TuyaPanelReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TuyaFrescoModule(reactContext));
        modules.add(new TYRCTAPMEventManager(reactContext));
        modules.add(new TYRCTAPMTrackManager(reactContext));
        modules.add(new TYRCTDownloadImageManager(reactContext));
        modules.add(new TYRCTLaserManager(reactContext));
        // The lookup returns null when the service is not registered, which makes these two
        // modules optional.
        AbsKookongService kookong = (AbsKookongService) ServiceManager.getInstance().getService(AbsKookongService.class.getName());
        if (kookong != null) {
            // Both kookong modules are added together or not at all.
            modules.add(kookong.getKookongSdkManager(reactContext));
            modules.add(kookong.getBaseAcManager(reactContext));
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // The two map services are checked independently, so either, both or neither may add
        // managers, in this order.
        AbsRNAMapService aMap = (AbsRNAMapService) ServiceManager.getInstance().getService(AbsRNAMapService.class.getName());
        if (aMap != null) {
            managers.addAll(aMap.getAMapManagers(reactContext));
        }
        AbsRNGoogleMapService googleMap = (AbsRNGoogleMapService) ServiceManager.getInstance().getService(AbsRNGoogleMapService.class.getName());
        if (googleMap != null) {
            managers.addAll(googleMap.getGoogleMapManagers(reactContext));
        }
        return managers;
    }
}

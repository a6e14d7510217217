/*
 * Abstract service whose subclasses return the React Native view managers for Google Maps, given a
 * React context.
 */
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collection;

import unnamed.BaseService;

public abstract class AbsRNGoogleMapService extends BaseService {
    public abstract Collection<? extends ViewManager> getGoogleMapManagers(ReactApplicationContext reactContext);
}

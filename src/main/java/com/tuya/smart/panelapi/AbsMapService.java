/*
 * Abstract service declaring two package-private factories, one per map provider, that return the
 * React Native view managers for a React context.
 */
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collection;

import unnamed.BaseService;

public abstract class AbsMapService extends BaseService {

    abstract Collection<? extends ViewManager> getAMapManagers(ReactApplicationContext reactContext);

    abstract Collection<? extends ViewManager> getGoogleMapManagers(ReactApplicationContext reactContext);
}

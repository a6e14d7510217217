/*
 * Abstract service whose subclasses build two React Native native modules for a given React
 * application context.
 */
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import unnamed.BaseService;

/**
 * 空调插件
 */

public abstract class AbsKookongService extends BaseService {

    public abstract NativeModule getKookongSdkManager(ReactApplicationContext context);

    public abstract NativeModule getBaseAcManager(ReactApplicationContext context);
}

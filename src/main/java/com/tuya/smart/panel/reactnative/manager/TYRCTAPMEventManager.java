/*
 * Exposes one JavaScript-callable method that forwards a named event and its converted attribute
 * map to the statistics service fetched from ServiceManager when the module is built.
 */
package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.statapi.StatService;

import unnamed.ServiceManager;
import unnamed.ResultUtil;

public class TYRCTAPMEventManager extends ReactContextBaseJavaModule {

  private StatService mStatService;

  public TYRCTAPMEventManager(ReactApplicationContext reactContext) {
    super(reactContext);
    mStatService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
  }

  @Override
  public String getName() {
    return "TYRCTAPMEventManager";
  }


  @ReactMethod
  public void event(String eventName, ReadableMap attributes) {
    // The service is looked up only once, so if it was absent then, every event is silently
    // dropped.
    if (mStatService != null) {
      mStatService.eventObjectMap(eventName, ResultUtil.convert(attributes));
    }
  }

}

/*
 * Bridges JavaScript begin, track and end calls for a timed event to the statistics service
 * fetched once in the constructor. The eventId ties the three calls together, and both attribute
 * maps pass through ResultUtil.convert. Every call does nothing when the service was not found.
 */
package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.statapi.StatService;

import unnamed.ServiceManager;
import unnamed.ResultUtil;

public class TYRCTAPMTrackManager extends ReactContextBaseJavaModule {
    private StatService mStatService;

    public TYRCTAPMTrackManager(ReactApplicationContext reactContext) {
        super(reactContext);
        ServiceManager instance = ServiceManager.getInstance();
        mStatService = (StatService) instance.getService(StatService.class.getName());
    }

    @Override
    public String getName() {
        return "TYRCTAPMTrackManager";
    }


    @ReactMethod
    public void beginEvent(String eventType, ReadableMap trackAttr, ReadableMap attprops, String eventId) {
        if (mStatService != null) {
            // Only this call forwards eventType, together with the eventId that the later track
            // and end calls reuse.
            mStatService.beginEvent(eventType, eventId, ResultUtil.convert(trackAttr), ResultUtil.convert(attprops));
        }
    }

    @ReactMethod
    public void trackEvent(String eventType, ReadableMap trackAttr, ReadableMap attprops, String eventId) {
        if (mStatService != null) {
            // eventType is accepted here but not passed on, so the service identifies the event by
            // eventId alone.
            mStatService.trackEvent(eventId, ResultUtil.convert(trackAttr), ResultUtil.convert(attprops));
        }
    }

    @ReactMethod
    public void endEvent(String eventType, ReadableMap trackAttr, ReadableMap attprops, String eventId) {
        if (mStatService != null) {
            mStatService.endEvent(eventId, ResultUtil.convert(trackAttr), ResultUtil.convert(attprops));
        }
    }
}

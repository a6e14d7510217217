package com.tuya.smart.pushcenter.error;

import com.tuya.smart.statsdk.AnalysisManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatManager;

/**
 * Stores a push failure as an error log of the statistics (its id is the error code).
 */
public class PushExceptionStatHelper {

    public static void statException(String errorCode, String message, Map<String, String> extra) {
        if (!StatManager.getInstance().isOpen()) {
            return;
        }
        Map<String, String> attributes = new HashMap<>();
        if (extra != null) {
            attributes.putAll(extra);
        }
        attributes.put("message", message);
        AnalysisManager.event(errorCode, attributes, true);
    }
}

/*
 * Logger the host supplies through ApiProvider.getLog: one tagged message per call.
 */
package com.tuya.smart.statsdk.utils;

public interface Log {
    void log(String tag, String message);
}

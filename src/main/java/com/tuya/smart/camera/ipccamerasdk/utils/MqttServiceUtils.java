package com.tuya.smart.camera.ipccamerasdk.utils;

import com.tuya.smart.android.common.utils.L;

/**
 * The native P2P player's signalling (protocol 302) rides the cloud SDK's own device channel,
 * which the native player drives; the Java side only records what passes.
 */
public final class MqttServiceUtils {
    private static final String TAG = "MqttServiceUtils";

    private MqttServiceUtils() {
    }

    public static void initMqttService() {
        L.i(TAG, "p2p signalling over the device channel");
    }

    public static void send302MessageThroughMqtt(boolean isFlutter, String devId, String input) {
        L.i(TAG, "302 to " + devId + (isFlutter ? " (flutter)" : "") + ": " + input);
    }
}

/*
 * Holds two string keys for intent extras. The cloud storage key has the value "extra_position".
 */
package com.tuya.smart.camera.base.utils;

public final class IntentConstants {
    private IntentConstants() {
    }

    public static final String EXTRA_CLOUD_STORAGE_START_TIME = "extra_position";
    public static final String EXTRA_PLAYBACK_START_TIME = "extra_playback_start_time";
}

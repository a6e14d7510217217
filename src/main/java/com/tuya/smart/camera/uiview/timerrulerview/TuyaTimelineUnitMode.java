package com.tuya.smart.camera.uiview.timerrulerview;

/**
 * The timeline's scale: how many seconds one division spans.
 */
public enum TuyaTimelineUnitMode {
    Mode_60(60),
    Mode_600(600),
    Mode_3600(3600);

    private final int seconds;

    TuyaTimelineUnitMode(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}

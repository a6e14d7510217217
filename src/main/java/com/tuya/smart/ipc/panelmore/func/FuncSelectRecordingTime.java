package com.tuya.smart.ipc.panelmore.func;

import java.util.Arrays;
import java.util.List;

/**
 * The recording durations after an alarm; the ipc_recording_time data point holds an index into
 * this list.
 */
public final class FuncSelectRecordingTime {

    private FuncSelectRecordingTime() {
    }

    public static List<String> getRangeValueList() {
        return Arrays.asList("10s", "20s", "30s", "60s");
    }
}

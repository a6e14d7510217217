package com.tuya.smart.ipc.panelmore.func;

import java.util.Arrays;
import java.util.List;

/**
 * The PIR alarm intervals; the pir_alarm_interval data point holds an index into this list.
 */
public final class FuncSelectAlarmInterval {

    private FuncSelectAlarmInterval() {
    }

    public static List<String> getRangeValueList() {
        return Arrays.asList("10s", "30s", "1min", "3min", "5min");
    }
}

// Stand-in for the Litho template engine's configuration: its logger and the monitor that hears about
// failed and successful template pages (by default both go to the log).
package com.tuya.smart.litho.mist.api;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

public class Config {
    private static final String TAG = "MIST-MONITOR";

    public interface Logger {
        void log(int priority, String message, Throwable throwable);
    }

    public interface Monitor {
        void monitor(String type, String bizType, String subType, Map params, String extra);

        void monitor(String type, String subType, String extra, Map params);
    }

    private Monitor mMonitor = new Monitor() {
        @Override
        public void monitor(String type, String bizType, String subType, Map params, String extra) {
            L.i(TAG, type + " " + bizType + " " + subType + " " + params + " " + extra);
        }

        @Override
        public void monitor(String type, String subType, String extra, Map params) {
            L.i(TAG, type + " " + subType + " " + extra + " " + params);
        }
    };

    public Monitor getMonitor() {
        return mMonitor;
    }

    public void setMonitor(Monitor monitor) {
        mMonitor = monitor;
    }
}

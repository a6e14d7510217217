/*
 * Hands out a new builder for each kind of log entry. On commit, each builder turns its fields
 * into one tagged text line and queues it through DotDog, so the file write happens later on the
 * log's own thread. The logcat builder instead reads the system log at commit time, on the
 * caller's thread, and queues the text through DotDog's separate logcat path.
 */
package com.tuya.loguploader.builder;

import android.content.Context;

import com.tuya.loguploader.api.builder.TuyaLogBuilder;
import com.tuya.loguploader.init.DotDog;

import unnamed.Utils;

/**
 * Builders of the log's entries: crashes, the system log, the app's log lines and network
 * requests.
 */
public class DotDogBuilder {

    public static CrashBuilder crashBuilder(Context context) {
        return new CrashBuilder();
    }

    public static LogcatBuilder logcatBuilder(Context context) {
        return new LogcatBuilder();
    }

    public static TuyaLogBuilder tuyaLogBuilder(Context context) {
        return new TuyaLogBuilder();
    }

    public static NetworkBuilder networkBuilder(Context context) {
        return new NetworkBuilder();
    }

    public static class CrashBuilder {
        private String stack;

        public CrashBuilder stack(String stack) {
            this.stack = stack;
            return this;
        }

        public void commit() {
            DotDog.write("[crash] " + stack);
        }
    }

    public static class LogcatBuilder {
        public void commit() {
            String logcat = Utils.readLogcat();
            // An empty read queues nothing, so no blank logcat entry is written.
            if (!logcat.isEmpty()) {
                DotDog.writeLogcat(logcat);
            }
        }
    }

    public static class NetworkBuilder {
        private String url;
        private String networkType;
        private boolean success;
        private String error;

        public NetworkBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NetworkBuilder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public NetworkBuilder success(boolean success) {
            this.success = success;
            return this;
        }

        public NetworkBuilder error(String error) {
            this.error = error;
            return this;
        }

        public void commit() {
            // Example: url "/a", type "wifi", success false and error "timeout" give "[network] /a
            // wifi failed timeout"; unset fields print as null.
            DotDog.write("[network] " + url + " " + networkType + " " + (success ? "ok" : "failed " + error));
        }
    }
}

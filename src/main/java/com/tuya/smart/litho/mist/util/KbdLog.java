/*
 * Static logging entry points for the SDK. Each message is sent with an android.util.Log priority
 * to a lazily created DefaultLogger, which writes through L under the tag MIST-SDK. Only ERROR
 * output includes a throwable's stack trace. ASSERT throws in debug mode and is otherwise logged
 * as ERROR.
 */
package com.tuya.smart.litho.mist.util;

import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.litho.mist.api.Config;
import com.tuya.smart.litho.mist.api.MistCore;

public class KbdLog {
    static Config.Logger sLogger;

    /**
     * Priorities outside the six Log constants fall through the switch and are dropped. A
     * throwable passed with VERBOSE to WARN is ignored.
     */
    static class DefaultLogger implements Config.Logger {

        @Override
        public void log(int priority, String message, Throwable throwable) {
            switch (priority) {
                case Log.VERBOSE:
                    L.v(TAG, message);
                    break;
                case Log.DEBUG:
                    L.d(TAG, message);
                    break;
                case Log.INFO:
                    L.i(TAG, message);
                    break;
                case Log.WARN:
                    L.w(TAG, message);
                    break;
                case Log.ERROR:
                    // When a throwable is given, its stack trace is appended on a new line after
                    // the message.
                    L.e(TAG, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
                    break;
                case Log.ASSERT:
                    // When MistCore reports debug mode, an assertion fails hard. Otherwise it is
                    // re-dispatched as ERROR, keeping the throwable.
                    if (MistCore.getInstance().isDebug()) {
                        throw new RuntimeException(message, throwable);
                    } else {
                        log(Log.ERROR, message, throwable);
                    }
                    break;
            }
        }
    }

    final static String TAG = "MIST-SDK";

    /**
     * Creates sDefaultLogger on first use and returns that same instance on later calls.
     */
    static Config.Logger getLogger() {
        if (sDefaultLogger == null) {
            sDefaultLogger = new DefaultLogger();
        }
        return sDefaultLogger;
    }

    public static void v(String msg) {
        getLogger().log(Log.VERBOSE, msg, null);
    }

    public static void d(String msg) {
        getLogger().log(Log.DEBUG, msg, null);
    }

    public static void i(String msg) {
        getLogger().log(Log.INFO, msg, null);
    }

    public static void w(String msg) {
        getLogger().log(Log.WARN, msg, null);
    }

    public static void e(String msg) {
        getLogger().log(Log.ERROR, msg, null);
    }

    /**
     * Only this overload forwards a throwable, which the ERROR branch turns into a stack trace.
     */
    public static void e(String msg, Throwable error) {
        getLogger().log(Log.ERROR, msg, error);
    }

    static Config.Logger sDefaultLogger;
}

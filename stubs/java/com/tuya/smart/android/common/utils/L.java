// Stand-in for the device cloud SDK's logger: writes to android.util.Log and hands each line to the SDK's log interceptor.
package com.tuya.smart.android.common.utils;

import android.util.Log;

import com.tuya.smart.android.common.utils.log.ILogInterception;

public class L {
    private static int sInterceptLevel = Log.ASSERT + 1;
    private static ILogInterception sInterception;

    public static void setLogInterception(int level, ILogInterception interception) {
        sInterceptLevel = level;
        sInterception = interception;
    }

    public static boolean getLogStatus() {
        return true;
    }

    private static void out(int level, String tag, String msg, Throwable t) {
        Log.println(level, tag, t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t));
        ILogInterception interception = sInterception;
        if (interception != null && level >= sInterceptLevel) {
            interception.log(level, tag, msg);
        }
    }

    public static void v(String tag, String msg) { out(Log.VERBOSE, tag, msg, null); }
    public static void d(String tag, String msg) { out(Log.DEBUG, tag, msg, null); }
    public static void i(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void w(String tag, String msg) { out(Log.WARN, tag, msg, null); }
    public static void e(String tag, String msg) { out(Log.ERROR, tag, msg, null); }
    public static void d(String tag, String msg, Throwable t) { out(Log.DEBUG, tag, msg, t); }
    public static void i(String tag, String msg, Throwable t) { out(Log.INFO, tag, msg, t); }
    public static void w(String tag, String msg, Throwable t) { out(Log.WARN, tag, msg, t); }
    public static void e(String tag, String msg, Throwable t) { out(Log.ERROR, tag, msg, t); }

    public static void logInLocal(String msg) { out(Log.INFO, "Local", msg, null); }
    public static void logInLocal(String tag, String msg) { out(Log.INFO, tag, msg, null); }
    public static void logServer(String key, String json) { out(Log.INFO, "Server", key + ": " + json, null); }
}

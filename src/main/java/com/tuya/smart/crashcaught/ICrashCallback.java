package com.tuya.smart.crashcaught;

/**
 * Hears of a caught crash: the report file written (or null), a note when the file could not be
 * written, and the report text.
 */
public interface ICrashCallback {
    void onResult(String logPath, String emergency, String crashInfo);
}

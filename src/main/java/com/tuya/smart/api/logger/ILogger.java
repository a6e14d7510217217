/*
 * Logging contract with verbose, info, warning and debug levels taking a key and tag, plus
 * throwable overloads for verbose and info.
 */
package com.tuya.smart.api.logger;

public interface ILogger {

    void logVerbose(String key, String tag);

    void logVerbose(String key, String tag, Throwable throwable);

    void logInfo(String key, String tag);

    void logInfo(String key, String tag, Throwable throwable);

    void logWarning(String key, String tag);

    void logDebug(String key, String tag);

}

/*
 * Logging calls of the statistics store: crashes, errors, events with string or object attributes,
 * and page views named by activity.
 */
package com.tuya.smart.statsdk.api;

import java.util.Map;

public interface EventAnalysis {
    void logCrashStrings(Map<String, String> attributes);

    void logErrorStrings(String eventId, Map<String, String> attributes);

    void logEvent(String eventId, Map<String, Object> attributes);

    void logEventStrings(String eventId, Map<String, String> attributes);

    void logPageView(String activityName, Map<String, Object> attributes);
}

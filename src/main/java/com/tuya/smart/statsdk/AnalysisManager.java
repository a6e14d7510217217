package com.tuya.smart.statsdk;

import android.content.Context;

import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;
import com.tuya.smart.statsdk.report.UploadCoreImpl;

import java.util.Map;

/**
 * Entry of the statistics store: holds the host's ApiProvider, starts and stops the uploader, and
 * logs events and errors.
 */
public class AnalysisManager {
    private static Context sContext;
    private static ApiProvider sApiProvider;

    public static void init(Context context, ApiProvider apiProvider) {
        sContext = context.getApplicationContext();
        sApiProvider = apiProvider;
        UploadCoreImpl.getInstance().start();
    }

    public static void destroy() {
        UploadCoreImpl.getInstance().stop();
        if (sApiProvider != null) {
            sApiProvider.onDestroy();
        }
    }

    public static ApiProvider getApiProvider() {
        return sApiProvider;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Logs an event, or an error log when error is true.
     */
    public static void event(String eventId, Map<String, String> attributes, boolean error) {
        if (error) {
            EventAnalysisImpl.getInstance().logErrorStrings(eventId, attributes);
        } else {
            EventAnalysisImpl.getInstance().logEventStrings(eventId, attributes);
        }
    }

    /**
     * Uploads the stored logs now.
     */
    public static void flush() {
        UploadCoreImpl.getInstance().requestUpload(true);
    }
}

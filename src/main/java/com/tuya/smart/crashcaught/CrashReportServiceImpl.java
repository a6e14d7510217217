/*
 * Writes caught exceptions and error logs as statistics events, sets up TuyaCrash with the
 * application, and registers a callback that logs each Java crash's text. The crash-log queries
 * read TuyaCrash's log directory. Every recording path checks StatManager's open flag first, so
 * nothing is stored or queued while statistics are off. ininCaughtExceptionHandler calls initBugly
 * itself, so the crash catcher is initialized before its callback is registered.
 */
package com.tuya.smart.crashcaught;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.DebugConfig;
import unnamed.ServiceManager;
import unnamed.StatManager;

/**
 * Crash reports through the app's crash catcher and statistics: caught exceptions and error logs
 * are stored as error entries, crashes as crash entries.
 */
public class CrashReportServiceImpl extends CrashReportService {

    @Override
    public void postCatchedException(Throwable ex) {
        // Log.getStackTraceString turns the throwable into its full stack trace text, including
        // its causes.
        error("caught_exception", Log.getStackTraceString(ex));
    }

    @Override
    public void postELog(String log) {
        error("error_log", log);
    }

    /**
     * Shared by both error paths: the text always goes under the "message" key, and only the event
     * id tells the two paths apart.
     */
    private static void error(String eventId, String text) {
        // While statistics are off the text is dropped, not kept for later.
        if (StatManager.getInstance().isOpen()) {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("message", text);
            AnalysisManager.event(eventId, attributes, true);
        }
    }

    @Override
    public void initBugly() {
        TuyaCrash.init(ServiceManager.getApplication());
    }

    /**
     * Crashes of the process are stored as crash entries of the statistics.
     */
    @Override
    public void ininCaughtExceptionHandler() {
        // Initializes the crash catcher before registering the callback on it.
        initBugly();
        TuyaCrash.registerJavaCrashCallback(new ICrashCallback() {
            @Override
            public void onResult(String logPath, String emergency, String crashInfo) {
                // The flag is read when a crash happens, not at registration, so a later change to
                // statistics still applies.
                if (StatManager.getInstance().isOpen()) {
                    Map<String, String> attributes = new HashMap<>();
                    // Only the report text is forwarded; logPath and emergency are not used.
                    attributes.put("stack", crashInfo);
                    EventAnalysisImpl.getInstance().logCrashStrings(attributes);
                }
            }
        });
    }

    /**
     * Whether more than index crash reports are kept.
     */
    @Override
    public boolean existExceptionRecord(Context context, int index) {
        // An empty log directory setting gives null, and File.list also gives null when the path
        // is not a readable directory. Example: with 3 files kept, index 2 gives true and index 3
        // gives false.
        String[] reports = TextUtils.isEmpty(TuyaCrash.INSTANCE.getLogDir()) ? null : new File(TuyaCrash.INSTANCE.getLogDir()).list();
        return reports != null && reports.length > index;
    }

    @Override
    public void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK drops the
        // existing task so the launch activity starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean showCrashSwitch() {
        // The crash switch appears only when DebugConfig.isDebug is set.
        return DebugConfig.isDebug;
    }

    @Override
    public boolean buglyOpen() {
        // The crash catcher counts as open exactly when TuyaCrash reports a non-empty log
        // directory.
        return !TextUtils.isEmpty(TuyaCrash.INSTANCE.getLogDir());
    }
}

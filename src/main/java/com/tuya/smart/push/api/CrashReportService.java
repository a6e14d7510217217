/*
 * Abstract crash-reporting contract. It covers posting caught exceptions and log text,
 * initialising reporting and an exception handler, checking an indexed exception record,
 * restarting the app and two boolean switches.
 */
package com.tuya.smart.push.api;

import android.content.Context;

import unnamed.BaseService;

public abstract class CrashReportService extends BaseService {
    public abstract void postCatchedException(Throwable ex);
    public abstract void postELog(String log);
    public abstract void initBugly();
    public abstract void ininCaughtExceptionHandler();
    public abstract boolean existExceptionRecord(Context context, int index);
    public abstract void restartApp(Context context);
    public abstract boolean showCrashSwitch();
    public abstract boolean buglyOpen();
}

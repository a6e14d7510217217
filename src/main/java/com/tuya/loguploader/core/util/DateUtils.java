/*
 * Formats the current local time as compact stamps: the date as yyyyMMdd, the date 24 hours back
 * in the same form, and the time as HHmmss, all with Locale.US digits.
 */
package com.tuya.loguploader.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static String getPreviousDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - DAY));
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }
}

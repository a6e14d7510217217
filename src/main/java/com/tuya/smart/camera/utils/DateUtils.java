package com.tuya.smart.camera.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    private DateUtils() {
    }

    /**
     * The date text in pattern, or null when it does not match.
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The pattern of the day texts the camera screens show and parse.
     */
    public static String getDatePattern() {
        return "yyyy-MM-dd";
    }

    /**
     * Milliseconds of the date text in pattern, read in timeZone; 0 when it does not match.
     */
    public static long dateToStemp(String text, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String parseDateToString(long timeInMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * The day, "yyyy-MM-dd".
     */
    public static String parseDateToString(long timeInMillis) {
        return parseDateToString(timeInMillis, getDatePattern());
    }

    /**
     * The time of day, "HH:mm".
     */
    public static String parseDateMinuteToString(long timeInMillis) {
        return parseDateToString(timeInMillis, "HH:mm");
    }

    /**
     * The time of day with seconds, "HH:mm:ss".
     */
    public static String timeFormat(long timeInMillis) {
        return parseDateToString(timeInMillis, "HH:mm:ss");
    }

    public static boolean is24hoursModel(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}

/*
 * Converts a time zone ID into a signed "hours:minutes" offset string, reading the raw offset from
 * android.icu on API 24 and above and from java.util otherwise.
 */
package com.tuya.smart.camera.middleware.cloud;

import android.os.Build;

import java.util.Locale;
import java.util.SimpleTimeZone;

public class TimeZoneUtils {

    public static String getTimeZoneByRawOffset(int rawOffset) {
        String GMTSign = (rawOffset >= 0 ? "+" : "");
        // Example: 19800000 ms gives hour 5 and min 30, so "+05:30"; 0 gives "+00:00", and
        // -18000000 gives "-05:00" because the sign comes from the formatted hour.
        int hour = rawOffset / 1000 / 3600;
        int min = (rawOffset - hour * 1000 * 3600) / 1000 / 60;
        return GMTSign + String.format(Locale.getDefault(), "%02d:%02d", hour, min);
    }

    public static String getTimezoneGCMById(String timeZoneId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getTimeZoneByRawOffset(android.icu.util.TimeZone.getTimeZone(timeZoneId).getRawOffset());
        } else {
            return getTimeZoneByRawOffset(SimpleTimeZone.getTimeZone(timeZoneId).getRawOffset());
        }
    }
}

package com.tuya.smart.cmera.uiview.calendar;

import java.util.Locale;

/**
 * Time texts of the record lists.
 */
public class CalendarManager2 {

    /**
     * A length in seconds as "mm:ss", or "HH:mm:ss" from an hour on: 75 gives "01:15".
     */
    public static String changeSecond(int seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * Reads the system 12/24-hour setting, turns a loops string into short weekday names, and collects
 * the current clock and time zone for crash reports.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import com.tuya.smart.panel.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Clock and repeat-day texts of timers.
 */
public class AlarmTimeFormatUtil {
    /**
     * Index 0 is Sunday and 6 is Saturday, matching the positions in a loops string.
     */
    private static final int[] DAYS = {R.string.panel_sunday_short, R.string.panel_monday_short, R.string.panel_tuesday_short,
            R.string.panel_wednesday_short, R.string.panel_thursday_short, R.string.panel_friday_short, R.string.panel_saturday_short};

    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * The days of a 7-flag loops string (Sunday first), e.g. "0101000" gives "Mon Wed".
     */
    public static String getRepeatText(Context context, String loops) {
        StringBuilder text = new StringBuilder();
        // Reads at most seven characters and stops early on a shorter string; null or empty loops
        // give "", and an all-'0' string gives "" as well.
        for (int i = 0; loops != null && i < loops.length() && i < DAYS.length; i++) {
            if (loops.charAt(i) == '1') {
                // Names are separated by single spaces, with none before the first.
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(context.getString(DAYS[i]));
            }
        }
        return text.toString();
    }

    public static String formatLoops(Context context, String loops) {
        // Returns the same text as getRepeatText.
        return getRepeatText(context, loops);
    }

    /**
     * The phone's clock and time zone, as attached to crash reports.
     */
    public static Map<String, Object> getTimeInfo() {
        Map<String, Object> info = new HashMap<>();
        // Wall-clock milliseconds since the epoch, plus the default zone's ID string.
        info.put("time", System.currentTimeMillis());
        info.put("timeZone", TimeZone.getDefault().getID());
        return info;
    }
}

package unnamed;

import android.content.Context;

import com.tuya.smart.uispecs.R;

import java.util.Locale;

/**
 * "HH:mm" texts of a start/end period between the 24-hour and the 12-hour clock (mode 0 AM, 1 PM),
 * and the note shown when the period ends on the next day.
 */
public class PeriodTimeFormatter {

    /**
     * "00:30" gives "12:30" and "13:05" gives "01:05".
     */
    public static String to12Hour(String time24) {
        String[] parts = time24.split(":");
        int hour = Integer.parseInt(parts[0]) % 12;
        return String.format(Locale.US, "%02d:%s", hour == 0 ? 12 : hour, parts[1]);
    }

    /**
     * Mode 0 (AM) with "12:30" gives "00:30"; mode 1 (PM) with "01:05" gives "13:05".
     */
    public static String to24Hour(int mode, String time12) {
        String[] parts = time12.split(":");
        int hour = Integer.parseInt(parts[0]) % 12 + (mode == 1 ? 12 : 0);
        return String.format(Locale.US, "%02d:%s", hour, parts[1]);
    }

    /**
     * The next-day note when the end is not after the start, else an empty text.
     */
    public static String getDayText(Context context, boolean is12Hour, int startMode, int endMode, String start, String end) {
        if (is12Hour) {
            start = to24Hour(startMode, start);
            end = to24Hour(endMode, end);
        }
        return end.compareTo(start) <= 0 ? context.getString(R.string.uispecs_timer_next_day) : "";
    }
}

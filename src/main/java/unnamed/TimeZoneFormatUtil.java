package unnamed;

import java.util.Locale;
import java.util.TimeZone;

/**
 * A time zone id as its offset from GMT, e.g. "Europe/Berlin" gives "GMT+01:00".
 */
public class TimeZoneFormatUtil {
    public static String formatTimeZone(String timeZoneId) {
        int minutes = TimeZone.getTimeZone(timeZoneId).getRawOffset() / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}

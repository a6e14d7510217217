package unnamed;

import android.content.Context;

import com.tuya.smart.scene.R;

/**
 * Scene time texts: a seconds count as h/m/s, and the "next day" mark of a period ending before
 * it starts.
 */
public class TimeFormatUtils {

    public static String formatTime(Context context, int seconds) {
        StringBuilder builder = new StringBuilder();
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            builder.append(hours).append(context.getString(R.string.scene_time_unit_hour));
        }
        if (minutes > 0) {
            builder.append(minutes).append(context.getString(R.string.scene_time_unit_minute));
        }
        if (seconds % 60 > 0 || builder.length() == 0) {
            builder.append(seconds % 60).append(context.getString(R.string.scene_time_unit_second));
        }
        return builder.toString();
    }

    /**
     * "HH:mm" start and end; an end not after the start falls on the next day.
     */
    public static String getPeriodSuffix(Context context, String start, String end) {
        return end.compareTo(start) <= 0 ? context.getString(R.string.scene_next_day) : "";
    }
}

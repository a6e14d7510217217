/*
 * Preference key under which the app's start time is stored.
 */
package unnamed;

public class StatKeys {
    public static final String KEY_START_TIME = "stat_start_time";
}

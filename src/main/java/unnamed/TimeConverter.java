package unnamed;

/**
 * Splits a number of seconds into hours, minutes and seconds, and joins them again.
 */
public class TimeConverter {

    public static int[] splitTime(int seconds) {
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }

    public static int joinTime(int[] time) {
        return time[0] * 3600 + time[1] * 60 + time[2];
    }
}

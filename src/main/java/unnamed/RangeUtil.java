package unnamed;

/**
 * Maps a data point value between its range [min, max] and a 0..100 (or 1..100) percent scale.
 */
public class RangeUtil {

    public static int clamp(float value, int min, int max) {
        return (int) Math.max(min, Math.min(max, value));
    }

    public static int valueToPercent(int value, int min, int max) {
        return max == min ? 0 : Math.round((value - min) * 100f / (max - min));
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        return max == min ? 1 : 1 + Math.round((value - min) * 99f / (max - min));
    }

    /**
     * Picker index (percent) of a value.
     */
    public static int percentToIndex(int value, int min, int max) {
        return valueToPercent(value, min, max);
    }

    /**
     * Picker index (percent from 1) of a value.
     */
    public static int enumToIndex(int value, int min, int max) {
        return valueToPercentFromOne(value, min, max);
    }

    /**
     * The value of a percent picker index.
     */
    public static int indexToPercent(int percent, int min, int max) {
        return min + Math.round((max - min) * percent / 100f);
    }

    /**
     * The value of a percent-from-1 picker index.
     */
    public static int indexToEnum(int percent, int min, int max) {
        return min + Math.round((max - min) * (percent - 1) / 99f);
    }
}

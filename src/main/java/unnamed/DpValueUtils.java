/*
 * Parses a decimal int and returns the given default for null, empty, non-numeric or out-of-range
 * text.
 */
package unnamed;

public final class DpValueUtils {

    private DpValueUtils() {
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }
}

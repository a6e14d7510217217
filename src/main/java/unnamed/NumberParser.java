package unnamed;

/**
 * Parses numbers from text, with a fallback for text that is no number.
 */
public class NumberParser {
    public static long parseLongOrDefault(String text, long fallback) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

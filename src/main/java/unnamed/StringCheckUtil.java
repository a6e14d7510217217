package unnamed;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringCheckUtil {

    /**
     * True for an optional minus sign followed by digits only, e.g. "42" or "-7"; false for null,
     * "" or "4.2".
     */
    public static boolean isInteger(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int start = text.charAt(0) == '-' ? 1 : 0;
        if (start == text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

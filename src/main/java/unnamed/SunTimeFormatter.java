/*
 * Turns a sun condition expression into text by reading only its first element as a map and
 * writing each key, a space and its value, with nothing between entries. A null or empty list, or
 * a first element that is not a map, gives "".
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Text of a sunrise/sunset condition: its expression [{"sunrise"|"sunset": minutes offset}].
 */
public class SunTimeFormatter {
    private static final SunTimeFormatter INSTANCE = new SunTimeFormatter();

    public static SunTimeFormatter getInstance() {
        return INSTANCE;
    }

    public String format(Context context, List<Object> expr) {
        if (expr == null || expr.isEmpty() || !(expr.get(0) instanceof Map)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) expr.get(0)).entrySet()) {
            builder.append(entry.getKey()).append(' ').append(entry.getValue());
        }
        return builder.toString();
    }
}

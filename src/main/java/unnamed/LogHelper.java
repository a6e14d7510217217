package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * Builds log lines from pieces without string concatenation at every call site.
 */
public final class LogHelper {
    private LogHelper() {
    }

    /**
     * Logs "message value" at info level under tag.
     */
    public static void log(String message, int value, String tag) {
        L.i(tag, message + value);
    }

    public static Builder builder(String start) {
        return new Builder(start);
    }

    public static final class Builder {
        private final StringBuilder sb;

        private Builder(String start) {
            sb = new StringBuilder(start);
        }

        public Builder append(Object part) {
            sb.append(part);
            return this;
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }
}

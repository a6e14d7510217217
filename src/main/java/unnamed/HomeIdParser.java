package unnamed;

public final class HomeIdParser {

    private HomeIdParser() {
    }

    /**
     * Throws NumberFormatException for text that is not a whole number.
     */
    public static long parseHomeId(String key) {
        return Long.parseLong(key.trim());
    }
}

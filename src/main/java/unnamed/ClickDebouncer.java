/*
 * Reports whether this call came under 200 ms after the previous one, and records every call's
 * time, flagged or not.
 */
package unnamed;

public class ClickDebouncer {
    private static long lastClickTime = 0;

    public static boolean isRapidRepeat() {
        long thisClickTime = System.currentTimeMillis();
        boolean rapidRepeat = thisClickTime - lastClickTime < 200;
        lastClickTime = thisClickTime;
        return rapidRepeat;
    }
}

package unnamed;

import android.os.Build;

public class PlatformUtil {

    /**
     * The phone's maker, e.g. "Google".
     */
    public static String getPlatform() {
        return Build.MANUFACTURER;
    }
}

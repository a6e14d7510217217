package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The temperature unit the user chose: "c" (℃) or "f" (℉).
 */
public class TempUnitHelper {

    public static String getCurrentTempUnit() {
        return TuyaHomeSdk.getUserInstance().getUser() != null && TuyaHomeSdk.getUserInstance().getUser().getTempUnit() == 2 ? "f" : "c";
    }

    public static String getTempUnitSuffix() {
        return "f".equals(getCurrentTempUnit()) ? "\u2109" : "\u2103";
    }
}

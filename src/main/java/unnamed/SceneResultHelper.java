package unnamed;

import android.app.Activity;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Reports the end of a scene sub-page (task picked, call package bought) to the scene pages.
 */
public class SceneResultHelper {
    private static int resultCode = Activity.RESULT_CANCELED;

    public static void setResultCode(int code) {
        resultCode = code;
    }

    /**
     * Reports the result code set last.
     */
    public static void notifyResult() {
        notifyResult(resultCode);
    }

    /**
     * A task of the editing scene was added or changed (RESULT_OK) by a route.
     */
    public static void notifyResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            TuyaSdk.getEventBus().post(new SceneTaskRefreshEventModel());
        }
    }

    /**
     * The phone-call package purchase ended; a success lets the notice page reload its count.
     */
    public static void notifyBuyResult(boolean success, int type) {
        if (success) {
            TuyaSdk.getEventBus().post(new PhoneBuyResultEventModel(type));
        }
    }

    /**
     * Closes the page on top, the one that started the route.
     */
    public static void finishPage() {
        Activity activity = ActivityStackManager.getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}

package unnamed;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.ApiProvider;

/**
 * The statistics store's log, written only in a debug environment.
 */
public class StatLog {

    public static void log(String tag, String msg) {
        ApiProvider provider = AnalysisManager.getApiProvider();
        if (provider != null && provider.isEvnDebug()) {
            provider.getLog().log(tag, msg);
        }
    }
}

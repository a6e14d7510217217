package unnamed;

import android.os.Build;

import com.tuya.smart.statsdk.AnalysisManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone facts stored with each statistics entry; a crash entry also gets the thread and memory.
 */
public class InfoCollector {

    public static Map<String, Object> collect(boolean crash) {
        Map<String, Object> infos = new HashMap<>();
        infos.put("os", "Android");
        infos.put("osVersion", Build.VERSION.RELEASE);
        infos.put("model", Build.MODEL);
        infos.put("deviceId", AnalysisManager.getApiProvider().getDeviceId());
        if (crash) {
            Runtime runtime = Runtime.getRuntime();
            infos.put("thread", Thread.currentThread().getName());
            infos.put("freeMemory", runtime.freeMemory());
            infos.put("totalMemory", runtime.totalMemory());
        }
        return infos;
    }
}

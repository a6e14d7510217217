package unnamed;

import android.app.Application;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetAsyc;
import com.tuya.smart.statsdk.lifecycle.StatActivityLifecycleCallbacks;

/**
 * Notes the app's start time and follows its screens for the statistics.
 */
public class StatInitializer {

    public static void init(Application application) {
        KeyAssignmentsSetAsyc.putLong(StatKeys.KEY_START_TIME, System.currentTimeMillis(), null);
        application.registerActivityLifecycleCallbacks(new StatActivityLifecycleCallbacks());
    }
}

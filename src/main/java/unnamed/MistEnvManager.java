/*
 * Builds one Env on first request, tagged with the app's package name, and returns that same
 * instance afterwards; synchronization ensures concurrent first calls create only one.
 */
package unnamed;

import com.tuya.android.mist.api.Env;

/**
 * The template engine's environment for this app.
 */
public class MistEnvManager {
    private static final MistEnvManager INSTANCE = new MistEnvManager();
    private Env mEnv;

    public static MistEnvManager getInstance() {
        return INSTANCE;
    }

    public synchronized Env getEnv() {
        if (mEnv == null) {
            mEnv = new Env();
            mEnv.packageName = ServiceManager.getAppContext().getPackageName();
        }
        return mEnv;
    }
}

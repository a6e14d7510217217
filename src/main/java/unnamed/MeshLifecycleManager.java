package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The app's BLE mesh environment: started at app start (when someone is signed in) and after
 * sign-in, stopped at sign-out.
 */
public class MeshLifecycleManager {
    private static final String TAG = "MeshLifecycleManager";
    private static final MeshLifecycleManager INSTANCE = new MeshLifecycleManager();
    private boolean initialized;
    private boolean started;

    public static MeshLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        initialized = true;
    }

    /**
     * Starts looking for the user's mesh devices.
     */
    public synchronized void start() {
        if (!initialized || !TuyaHomeSdk.getUserInstance().isLogin()) {
            L.d(TAG, "mesh not started");
            return;
        }
        started = true;
        BlueMeshManager.getInstance().startScan();
        SigMeshManager.getInstance().startScan();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void unregister() {
        started = false;
        BlueMeshManager.getInstance().stopSearch();
        SigMeshManager.getInstance().stopSearch();
    }

    public synchronized void release() {
        initialized = false;
    }
}

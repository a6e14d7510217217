/*
 * Caches ReactNativeHost objects by bundle path in a synchronized map, creating a PanelHost the
 * first time a path is requested, and builds panel bundle paths from the activity's ui id and
 * version. Each PanelHost builds its instance manager without developer support, with the main,
 * panel and camera packages, and with HostExecutorFactory as its executor source. clearCache
 * clears every host and empties the map, so the next getHost call makes new ones.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.camera.rnpanel.TYRCTCameraPackage;
import com.tuya.smart.panel.reactnative.TuyaPanelReactPackage;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one React Native host per panel bundle, so reopening a panel reuses its instance.
 */
public class ReactCacheManager {
    private static final String TAG = "ReactCacheManager";
    private static final ReactCacheManager INSTANCE = new ReactCacheManager();

    /**
     * Keyed by the exact bundle path string, so two different spellings of one file get two
     * separate hosts.
     */
    private final Map<String, ReactNativeHost> hosts = new HashMap<>();

    public static ReactCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The bundle of the panel an activity shows: panel dir / uiId / uiVersion / main.jsbundle.
     */
    public static String getPanelBundle(Activity activity) {
        // The result has the shape prefix + uiId + "/" + uiVersion + "/main.jsbundle", so each ui
        // version gets its own bundle path and therefore its own cached host.
        return FilePathUtil.getFilePathPrefix() + DeviceIdHelper.getUiId(activity) + File.separator
                + DeviceIdHelper.getUiVersion(activity) + File.separator + "main.jsbundle";
    }

    /**
     * Synchronized with clearCache, so a host is never added while the map is being cleared; a
     * null bundleFile is accepted as a HashMap key.
     */
    public synchronized ReactNativeHost getHost(Application application, String bundleFile) {
        ReactNativeHost host = hosts.get(bundleFile);
        if (host == null) {
            host = new PanelHost(application, bundleFile);
            hosts.put(bundleFile, host);
        }
        return host;
    }

    public synchronized void clearCache() {
        for (ReactNativeHost host : hosts.values()) {
            // Each host's clear() tears down its instance manager before the map entry is dropped.
            host.clear();
        }
        hosts.clear();
    }

    static class PanelHost extends ReactNativeHost {
        private final String bundleFile;

        PanelHost(Application application, String bundleFile) {
            super(application);
            this.bundleFile = bundleFile;
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // Kept false to match the builder below, which also turns developer support off.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new MainReactPackage(), new TuyaPanelReactPackage(), new TYRCTCameraPackage());
        }

        @Override
        protected String getJSBundleFile() {
            return bundleFile;
        }

        @Override
        protected ReactInstanceManager createReactInstanceManager() {
            // Replaces the default manager so that the bundle path, the disabled dev-support
            // manager and the executor factory below are used, starting from the BEFORE_CREATE
            // lifecycle state.
            return ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setJSBundleFile(bundleFile)
                    .addPackages(getPackages())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                    .setJavaScriptExecutorFactory(new HostExecutorFactory())
                    // Without developer support, a failure to start the JS context only gets logged.
                    .setDevSupportManagerFactory((context, helper, path, enable, redBox, listener, shakes, handlers, surface) ->
                            new DisabledDevSupportManager() {
                                @Override
                                public void handleException(Exception e) {
                                    L.e(TAG, "react context not created: " + e.getMessage());
                                }
                            })
                    .build();
        }
    }

    /**
     * This host has no JavaScript engine (Hermes/JSC are native libraries), so creating a JS
     * executor fails and the panel's bundle is not run; its native modules are still registered.
     */
    static class HostExecutorFactory implements JavaScriptExecutorFactory {
        @Override
        public JavaScriptExecutor create() throws Exception {
            throw new UnsupportedOperationException("no JavaScript engine in this host");
        }

        @Override
        public void startSamplingProfiler() {
        }

        @Override
        public void stopSamplingProfiler(String filename) {
        }
    }
}

package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;

/**
 * Delegate of the RN panel screens: React Native's activity delegate with its lifecycle calls made
 * public for BasePanelReactActivity, over the panel's host from ReactCacheManager.
 */
public class ReactDelegate extends ReactActivityDelegate {

    public ReactDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This host has no JavaScript engine, so the panel's JS app is not started: the screen shows
     * the React root view it would render into, and the instance manager is built only when the
     * screen asks for its React context.
     */
    @Override
    protected void loadApp(String appKey) {
        getPlainActivity().setContentView(createRootView());
    }

    /**
     * The panel's intent extras (devId, uiId, ...) are the JS app's initial properties.
     */
    @Override
    protected Bundle getLaunchOptions() {
        return getPlainActivity().getIntent().getExtras();
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        return ReactCacheManager.getInstance().getHost(getPlainActivity().getApplication(),
                ReactCacheManager.getPanelBundle(getPlainActivity()));
    }
}

package unnamed;

import android.app.Activity;

import com.facebook.react.ReactNativeHost;

/**
 * Runs a split panel: its business bundle over the shared base bundle that SplitCallerManager
 * links.
 */
public class ReactSplitDelegate extends ReactDelegate {
    public ReactSplitDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        return ReactCacheManager.getInstance().getHost(getPlainActivity().getApplication(),
                SplitCallerManager.getInstance().getBaseBundle());
    }
}

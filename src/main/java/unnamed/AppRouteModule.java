package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A module that route targets lead to (the module table's moduleMap) and that may subscribe to
 * app events (eventMap). ModuleManager creates one instance per class.
 */
public abstract class AppRouteModule {

    /**
     * Opens the module's screen for the route target.
     */
    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    /**
     * Receives an app event the module is subscribed to.
     */
    public void invokeEvent(String event, Bundle bundle) {
    }
}

package unnamed;

import android.app.Activity;

/**
 * Runs the panel from its own complete bundle.
 */
public class ReactDefaultDelegate extends ReactDelegate {
    public ReactDefaultDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }
}

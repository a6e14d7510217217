/*
 * Wraps an Activity as a ContextWrapper and still hands back that Activity, so code that holds
 * only this Context can reach the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.ContextWrapper;

/**
 * The screen a popup page belongs to.
 */
public class WrappedContext extends ContextWrapper {
    private final Activity mActivity;

    public WrappedContext(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}

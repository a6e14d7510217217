/*
 * Counts started activities through the application's lifecycle callbacks, and the app counts as
 * foreground while at least one is started. The single INSTANCE has to be registered with the
 * Application before the count reflects anything.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether the app has a started screen, for the crash reports.
 */
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    public static final AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();

    /**
     * Rises on each start and falls on each stop. When one screen opens another, the new one
     * starts before the old one stops, so the count goes 1, 2, 1 and stays above zero.
     */
    private int started;

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in start order (the Application registers it for the activity
 * lifecycle).
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStackManager sInstance = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    /**
     * The last created activity that is still alive, or null.
     */
    public static Activity getTopActivity() {
        synchronized (sInstance.activities) {
            int size = sInstance.activities.size();
            return size == 0 ? null : sInstance.activities.get(size - 1);
        }
    }

    /**
     * The top activity while the app is in the foreground, null while it is in the background.
     */
    public static Activity getCurrentActivity() {
        return sInstance.startedCount > 0 ? getTopActivity() : null;
    }

    /**
     * Forgets every tracked activity (a new application starts with none).
     */
    public void clear() {
        synchronized (activities) {
            activities.clear();
        }
        startedCount = 0;
    }

    /**
     * Finishes every activity except those of the given class (local class name).
     */
    public static void finishActivity(String keepLocalClassName) {
        List<Activity> copy;
        synchronized (sInstance.activities) {
            copy = new ArrayList<>(sInstance.activities);
        }
        for (Activity activity : copy) {
            if (!activity.getLocalClassName().equals(keepLocalClassName)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }
}

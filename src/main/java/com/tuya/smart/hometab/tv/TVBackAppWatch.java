/*
 * Startup task that registers activity lifecycle callbacks to detect when the app leaves and comes
 * back to the foreground, and refreshes TV scene data on return. A running count of started
 * activities marks the app as in the background when it drops to zero, and the next start then
 * calls onAppForeground. The first launch does not refresh, because isBack starts false.
 */
package com.tuya.smart.hometab.tv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.scene.api.SceneTVDataService;

import unnamed.ServiceManager;

public class TVBackAppWatch extends AbstractPipeLineRunnable {
    /**
     * Number of started activities not yet stopped.
     */
    private volatile int activityCount = 0;
    private volatile boolean isBack = false;

    @Override
    public void run() {
        ServiceManager.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                // Example: the last activity stops (count 1 to 0, isBack set true), then one
                // starts (count 0 to 1), so scene data is refreshed once and isBack is reset.
                if (isBack) {
                    onAppForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    onAppBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void onAppForeground(Activity activity) {
        isBack = false;
        // The service is looked up on each return to the foreground; if it is missing, the refresh
        // is skipped.
        SceneTVDataService sceneTVDataService = (SceneTVDataService) ServiceManager.getInstance().getService(SceneTVDataService.class.getName());
        if (null != sceneTVDataService) {
            sceneTVDataService.sceneDataRefresh();
        }
    }

    private void onAppBackground(Activity activity) {
        isBack = true;
    }
}

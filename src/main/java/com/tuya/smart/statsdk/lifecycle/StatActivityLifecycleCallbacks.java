/*
 * Tracks started activities to report page views and foreground/background changes:
 * onActivityStarted records the activity's start time and name, and the first started activity
 * marks a move to the foreground, logging a startup-time event the first time and a different
 * fixed event afterwards. onActivityStopped removes the entry, logs a page view with its duration
 * in seconds, and flushes AnalysisManager once none remain. The map and counter are static, shared
 * by every instance.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetAsyc;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatKeys;

public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "StatActivityLifecycleCa";
    /**
     * Keyed by the activity's hashCode, holding its start time in ms and its simple class name.
     */
    private static HashMap<Integer, Pair<Long, String>> sAliveActivityMap = new HashMap<>();
    /**
     * Number of background-to-foreground transitions seen; 0 means the first one is still ahead.
     */
    private static int count = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        addAliveActivity(activity);

        if (sAliveActivityMap.size() == 1) {//在后台->前台
            if (count == 0) {
                KeyAssignmentsSetAsyc.putLong(StatKeys.KEY_START_TIME,System.currentTimeMillis(),new KeyAssignmentsSetAsyc.LongFinishListener() {
                    @Override
                    public void onFinish(Long time) {
                        // startupTime is the milliseconds between the Long handed to this listener
                        // and now.
                        long time2=System.currentTimeMillis();
                        Map<String ,String> attr=new HashMap<>();
                        attr.put("startupTime",String.valueOf(time2-time));
                        AnalysisManager.event("0b2cca8f89350ce0e83ae38c9a8eda54", attr,false);
                    }
                });
            } else {
                AnalysisManager.event("6f38b3c41c4702c6aa51db66520ad3c6",null,false);
            }
            // Counted after the branch, so only the very first transition takes the startup path.
            count++;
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

        removeAliveActivity(activity);

        if (sAliveActivityMap.size() == 0) {//前台->后台
            AnalysisManager.flush();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    private static void addAliveActivity(Object obj) {
        if (obj != null) {
            sAliveActivityMap.put(obj.hashCode(), new Pair<>(System.currentTimeMillis(), obj.getClass().getSimpleName()));
        }
    }


    private static void removeAliveActivity(Object obj) {
        if (obj != null) {
            Pair<Long, String> pair = sAliveActivityMap.remove(obj.hashCode());
            if (pair != null) {
                // Whole seconds, truncated: 2999 ms gives 2, and 3000 ms gives 3.
                Long duration = (System.currentTimeMillis() - pair.first) / 1000;
                Map<String, Object> map = new HashMap<>();
                map.put("duration", String.valueOf(duration));
                // The activity's simple class name stands as the page-view event tag.
                EventAnalysisImpl.getInstance().logPageView(pair.second, map);
            }
        }
    }

}

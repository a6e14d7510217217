/*
 * Schedules refreshes of config-center data by asking RemoteWorker to check a set of priority
 * config paths, and throttles how often that happens. One request is made at construction, and
 * more on activity creation or destruction unless an earlier request left the scheduler suspended.
 * The suspension is lifted waitToMin minutes after each request finishes. Process-level resume and
 * stop events force a request, cancelling the pending unsuspend, once more than the hot time limit
 * has passed since the last request. The wait and the priority paths come from the scheduler's own
 * config and follow its change events.
 */
package com.tuya.smart.android.tangram.scheduler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.android.tangram.api.ValueChangeEvent;
import com.tuya.smart.android.tangram.api.ValueChanged;
import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.remote.RemoteWorker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.ServiceManager;
import unnamed.LogUtils;
import unnamed.ProcessLifecycleHolder;

/**
 * tangram config scheduler
 * <p/>
 * Trigger by activity update and server update, and control the update frequency {@link #waitToMin}
 */
public class TangramConfigScheduler implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "Tangram";
    /**
     * Config path that holds this scheduler's own settings; it is also always part of the priority
     * set sent to RemoteWorker.
     */
    private static final String PATH = "tangram:config";
    private static final String WAIT_KEY = "wait";
    private static final String PRIORITY_KEY = "priority";
    /**
     * Suspension time in minutes, used when the config has no wait value.
     */
    private static final int WAIT_DEFAULT = 5;
    private static final String HOT_EXIT = "hot_exit_fetch";
    private static final String HOT_TIME_LIMIT = "hot_time_limit";
    /***
     * is in wait status.true if can not call update
     */
    private boolean suspending = false;
    /**
     * Replaced as a whole rather than changed in place, so a reader sees either the old complete
     * set or the new one.
     */
    private volatile Set<ConfigPath> priorityConfig;
    /**
     * Wall-clock millis of the last request that got past the network check; -1 means none yet,
     * which keeps the hot-exit path off.
     */
    private volatile long lastUpdate = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lifts suspension; posted after each finished request and cancelled when the hot-exit path
     * forces a new one.
     */
    private final Runnable changeStatus = new Runnable() {
        @Override
        public void run() {
            suspending = false;
        }
    };
    private ValueChanged<Integer> waitChanged = new ValueChanged<Integer>() {
        @Override
        public void onChanged(ValueChangeEvent<Integer> event) {
            // Only inserts and changes update the wait, so a deleted value keeps the last one; a
            // new value takes effect in the delay posted after the next finished request.
            if (event.getType() == ChangeType.CHANGE || event.getType() == ChangeType.INSERT) {
                waitToMin = event.getNewValue();
            }
        }
    };
    private ValueChanged<List<String>> priorityChanged = new ValueChanged<List<String>>() {
        @Override
        public void onChanged(ValueChangeEvent<List<String>> event) {
            // Any priority change lifts suspension, so the next activity event requests again with
            // the new set.
            suspending = false;
            if (event.getType() == ChangeType.CHANGE || event.getType() == ChangeType.INSERT) {
                makePriorityConfig(event.getNewValue());
            } else if (event.getType() == ChangeType.DELETE) {
                priorityConfig = new HashSet<>();
                priorityConfig.add(ConfigPath.parse(PATH));
            }
        }
    };
    private TuyaConfig config;
    /***
     * the wait time to min
     */
    private volatile int waitToMin;

    public TangramConfigScheduler() {
        // init base tuyaConfig;
        config = TuyaConfig.path(PATH);
        // request config update;
        waitToMin = config.value(WAIT_KEY, WAIT_DEFAULT, waitChanged);
        // An empty default list still yields a set that holds PATH.
        makePriorityConfig(config.value(PRIORITY_KEY, new ArrayList<>(), priorityChanged));
        // If the network is down, nothing is requested and lastUpdate stays -1.
        checkConfigUpdate();
        // bind hot exit event;
        ProcessLifecycleHolder.get().getLifecycle().addObserver(new HotExitHandler());
    }

    /**
     * Builds a fresh set that starts with PATH and adds each non-empty entry parsed as a
     * ConfigPath, skipping ones already present; a null list leaves the current set unchanged.
     */
    private void makePriorityConfig(List<String> list) {
        if (list != null) {
            HashSet<ConfigPath> configs = new HashSet<>();
            configs.add(ConfigPath.parse(PATH));
            for (String str : list) {
                if (!TextUtils.isEmpty(str)) {
                    ConfigPath configPath = ConfigPath.parse(str);
                    if (!configs.contains(configPath)) {
                        configs.add(configPath);
                    }
                }
            }
            priorityConfig = configs;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation and destruction both trigger a request unless one is still inside its wait
        // window.
        if (callUpdate(activity.getApplicationContext())) {
            checkConfigUpdate();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (callUpdate(activity.getApplicationContext())) {
            checkConfigUpdate();
        }
    }

    private boolean callUpdate(Context context) {
        return !suspending;
    }

    /***
     * check config update by request server
     */
    private void checkConfigUpdate() {
        // Returns before touching suspending or lastUpdate, so a later trigger can try again.
        if(!NetworkUtil.isNetworkAvailable(ServiceManager.getApplication())){
            return ;
        }
        // Set before the request so that activity events arriving during it are ignored.
        suspending = true;
        LogUtils.info(TAG, "Begin request config center");
        lastUpdate = System.currentTimeMillis();
        RemoteWorker.get(ServiceManager.getApplication()).checkUpdate(priorityConfig, new RemoteWorker.Callback() {
            @Override
            public void finish() {
                LogUtils.info(TAG, "Request config center finish");
                // Suspension lasts waitToMin minutes from the finish, e.g. 5 gives 5*60*1000 =
                // 300000 ms.
                handler.postDelayed(changeStatus, waitToMin * 60 * 1000);
            }
        });
    }

    class HotExitHandler implements LifecycleEventObserver {

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // request only overlimit;
            if (overLimit()) {
                // when begin a new activity
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Cancels the earlier unsuspend so it cannot clear suspending during this
                    // request; this request's finish posts a fresh one.
                    handler.removeCallbacks(changeStatus);
                    checkConfigUpdate();
                } else if (config.valueBoolean(HOT_EXIT, true) && event==Lifecycle.Event.ON_STOP) {
                    // hot exit control
                    handler.removeCallbacks(changeStatus);
                    // Reached on process stop only while hot_exit_fetch is true, which is its
                    // default.
                    checkConfigUpdate();
                }
            }
        }

        /**
         * True when more whole seconds than hot_time_limit (default 30) have passed since
         * lastUpdate; because seconds are truncated, 30.9 s against 30 is not over but 31 s is.
         * Always false before the first request.
         */
        private boolean overLimit() {
            if (lastUpdate > 0) {
                return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastUpdate) > config.valueLong(HOT_TIME_LIMIT, 30L);
            }
            return false;
        }
    }
}

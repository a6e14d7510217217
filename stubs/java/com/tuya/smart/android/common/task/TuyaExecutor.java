// Stand-in for the device cloud SDK's shared thread pool.
package com.tuya.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.CallerRunsPolicy());

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getTuyaExecutorService() {
        return mExecutor;
    }

    /** Runs the task on the pool, or on the caller's thread when the pool is full. */
    public void excutorCallerRunsPolicy(Runnable task) {
        mExecutor.execute(task);
    }
}

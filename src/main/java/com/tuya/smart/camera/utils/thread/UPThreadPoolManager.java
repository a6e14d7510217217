package com.tuya.smart.camera.utils.thread;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the camera players' blocking work off the main thread. Tasks given with a key run one
 * after another in order for that key (one camera's commands never overlap); quite(key) drops
 * that key's queued tasks.
 */
public final class UPThreadPoolManager {
    private static UPThreadPoolManager sInstance;
    private ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<Object, Queue<Runnable>> mQueues = new HashMap<>();

    private UPThreadPoolManager() {
    }

    /**
     * After shutDown the next call gets a new pool.
     */
    public static synchronized UPThreadPoolManager getInstance() {
        if (sInstance == null || sInstance.mExecutor.isShutdown()) {
            sInstance = new UPThreadPoolManager();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public void execute(final Object key, Runnable runnable) {
        synchronized (mQueues) {
            Queue<Runnable> queue = mQueues.get(key);
            if (queue != null) {
                queue.add(runnable);
                return;
            }
            queue = new ArrayDeque<>();
            queue.add(runnable);
            mQueues.put(key, queue);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Runnable next;
                    synchronized (mQueues) {
                        Queue<Runnable> queue = mQueues.get(key);
                        next = queue == null ? null : queue.poll();
                        if (next == null) {
                            mQueues.remove(key);
                            return;
                        }
                    }
                    try {
                        next.run();
                    } catch (RuntimeException e) {
                        // one failed task must not stop the rest queued for this key
                    }
                }
            }
        });
    }

    public void quite(Object key) {
        synchronized (mQueues) {
            Queue<Runnable> queue = mQueues.get(key);
            if (queue != null) {
                queue.clear();
            }
        }
    }

    public void shutDown() {
        mExecutor.shutdown();
    }
}

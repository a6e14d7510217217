/*
 * Runs map-parsing commands one at a time. enqueue stores a named Runnable and starts draining
 * only if nothing is running, and runNext hands the next Runnable to the shared executor. The
 * running flag is cleared only when runNext finds the queue empty. So runNext must be called again
 * after each command finishes, or later commands just wait in the queue.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.core.util.Pair;

/**
 * 地图解析命令的串行队列
 */
public class LaserMapParseQueue {
    private static final String TAG = LaserMapParseQueue.class.getSimpleName();

    /**
     * 控制串行执行
     */
    private AtomicBoolean running;

    /**
     * 请求队列
     */
    private LinkedList<Pair<String, Runnable>> commandQueue;

    public LaserMapParseQueue() {
        this.commandQueue = new LinkedList<>();
        this.running = new AtomicBoolean(false);
    }

    /**
     * 入队
     */
    public void enqueue(String command, Runnable runnable) {
        boolean start;
        synchronized (this) {
            if (null != runnable && !TextUtils.isEmpty(command)) {
                commandQueue.add(new Pair<>(command, runnable));
                L.d(TAG, "IN   Command" + "= " + command);
            }
            // Tried even when the command was rejected, so an empty call can still start an idle
            // queue; only the caller that flips false to true calls runNext.
            start = running.compareAndSet(false, true);
        }
        if (start) {
            runNext();
        }
    }

    /**
     * 出队运行
     */
    public void runNext() {
        Pair<String, Runnable> commandRunnable;
        synchronized (this) {
            if (isQueueEmpty()) {
                running.set(false);
                L.d(TAG, "dequeue but queue is empty finish ");
                return;
            }
            running.set(true);

            commandRunnable = commandQueue.poll();
        }
        L.d(TAG, "OUT  " + "command" + "=" + commandRunnable.first);

        // Dispatched outside the synchronized block so enqueue calls on other threads are not held
        // up while the command is handed off.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(commandRunnable.second);
    }


    private boolean isQueueEmpty() {
        return commandQueue == null ? true : commandQueue.isEmpty();
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Command {
    }
}

/*
 * Turns a camera command's asynchronous answer into a blocking result for tests. call hands a
 * fresh instance to the command and then waits on its one-count latch, which either callback
 * releases. The fields are volatile because the answer is written on a camera thread and read by
 * the test thread after the latch opens.
 */
package com.tuya.smart.camera.middleware.p2p;

import android.os.Looper;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One answer of a camera command; await() runs the main looper (cloud answers) while the camera
 * answers on its own threads.
 */
class CameraCallbacks implements OperationDelegateCallBack {
    /**
     * Count of one, so the first answer releases waiters; a later answer still overwrites fields
     * but cannot release again.
     */
    final CountDownLatch done = new CountDownLatch(1);
    /**
     * success stays false after a failure, and errCode stays 0 after a success.
     */
    volatile boolean success;
    volatile String data;
    volatile int errCode;

    @Override
    public void onSuccess(int sessionId, int requestId, String data) {
        this.success = true;
        this.data = data;
        done.countDown();
    }

    @Override
    public void onFailure(int sessionId, int requestId, int errCode) {
        this.errCode = errCode;
        done.countDown();
    }

    static CameraCallbacks call(Consumer<OperationDelegateCallBack> command) throws InterruptedException {
        CameraCallbacks callbacks = new CameraCallbacks();
        command.accept(callbacks);
        return callbacks.await();
    }

    CameraCallbacks await() throws InterruptedException {
        waitFor(done);
        return this;
    }

    /**
     * Only a hang (two minutes) fails here.
     */
    static void waitFor(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        // Waits in 10 ms steps so the main looper can run in between; answers posted there would
        // otherwise never be delivered.
        while (!latch.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no answer in time", System.currentTimeMillis() < end);
        }
    }
}

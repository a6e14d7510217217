package com.tuya.smart.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens camera screens through the app's routes and waits for the stand-in camera, which answers
 * on its own threads.
 */
public final class CameraTestUtils {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private CameraTestUtils() {
    }

    public static void grantCameraPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Dispatches the route as the app does and builds the screen it starts.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> route(String target, Bundle params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(app, target).withParams(params));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("route " + target + " started nothing", started);
        Class<T> screen = (Class<T>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started);
    }

    /**
     * Creates, starts and resumes the screen; closeScreens ends it.
     */
    public static <T extends Activity> T open(ActivityController<T> screen) {
        OPEN.add(screen);
        return screen.setup().get();
    }

    /**
     * Ends the screens that open showed, so that none stays attached to the camera module.
     */
    public static void closeScreens() {
        for (ActivityController<?> screen : OPEN) {
            screen.pause().stop().destroy();
        }
        OPEN.clear();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; the stand-in camera answers on its own
     * threads, so only a hang (two minutes) fails here.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }
}

/*
 * Sends the logout user event through the analytics dispatcher and checks that the camera module,
 * which is subscribed to it, clears its library-loaded flag.
 */
package com.tuya.smart.startcore;

import android.os.Bundle;
import android.os.Looper;

import com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AnalyticsDispatcher;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * App events reach the modules the module table subscribes to them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEventTest {

    @Test
    public void logoutEventReachesTheCameraModule() {
        // Set first, so the assertion can pass only if the event handler clears the flag.
        IPCTuyaP2PCamera.mIsLibLoaded = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", false);
        AnalyticsDispatcher.sendEvent("global_user_event", bundle);
        // The event is delivered through the main looper, so queued work must run before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(IPCTuyaP2PCamera.mIsLibLoaded);
    }
}

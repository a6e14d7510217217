package com.tuya.smart.camera;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route camera_action: a camera tapped in the app opens the panel its ui asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAppTest {

    public static class PanelEvents {
        final List<String> devIds = new ArrayList<>();

        public void onEvent(DevControlPanelEventModel event) {
            devIds.add(event.getDevId());
        }
    }

    private static void cameraAction(String devId) {
        Bundle params = new Bundle();
        params.putString("devId", devId);
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(RuntimeEnvironment.getApplication(), "camera_action").withParams(params));
    }

    @Test
    public void nativeCameraUiOpensTheLivePanelOthersGoToTheDevicePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cameraAction("dev-ipc");
        waitFor("panel started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent panel = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("dev-ipc", panel.getStringExtra("extra_camera_uuid"));
        assertTrue(panel.getBooleanExtra("doorbell_wakeup", false));

        PanelEvents events = new PanelEvents();
        TuyaSmartSdk.getEventBus().register(events);
        cameraAction("dev-cam");
        waitFor("device panel asked for", () -> events.devIds.contains("dev-cam"));
    }
}

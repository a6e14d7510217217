/*
 * Opens a camera in two ways and checks where each one lands. First a current family is set, and
 * the scheme service runs the panel URL from a plain activity; this must start CameraPanelActivity
 * for that device with the wake-up extra on. Then a camera_action analytics event is sent, which
 * must post a DevControlPanelEventModel for its device on the SDK event bus. Both services are
 * fetched from ServiceManager by their class name. The results arrive asynchronously, so waitFor
 * polls while running the main looper.
 */
package com.tuya.smart.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.ServiceManager;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route camera_action: a camera opened in the app (panel caller, station messages) gets the panel
 * its ui asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAppTest {

    /**
     * Event bus subscriber that records the device id of each panel event it receives. The test
     * polls devIds after the looper has run.
     */
    public static class PanelEvents {
        final List<String> devIds = new ArrayList<>();

        public void onEvent(DevControlPanelEventModel event) {
            devIds.add(event.getDevId());
        }
    }

    /**
     * Builds the camera_action event with the devId in a Bundle and dispatches it through
     * AnalyticsDispatcher, in the same way CameraTestUtils.route does.
     */
    private static void cameraAction(String devId) {
        Bundle params = new Bundle();
        params.putString("devId", devId);
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(RuntimeEnvironment.getApplication(), "camera_action").withParams(params));
    }

    @Test
    public void nativeCameraUiOpensTheLivePanelOthersGoToTheDevicePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a tap on the camera in the home: the panel caller sends its native ui to camera_action
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName()))
                .shiftCurrentFamily(1001, "Home");
        // A started activity is passed as the caller of execute.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName()))
                .execute(home, "tuyaSmart://panel?devId=dev-ipc", null, -1);
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        waitFor("panel started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent panel = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("dev-ipc", panel.getStringExtra("extra_camera_uuid"));
        // The default is false, so true means that the started intent set doorbell_wakeup.
        assertTrue(panel.getBooleanExtra("doorbell_wakeup", false));

        PanelEvents events = new PanelEvents();
        // The subscriber is registered before the event is dispatched, so that the posted panel
        // event is not missed.
        TuyaSmartSdk.getEventBus().register(events);
        cameraAction("dev-cam");
        waitFor("device panel asked for", () -> events.devIds.contains("dev-cam"));
    }
}

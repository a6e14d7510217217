/*
 * Checks the camera's data-point manager against two devices. On the pan-tilt camera, a pan
 * command and a mirror switch are published, and the device's data points, the manager's state and
 * the listener's reports must all reflect them. On the doorbell, the pan-tilt point is missing, so
 * publishing it must fail at once with code -1. Page plays the screen, collecting raw data-point
 * reports and the bus events addressed to it.
 */
package com.tuya.smart.camera.devicecontrol;

import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.devicecontrol.operate.OnDeviceChangedListener;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MqttIPCCameraDeviceManagerTest {

    /**
     * Serves both as the device listener and as an event-bus subscriber; failure keeps the code of
     * the last failed publish and stays null otherwise.
     */
    public static class Page implements OnDeviceChangedListener, CameraNotifyEvent {
        final List<String> reports = new ArrayList<>();
        final List<CameraNotifyModel> events = new ArrayList<>();
        String failure;

        @Override
        public void onDeviceDpUpdate(String dps) {
            reports.add(dps);
        }

        @Override
        public void onDeviceRemoved() {
        }

        @Override
        public void onDeviceStatusChanged(boolean online) {
        }

        @Override
        public void onDeviceNetworkStatusChanged(boolean status) {
        }

        @Override
        public void onDeviceInfoUpdate() {
        }

        @Override
        public void onEventMainThread(CameraNotifyModel model) {
            // Every registered subscriber gets each camera event, so only models whose hash code
            // equals this object's identity hash are kept; the others are ignored.
            if (model.getHashCode() == System.identityHashCode(this)) {
                events.add(model);
            }
        }
    }

    @Test
    public void dataPointsReachTheCameraAndItsReportComesBack() {
        Page page = new Page();
        TuyaSmartSdk.getEventBus().register(page);
        // The same page goes in as device listener and as event target, which is what makes its
        // identity hash match the events checked below.
        MqttIPCCameraDeviceManager manager = new MqttIPCCameraDeviceManager("dev-cam", page, 0, page);
        // Without this registration, device reports would not reach page.reports and the mirror
        // report check would fail.
        manager.registorTuyaDeviceListener();
        assertTrue(manager.isSupportPTZ());
        assertTrue(manager.isSupportMirror());
        assertFalse(manager.isMirrorEnable());

        manager.startPtz(PTZDirection.LEFT);
        manager.enableMirror(true);
        // Runs the callbacks the two commands posted to the main looper, so reports and bus events
        // are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // String.valueOf accepts a stored number or string alike, and turns a missing point into
        // "null", which fails the compare.
        assertEquals("6", String.valueOf(TuyaHomeSdk.getDataInstance().getDeviceBean("dev-cam").getDps().get("119")));
        assertTrue(manager.isMirrorEnable());
        assertTrue(page.reports.toString(), page.reports.toString().contains("\"103\":true"));
        // Only the last event is checked, since the pan command may have added events before the
        // mirror change.
        assertEquals(CameraNotifyModel.ACTION.FRAME_DIRECTION, page.events.get(page.events.size() - 1).getAction());
        assertEquals(Boolean.TRUE, page.events.get(page.events.size() - 1).getObj());
        manager.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(page);
    }

    @Test
    public void aDataPointTheCameraLacksFails() {
        Page page = new Page();
        // This constructor takes no event target, so only the publish callback can report here.
        MqttIPCCameraDeviceManager manager = new MqttIPCCameraDeviceManager("dev-doorbell", page);
        assertFalse(manager.isSupportPTZ());
        manager.publishDP("ptz_control", "0", new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String code, String error) {
                page.failure = code;
            }
        });
        // There is no looper idling before this check, so the failure must be delivered
        // synchronously inside publishDP.
        assertEquals("-1", page.failure);
    }
}

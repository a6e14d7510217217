/*
 * Exercises the camera RN package's native module and its TYRCTCameraPlayer view manager without
 * JS. openPanel opens the RN panel through the panel caller service and finds the
 * TYRCTCameraPackage among the host's React packages. It then builds the module on a new
 * ReactApplicationContext and resumes that context; closePanel pauses and destroys it again. Each
 * module call goes through call(), which clears the shared answers list, runs the call and waits
 * until some callback has written "name firstArg" into the list. Both tests connect and start the
 * preview before anything that needs frames.
 */
package com.tuya.smart.ipc.camera;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.rnpanel.TYRCTCameraManager;
import com.tuya.smart.ipc.camera.rnpanel.TYRCTCameraPackage;
import com.tuya.smart.ipc.camera.rnpanel.activity.TYRCTSmartCameraPanelActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.ReactCacheManager;
import unnamed.ServiceManager;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera RN panel's native module and live video view, from the panel host's package list,
 * called the way the panel's JS calls them, on the camera's panel opened from the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class RnCameraModuleTest {
    private static final String DEV = "dev-cam";
    /**
     * Callbacks can fire off the test thread while waitFor lambdas read the list, so the list is
     * synchronized.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private ReactApplicationContext context;
    private TYRCTSmartCameraPanelActivity panel;
    private TYRCTCameraPackage cameraPackage;
    private TYRCTCameraManager camera;

    @Before
    public void openPanel() throws Exception {
        // Test mode lets the React Native classes be used without loading their native libraries.
        SoLoader.setInTestMode();
        CameraTestUtils.grantCameraPermissions();
        // opened as the home list does: the panel caller picks the camera's RN panel host
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ((AbsPanelCallerService) ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName()))
                .goPanel(home, TuyaHomeSdk.getDataInstance().getDeviceBean(DEV));
        // Runs pending work so the panel caller has started its activity before the intent is read
        // from home's shadow.
        CameraTestUtils.idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TYRCTSmartCameraPanelActivity.class.getName(), started.getComponent().getClassName());
        panel = CameraTestUtils.open(Robolectric.buildActivity(TYRCTSmartCameraPanelActivity.class, started));
        // If several packages were TYRCTCameraPackage, the last one would be kept; the
        // assertNotNull below fails if there is none.
        for (ReactPackage reactPackage : ReactCacheManager.getInstance().getHost(panel.getApplication(),
                ReactCacheManager.getPanelBundle(panel)).getReactInstanceManager().getPackages()) {
            if (reactPackage instanceof TYRCTCameraPackage) {
                cameraPackage = (TYRCTCameraPackage) reactPackage;
            }
        }
        assertNotNull("the panel host registers the camera package", cameraPackage);
        context = new ReactApplicationContext(panel);
        // The package's first native module is taken as the camera manager. initialize() is called
        // by hand before the context reports the host resumed.
        camera = (TYRCTCameraManager) cameraPackage.createNativeModules(context).get(0);
        camera.initialize();
        context.onHostResume(panel);
    }

    @After
    public void closePanel() {
        context.onHostPause();
        context.onHostDestroy();
        CameraTestUtils.closeScreens();
    }

    private Callback answer(String name) {
        // Records the callback's name and its first argument; for example, answer("ok") called
        // with TY_SUCCESS adds "ok TY_SUCCESS". answer("") adds a leading space before the
        // argument, which is why that answer is trimmed before parsing.
        return args -> answers.add(name + " " + args[0]);
    }

    private void call(String what, Runnable jsCall) throws InterruptedException {
        // Cleared first so that waitFor sees only answers to this call.
        answers.clear();
        jsCall.run();
        waitFor(what, () -> !answers.isEmpty());
    }

    @Test
    public void moduleConnectsPreviewsSnapsRecordsAndPlaysBack() throws Exception {
        call("connect", () -> camera.connect(answer("ok"), answer("fail")));
        assertEquals("ok TY_SUCCESS", answers.get(0));
        call("preview", () -> camera.startPreview(answer("ok"), answer("fail")));
        assertEquals("ok TY_SUCCESS", answers.get(0));
        File album = new File(IPCCameraUtils.recordSnapshotPath(DEV));
        // a snapshot needs the first live frame
        answers.clear();
        // snapShoot is retried inside the wait until one attempt succeeds. Attempts made before
        // the first live frame can add fail entries, and the list is not cleared between tries, so
        // the check looks for the success entry with contains.
        waitFor("a snapshot", () -> {
            camera.snapShoot(answer("ok"), answer("fail"));
            return answers.contains("ok TY_SUCCESS");
        });
        // Only .png files in the device's snapshot directory count.
        assertTrue(album.list((dir, name) -> name.endsWith(".png")).length > 0);

        // an answered doorbell's panel talks through the same module
        call("talk", () -> camera.startTalk(answer("ok"), answer("fail")));
        assertEquals("ok TY_SUCCESS", answers.get(0));
        call("talking", () -> camera.isTalkBacking(answer("talking")));
        assertEquals("talking true", answers.get(0));
        call("stop talking", () -> camera.stopTalk(answer("ok"), answer("fail")));
        assertEquals("ok TY_SUCCESS", answers.get(0));

        call("record", () -> camera.startRecord(answer("ok"), answer("fail")));
        assertEquals("ok TY_SUCCESS", answers.get(0));
        call("recording", () -> camera.isRecording(answer("recording")));
        assertEquals("recording true", answers.get(0));
        call("stop recording", () -> camera.stopRecord(answer("ok"), answer("fail")));
        assertEquals("ok TY_SUCCESS", answers.get(0));
        // Recording must leave at least one .mp4 file under the device's record path.
        assertTrue(new File(IPCCameraUtils.recordPath(DEV)).list((dir, name) -> name.endsWith(".mp4")).length > 0);

        Calendar today = Calendar.getInstance();
        // Calendar months start at 0, so 1 is added to pass the calendar month; in January, for
        // example, MONTH is 0 and the module receives 1.
        call("today's recordings", () -> camera.requestPlaybackTimeSliceDataByDay(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), answer("")));
        // The callback's argument is a JSON array of time slices. The first slice's startTime is
        // passed both as the start and as the play position.
        JSONObject piece = JSON.parseArray(answers.get(0).trim()).getJSONObject(0);
        String start = piece.getString("startTime");
        call("playback", () -> camera.playbackStart(start, piece.getString("endTime"), start, answer("ok"), answer("fail")));
        assertEquals("ok TY_SUCCESS", answers.get(0));
        call("playing back", () -> camera.isPlaybackStarting(answer("playback")));
        assertEquals("playback true", answers.get(0));
        call("pause", () -> camera.playbackPause(answer("ok"), answer("fail")));
        assertEquals("ok TY_SUCCESS", answers.get(0));
    }

    @SuppressWarnings("rawtypes")
    @Test
    public void liveViewShowsTheFramesOfTheModulesCamera() throws Exception {
        // The view manager is chosen by name; player stays null if no manager matches.
        ViewManager player = null;
        for (ViewManager manager : cameraPackage.createViewManagers(context)) {
            if ("TYRCTCameraPlayer".equals(manager.getName())) {
                player = manager;
            }
        }
        // The view is created with React tag 1 and nulls for the remaining arguments, and it
        // exists before the module connects and starts the preview.
        TuyaCameraView view = (TuyaCameraView) player.createView(1, new ThemedReactContext(context, panel), null, null, null);
        call("connect", () -> camera.connect(answer("ok"), answer("fail")));
        call("preview", () -> camera.startPreview(answer("ok"), answer("fail")));
        // createdView() returns the view that the player hosts, cast to Monitor so its frame can
        // be polled.
        Monitor monitor = (Monitor) view.createdView();
        waitFor("live frames in the view", () -> monitor.getFrame() != null);
    }
}

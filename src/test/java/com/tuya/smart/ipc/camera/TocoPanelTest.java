/*
 * Drives the TOCO camera screens under Robolectric. Before each test, a doorbell event is sent
 * through AnalyticsDispatcher and the test waits for the panel activity it starts, then checks
 * that activity's class and extras. The panel is built from that same intent. One test waits for
 * live frames and flips the mute button. The other opens playback from the panel, checks the day's
 * clip list and plays the first clip. The two controllers are shared between setup, tests and
 * teardown, and a null field tells close() that a screen is already gone.
 */
package com.tuya.smart.ipc.camera;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.toco.TocoVideoView;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.activity.TOCOCameraPanelActivity;
import com.tuya.smart.ipc.camera.tocopanel.activity.TOCOCameraPlaybackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TOCO camera: a doorbell ring opens its panel (the camera module sends route
 * toco_camera_panel), which plays the live video; its playback lists the recordings of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class TocoPanelTest {
    /**
     * The device id sent in the event, and expected back as the extra_camera_uuid of the started
     * panel.
     */
    private static final String DEV = "dev-toco";

    /**
     * A test that destroys the panel itself sets this to null, so close() does not tear it down a
     * second time.
     */
    private ActivityController<TOCOCameraPanelActivity> panel;
    /**
     * Set only by the playback test, and stays null in the others.
     */
    private ActivityController<TOCOCameraPlaybackActivity> playback;

    @Before
    public void openFromPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a doorbell ring of the camera, opened as the panel caller hands a native camera ui on
        Bundle params = new Bundle();
        params.putString("devId", DEV);
        params.putString("messageType", "doorbell");
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(app, "camera_action").withParams(params));
        // Polls until a started intent is recorded. peekNextStartedActivity leaves the intent
        // queued so the next line can take it.
        waitFor("panel started", () -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so the playback test's later
        // lookup sees the intent started by its own click.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TOCOCameraPanelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DEV, started.getStringExtra("extra_camera_uuid"));
        assertEquals("doorbell", started.getStringExtra("extra_camera_type"));
        // Built from the captured intent so the panel gets exactly the extras checked above;
        // setup() takes it through create, start and resume.
        panel = Robolectric.buildActivity(TOCOCameraPanelActivity.class, started).setup();
    }

    @After
    public void close() {
        // The panel is null when the live test already destroyed it, or when setup failed before
        // the assignment; both cases skip teardown.
        if (panel == null) {
            return;
        }
        // Playback was started from the panel, so it is torn down before the panel.
        if (playback != null) {
            playback.pause().stop().destroy();
        }
        panel.pause().stop().destroy();
    }

    @Test
    public void livePanelPlaysAndTogglesSound() throws Exception {
        final TOCOCameraPanelActivity screen = panel.get();
        final TocoVideoView video = screen.findViewById(R.id.toco_video_view);
        final View loading = screen.findViewById(R.id.lv_video_loading);
        // A frame alone is not enough: the loading indicator must also be GONE before the live
        // view counts as playing.
        waitFor("live frames", () -> video.getFrame() != null && loading.getVisibility() == View.GONE);

        final View mute = screen.findViewById(R.id.iv_toco_mute);
        // Mute starts selected, which here means sound off; one click must clear the selection.
        waitFor("sound state", () -> mute.isSelected());
        mute.performClick();
        waitFor("sound on", () -> !mute.isSelected());

        // leaving the panel ends the camera module's screens
        screen.finish();
        panel.pause().stop().destroy();
        // Cleared so close() skips the panel, which has just been destroyed.
        panel = null;
        // Once the panel is gone, ActivityUtils must report no attached camera activity.
        assertFalse(ActivityUtils.isAttachActivity());
    }

    @Test
    public void playbackListsTheDayAndPlaysAPiece() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The started intent is read straight after the click without polling, which relies on the
        // click starting playback synchronously.
        panel.get().findViewById(R.id.tv_toco_playback).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TOCOCameraPlaybackActivity.class.getName(), started.getComponent().getClassName());
        playback = Robolectric.buildActivity(TOCOCameraPlaybackActivity.class, started).setup();

        final RecyclerView pieces = playback.get().findViewById(R.id.rv_toco_playback_pieces);
        // the stand-in camera's card holds three clips a day: 08:00, 12:30 and 19:45
        waitFor("the day's pieces", () -> pieces.getAdapter().getItemCount() == 3
                && pieces.findViewHolderForAdapterPosition(0) != null);
        View first = pieces.findViewHolderForAdapterPosition(0).itemView;
        // The first clip must start at 08:00:00 and show a length of 10:00.
        assertEquals("08:00:00", ((TextView) first.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("Length: 10:00", ((TextView) first.findViewById(R.id.tv_timer)).getText().toString());

        first.performClick();
        final TocoVideoView video = playback.get().findViewById(R.id.toco_playback_video_view);
        waitFor("played frames", () -> video.getFrame() != null);
        // Playing a clip must also mark its row as selected in the list.
        waitFor("the piece highlighted", () -> pieces.findViewHolderForAdapterPosition(0).itemView.isSelected());
    }
}

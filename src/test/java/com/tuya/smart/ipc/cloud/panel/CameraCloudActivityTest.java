/*
 * Tests the cloud playback activity, opened either by tapping a cloud event on the camera panel or
 * directly through the camera_cloud_panel route. The CameraTestUtils helpers grant permissions,
 * open routes, idle and poll. The play state is read from the content description of
 * iv_cloud_play, which holds the play string while playing and the pause string while paused.
 * Snapshots and recordings are checked on disk under the IPCCameraUtils paths for dev-cam. dev-cam
 * is expected to have two cloud days, and dev-doorbell no service at all.
 */
package com.tuya.smart.ipc.cloud.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static com.tuya.smart.camera.CameraTestUtils.closeScreens;
import static com.tuya.smart.camera.CameraTestUtils.grantCameraPermissions;
import static com.tuya.smart.camera.CameraTestUtils.idle;
import static com.tuya.smart.camera.CameraTestUtils.open;
import static com.tuya.smart.camera.CameraTestUtils.route;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud playback (route camera_cloud_panel) on the cloud's stored recordings and the stand-in
 * cloud-storage player.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudActivityTest {

    /**
     * Runs after every test, failed ones included, so screens from one test do not carry into the
     * next.
     */
    @After
    public void close() {
        closeScreens();
    }

    /**
     * Route parameters holding only the camera uuid extra.
     */
    private static Bundle device(String devId) {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", devId);
        return params;
    }

    /**
     * Returns 0 while the list has no adapter instead of throwing, so waitFor can poll from the
     * moment the screen opens.
     */
    private static int items(CameraCloudActivity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void cameraPanelsCloudEventOpensThePlaybackOfItsDay() throws Exception {
        grantCameraPermissions();
        Activity panel = open(route("camera_panel_2", device("dev-cam")));
        final RecyclerView motions = panel.findViewById(R.id.camera_rv_cloud_motion);
        // The panel lists cloud motion events, and at least one row must exist before the first
        // one is tapped.
        waitFor("the latest cloud event on the panel", () -> motions.getChildCount() > 0);
        motions.getChildAt(0).performClick();
        // Lets the work posted by the click run before the started intent is read.
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraCloudActivity.class.getName(), started.getComponent().getClassName());
        final CameraCloudActivity cloud = open(Robolectric.buildActivity(CameraCloudActivity.class, started));

        // the two days of the cloud, the event's day selected, its event listed, and its piece playing
        waitFor("the day's event", () -> items(cloud, R.id.rv_cloud_record_list) == 1);
        // With the event's day showing its single record, the day list must still hold both cloud
        // days.
        assertEquals(2, items(cloud, R.id.rv_day_list));
        // The view created inside TuyaCameraView is cast to Monitor so the decoded frames can be
        // read.
        final Monitor monitor = (Monitor) ((TuyaCameraView) cloud.findViewById(R.id.camera_cloud_video_view)).createdView();
        waitFor("frames of the event's piece", () -> monitor.getFrame() != null);
        waitFor("loading gone", () -> cloud.findViewById(R.id.camera_cloud_loading_img).getVisibility() == View.GONE);
        // Only after frames arrive and the loading image is gone must the play button carry the
        // playing description.
        assertEquals("tuya_ipc_cloud_play", cloud.findViewById(R.id.iv_cloud_play).getContentDescription());
    }

    @Test
    public void pauseMuteSnapshotAndRecordGoToThePlayer() throws Exception {
        grantCameraPermissions();
        final CameraCloudActivity cloud = open(route("camera_cloud_panel", device("dev-cam")));
        final View play = cloud.findViewById(R.id.iv_cloud_play);
        waitFor("playing", () -> "tuya_ipc_cloud_play".contentEquals(play.getContentDescription()));
        final Monitor monitor = (Monitor) ((TuyaCameraView) cloud.findViewById(R.id.camera_cloud_video_view)).createdView();
        waitFor("first frame", () -> monitor.getFrame() != null);

        // The first click pauses and the second resumes, and each switches the content
        // description.
        play.performClick();
        waitFor("paused", () -> "tuya_ipc_cloud_pause".contentEquals(play.getContentDescription()));
        play.performClick();
        waitFor("resumed", () -> "tuya_ipc_cloud_play".contentEquals(play.getContentDescription()));

        final View mute = cloud.findViewById(R.id.iv_camera_cloud_mute);
        // Sound starts off, so one click must switch the description to speaker on.
        mute.performClick();
        waitFor("sound on", () -> "tuya_ipc_cloud_speaker_on".contentEquals(mute.getContentDescription()));

        // list() returns null while the folder does not exist, so the wait below checks for null
        // before counting files.
        File snapshots = new File(IPCCameraUtils.recordSnapshotPath("dev-cam"));
        cloud.findViewById(R.id.iv_cloud_snapshot).performClick();
        waitFor("snapshot saved", () -> snapshots.list() != null && snapshots.list().length > 0);

        final View record = cloud.findViewById(R.id.iv_cloud_record);
        record.performClick();
        // camera_record_ly being visible is the sign that recording has started.
        waitFor("recording", () -> cloud.findViewById(R.id.camera_record_ly).getVisibility() == View.VISIBLE);
        File records = new File(IPCCameraUtils.recordPath("dev-cam"));
        // Waits until an .mp4 exists with a length above zero, so at least some frames have been
        // written before recording stops.
        waitFor("frames recorded", () -> {
            File[] clips = records.listFiles((dir, name) -> name.endsWith(".mp4"));
            return clips != null && clips.length > 0 && clips[0].length() > 0;
        });
        // A second click stops recording and hides the recording layout again.
        record.performClick();
        waitFor("recording stopped", () -> cloud.findViewById(R.id.camera_record_ly).getVisibility() == View.GONE);
        // Stopping must leave a non-empty .jpg beside the clip in the same folder.
        assertTrue(new File(records, records.list((dir, name) -> name.endsWith(".jpg"))[0]).length() > 0);
    }

    @Test
    public void downloadASelectedRangeAndDeleteTheDay() throws Exception {
        grantCameraPermissions();
        final CameraCloudActivity cloud = open(route("camera_cloud_panel", device("dev-cam")));
        waitFor("playing", () -> "tuya_ipc_cloud_play".contentEquals(cloud.findViewById(R.id.iv_cloud_play).getContentDescription()));
        assertEquals(2, items(cloud, R.id.rv_day_list));

        File records = new File(IPCCameraUtils.recordPath("dev-cam"));
        // The first click opens the download options, and ll_cloud_download starts the range
        // download.
        cloud.findViewById(R.id.iv_cloud_download).performClick();
        cloud.findViewById(R.id.ll_cloud_download).performClick();
        // Done means exactly one .mp4 has been saved and the camera_cloud_opera panel is no longer
        // shown.
        waitFor("range downloaded", () -> {
            String[] clips = records.list((dir, name) -> name.endsWith(".mp4"));
            return clips != null && clips.length == 1 && !cloud.findViewById(R.id.camera_cloud_opera).isShown();
        });

        // The path is the delete icon, then the choice to delete today, then the positive button
        // of the confirm dialog.
        cloud.findViewById(R.id.iv_cloud_delete).performClick();
        assertTrue(cloud.findViewById(R.id.ll_cloud_delete_select).isShown());
        cloud.findViewById(R.id.ll_cloud_delete_today).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The day list drops from 2 to 1, and the remaining day must load its 2 records and play.
        waitFor("the day gone from the cloud", () -> items(cloud, R.id.rv_day_list) == 1);
        waitFor("the other day playing", () -> items(cloud, R.id.rv_cloud_record_list) == 2
                && "tuya_ipc_cloud_play".contentEquals(cloud.findViewById(R.id.iv_cloud_play).getContentDescription()));
    }

    @Test
    public void aCameraWithoutTheServiceOffersToSubscribe() throws Exception {
        // No permissions are granted here; dev-doorbell has no cloud service, so the screen shows
        // the empty view instead of a player.
        final CameraCloudActivity cloud = open(route("camera_cloud_panel", device("dev-doorbell")));
        final View empty = cloud.findViewById(R.id.empty_content_ll);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(cloud.getString(R.string.ipc_cloudstorage_status_off), ((TextView) cloud.findViewById(R.id.empty_content)).getText().toString());
        // The storage_opera_btn button is the way offered to subscribe.
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.storage_opera_btn).getVisibility());
    }
}

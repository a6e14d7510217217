/*
 * Covers the three message media screens. A photo opens through msg_media_play with push-style
 * keys such as devId, mediaUrl and msgId. The video and the voice message open through their own
 * routes with the message_media_* extras built by media(). The photo test deletes the message and
 * checks the activity result and CloudState. The video test waits for the end marker and the total
 * time. The audio test waits for progress, then pauses and checks that the position stops moving.
 */
package com.tuya.smart.ipc.messagecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.tuya.smart.camera.CameraTestUtils.idle;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message media screens: a photo through msg_media_play, the video and the voice message of
 * dev-cam played by the message player.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageMediaTest {

    /**
     * Builds the extras that the video and audio screens are opened with; the title is always
     * "Motion".
     */
    private static Bundle media(String url, String id) {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", "dev-cam");
        params.putString("message_media_url", url);
        params.putString("message_media_id", id);
        params.putString("message_media_title", "Motion");
        return params;
    }

    @Test
    public void photoMessageShowsAndDeletes() throws Exception {
        // These key names differ from the message_media_* keys that media() uses.
        Bundle params = new Bundle();
        params.putString("devId", "dev-cam");
        params.putString("mediaUrl", "http://localhost/ipc/msg/m-cam-1.jpg");
        params.putString("type", "2");
        params.putString("msgId", "m-cam-1");
        params.putString("msgTitle", "Motion");
        params.putString("msgTime", "3600");
        CameraPhotoActivity photo = CameraTestUtils.<CameraPhotoActivity>route("msg_media_play", params).setup().get();
        assertEquals("Motion", ((TextView) photo.findViewById(R.id.album_title)).getText().toString());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.album_delete).getVisibility());

        photo.findViewById(R.id.album_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the delete must finish the screen.
        assertTrue(photo.isFinishing());
        // The result code is RESULT_CANCELED, yet the result intent still carries the deleted
        // message's id under "id".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
        assertEquals("m-cam-1", shadowOf(photo).getResultIntent().getStringExtra("id"));
        assertFalse(CloudState.get().data.getJSONObject("cameraMessages").toString().contains("m-cam-1"));
    }

    @Test
    public void videoMessagePlaysToTheEnd() throws Exception {
        CameraVideoActivity video = CameraTestUtils.<CameraVideoActivity>route("camera_video_panel",
                media("http://localhost/ipc/msg/m-cam-2.media@0123456789abcdef", "m-cam-2")).setup().get();
        final Monitor monitor = (Monitor) ((TuyaCameraView) video.findViewById(R.id.camera_video_view)).createdView();
        waitFor("a frame", () -> monitor.getFrame() != null);
        final View end = video.findViewById(R.id.video_status);
        // video_status becoming visible marks the end of playback, and end_time must then show the
        // total length of 00:03.
        waitFor("the end", () -> end.getVisibility() == View.VISIBLE);
        TextView total = video.findViewById(R.id.video_player_controller).findViewById(R.id.end_time);
        assertEquals("00:03", total.getText().toString());
    }

    @Test
    public void voiceMessagePlaysAndPauses() throws Exception {
        CameraAudioActivity audio = CameraTestUtils.<CameraAudioActivity>route("camera_audio_panel",
                media("http://localhost/ipc/msg/m-cam-3.audio@0123456789abcdef", "m-cam-3")).setup().get();
        final TextView position = audio.findViewById(R.id.audio_player_controller).findViewById(R.id.start_time);
        // A non-empty position other than 00:00 shows that playback has moved forward.
        waitFor("progress", () -> position.getText().length() > 0 && !"00:00".contentEquals(position.getText()));
        audio.findViewById(R.id.iv_media_controller).performClick();
        // Each poll reads the position, sleeps 300 ms, idles, then reads it again. Equal readings
        // count as paused, and an interrupted sleep returns false, so waitFor keeps retrying until
        // the position holds still.
        waitFor("paused", () -> {
            CharSequence before = position.getText();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return false;
            }
            idle();
            return before.toString().contentEquals(position.getText());
        });
    }
}

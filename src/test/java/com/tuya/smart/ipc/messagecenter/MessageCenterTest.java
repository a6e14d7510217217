/*
 * Opens the message center through the camera_message_panel route for dev-cam at a given day time.
 * The tests check the message count per type filter and which media screen each row opens. They
 * also check a photo message's thumbnail, its full picture and its download, and the deletion of a
 * selected message. list() lays the RecyclerView out again on every call, so its children match
 * the adapter after each filter or deletion. Deletion is also checked in CloudState's
 * cameraMessages data.
 */
package com.tuya.smart.ipc.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.MD5Utils;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.tuya.smart.camera.CameraTestUtils.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera message center (route camera_message_panel) on the cloud's messages of dev-cam.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private IPCCameraMessageCenterActivity open() throws Exception {
        Bundle params = new Bundle();
        params.putString("extra_camera_uuid", "dev-cam");
        // The day to show, given in milliseconds.
        params.putLong("extra_camera_daytime", 1717200100000L);
        IPCCameraMessageCenterActivity center = CameraTestUtils.<IPCCameraMessageCenterActivity>route("camera_message_panel", params).setup().get();
        // Lets the work posted during setup run before the caller reads the list.
        idle();
        return center;
    }

    /**
     * The list is laid out 4000 pixels tall so that every row of the day becomes a child, which
     * lets getChildAt(2) reach the third row.
     */
    private static RecyclerView list(IPCCameraMessageCenterActivity center) {
        RecyclerView list = center.findViewById(R.id.camera_more_motion_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void listsTheDayByTypeAndOpensEachMedia() throws Exception {
        IPCCameraMessageCenterActivity center = open();
        assertEquals(3, list(center).getAdapter().getItemCount());

        RecyclerView types = center.findViewById(R.id.message_center_type_rv);
        // Measured with a spec of 0, which is UNSPECIFIED, then laid out so the type tabs exist as
        // children and can be clicked.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1000);
        // There are four type tabs. Tab 1 narrows the three messages to two, and tab 2 shows the
        // voice message.
        assertEquals(4, types.getAdapter().getItemCount());
        types.getChildAt(1).performClick();
        idle();
        assertEquals(2, list(center).getAdapter().getItemCount());

        // In the filtered list, the first row's snapshot opens the video screen, whose
        // message_media_url holds the url and the key after the @.
        list(center).getChildAt(0).findViewById(R.id.iv_time_range_snapshot).performClick();
        Intent video = shadowOf(center).getNextStartedActivity();
        assertEquals(CameraVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost/ipc/msg/m-cam-2.media@0123456789abcdef", video.getStringExtra("message_media_url"));
        // Tapping the second row itself, not its snapshot, opens the photo screen.
        list(center).getChildAt(1).performClick();
        assertEquals(CameraPhotoActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        types.getChildAt(2).performClick();
        idle();
        list(center).getChildAt(0).findViewById(R.id.layout_audio).performClick();
        assertEquals(CameraAudioActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoMessageShowsTheCloudsPictureAndDownloadsIt() throws Exception {
        CameraTestUtils.grantCameraPermissions();
        IPCCameraMessageCenterActivity center = open();
        // Row 2 of the unfiltered list is the photo message, and its thumbnail is drawn by
        // DecryptImageView.
        View row = list(center).getChildAt(2);
        DecryptImageView thumbnail = row.findViewById(R.id.iv_time_range_snapshot);
        CameraTestUtils.waitFor("thumbnail shown", () -> thumbnail.getHierarchy().hasImage());
        row.performClick();
        CameraPhotoActivity photo = CameraTestUtils.open(Robolectric.buildActivity(CameraPhotoActivity.class, shadowOf(center).getNextStartedActivity()));
        ZoomableDraweeView picture = photo.findViewById(R.id.iv_pic);
        CameraTestUtils.waitFor("picture shown", () -> picture.getHierarchy().hasImage());
        photo.findViewById(R.id.album_download).performClick();
        // The saved file name is the MD5 of the picture's url plus .jpg, inside
        // IPCCameraUtils.DOWNLOAD_PATH.
        File saved = new File(IPCCameraUtils.DOWNLOAD_PATH, MD5Utils.str2md5("http://localhost/ipc/msg/m-cam-1.jpg") + ".jpg");
        CameraTestUtils.waitFor("picture saved", saved::isFile);
        // The class has no @After, so this test closes the screens it opened itself.
        CameraTestUtils.closeScreens();
    }

    @Test
    public void deletesTheSelectedMessages() throws Exception {
        IPCCameraMessageCenterActivity center = open();
        ((Toolbar) center.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_choice, 0);
        // After action_choice switches on selection mode, tapping the first row selects it and the
        // delete confirm button appears.
        list(center).getChildAt(0).performClick();
        View confirm = center.findViewById(R.id.camera_message_delete_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        idle();
        // The list drops from 3 to 2, and m-cam-3 must be gone from dev-cam's messages in
        // CloudState, so the first row was m-cam-3.
        assertEquals(2, list(center).getAdapter().getItemCount());
        assertFalse(CloudState.get().data.getJSONObject("cameraMessages").getJSONArray("dev-cam").toString().contains("m-cam-3"));
    }
}

/*
 * Saves one photo and one clip with its cover image into the folders IPCCameraUtils gives for
 * dev-cam. It then opens the album through UrlRouterUtils and builds it from the started intent.
 * The test checks the list, the photo's thumbnail and the clip's length label. It then opens the
 * photo in the viewer, deletes it, and checks that the file is gone from disk. Native graphics
 * mode lets Bitmap write real JPEG bytes that the image pipeline can decode.
 */
package com.tuya.smart.ipc.localphotovideo;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.localphotovideo.activity.AlbumContentActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local album of dev-cam (route camera_local_video_photo): the phone's snapshots and clips.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalAlbumTest {

    /**
     * Writes a 2x2 JPEG at quality 90 under the given name whatever its extension, so clip.mp4
     * also holds JPEG bytes. The folder must already exist, or FileOutputStream throws.
     */
    private static File save(String folder, String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // a real picture: the viewer decodes the photos and the clips' covers
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void listsOpensAndDeletes() throws Exception {
        // where the camera screens save snapshots and clips, a clip with its cover image beside it
        File photo = save(IPCCameraUtils.recordSnapshotPath("dev-cam"), "snap.jpg");
        File clip = save(IPCCameraUtils.recordPath("dev-cam"), "clip.mp4");
        save(IPCCameraUtils.recordPath("dev-cam"), "clip.jpg");
        // Making the clip one second older than the photo fixes their order in the list: the photo
        // at adapter position 1 and the clip at position 2.
        clip.setLastModified(photo.lastModified() - 1000);
        Application app = RuntimeEnvironment.getApplication();

        UrlRouterUtils.gotoLocalVideoPhoto(app, "dev-cam", 0);
        waitFor("album started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        LocalPhotoOrVideoActivity album = Robolectric.buildActivity(LocalPhotoOrVideoActivity.class, started).setup().get();
        final RecyclerView list = album.findViewById(R.id.album_list);
        // The list must reach three items before any view holder is looked up.
        waitFor("files listed", () -> list.getAdapter().getItemCount() == 3);
        // The list is given a 1080x2000 size by hand, because without a measure and layout pass
        // the RecyclerView creates no view holders and findViewHolderForAdapterPosition returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // the photo's thumbnail, a file picture loaded by the image pipeline, appears
        waitFor("thumbnail shown", () -> ((SimpleDraweeView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.photo_thumbnail_item)).getHierarchy().hasImage());
        // the clip is listed as a video, with its length
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.total_time).getVisibility());

        // The photo sits at list position 1 but must open the viewer at position 0, so list
        // positions and viewer indexes differ.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_thumbnail_item).performClick();
        Intent content = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(0, content.getIntExtra("position", -1));

        AlbumContentActivity viewer = Robolectric.buildActivity(AlbumContentActivity.class, content).setup().get();
        // Tapping delete and then the dialog's positive button must remove the photo's file from
        // disk.
        viewer.findViewById(R.id.album_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("photo deleted", () -> !photo.exists());
        assertFalse(photo.exists());
    }
}

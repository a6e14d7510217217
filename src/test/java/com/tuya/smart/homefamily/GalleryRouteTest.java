/*
 * Opens the image picker through its analytics route from a plain FragmentActivity, then confirms
 * the picker and checks what it returns. The test first reads the intent and request code the
 * route started, then opens a real picker from that same intent, so both sides of the round trip
 * are checked.
 */
package com.tuya.smart.homefamily;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.gallery.GalleryPickerAct;
import com.tuya.smart.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AnalyticsDispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image picker opens from its route and answers the caller with the picked images.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryRouteTest {

    @Test
    public void pickerOpensFromItsRouteAndAnswersTheCaller() {
        // The storage read permission is granted first so the picker can load images without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The route is dispatched with request code 7, which must come back on the
        // started-for-result intent.
        AnalyticsDispatcher.dispatch(AnalyticsDispatcher.createEvent(caller, "gallery_picker").setRequestCode(7));
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(GalleryPickerAct.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(7, request.requestCode);

        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class, request.intent).setup().get();
        // Idling lets the picker finish loading before confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.pick_confirm_btn).performClick();
        // No image is picked, so the test only requires RESULT_OK and a non-null pickImgs list,
        // which may be empty.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertNotNull(result.getStringArrayListExtra("pickImgs"));
    }
}

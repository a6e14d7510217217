/*
 * Drives the gateway screen in a Robolectric test: it opens the screen for the gateway "dev-gw",
 * waits until its RecyclerView holds two sub-device rows, then taps the Delete text inside the
 * "Kitchen plug" row and checks that both the row and that device's data entry are gone. Row text
 * is read by laying out the window at a fixed size and walking the view tree depth-first. The
 * Delete view is found the same way, by its exact text. The After hook closes the screens opened
 * through CameraTestUtils, so each test starts without them.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCGateWayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The gateway screen lists the gateway's sub-devices; a row's swipe menu "Delete" removes that one.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraIPCGateWayTest {

    @After
    public void close() {
        CameraTestUtils.closeScreens();
    }

    @Test
    public void listsSubDevicesAndSwipeDeletesOne() throws Exception {
        Activity gateway = CameraTestUtils.open(Robolectric.buildActivity(CameraIPCGateWayActivity.class,
                CameraIPCGateWayActivity.getGotoCameraIPCGateWayActivityIntent("dev-gw", RuntimeEnvironment.getApplication())));
        final RecyclerView rows = gateway.findViewById(R.id.rv_swipe_gateway_devs);
        // The item count is waited for before any text is read, so both names are checked against
        // a list already holding exactly two items.
        waitFor("sub-devices listed", () -> rows.getAdapter().getItemCount() == 2);
        List<String> shown = texts(rows);
        assertTrue(shown.contains("Kitchen plug") && shown.contains("Back door sensor"));

        // Only rows currently attached as children are searched. The Delete view is matched by its
        // text anywhere in the row, so the swipe menu is never dragged open first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("Kitchen plug")) {
                // If the row had no view with exactly this text, find returns null and this call
                // fails with a NullPointerException.
                find(rows.getChildAt(i), gateway.getString(R.string.ty_delete)).performClick();
            }
        }
        waitFor("one row left", () -> rows.getAdapter().getItemCount() == 1);
        // The removal must reach the home data as well as the list: the id dev-zplug must no
        // longer resolve to a device bean.
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean("dev-zplug"));
        assertFalse(texts(rows).contains("Kitchen plug"));
    }

    /**
     * Measures and lays out the whole window at 1080 by 1920 before reading, so the RecyclerView
     * has bound its rows. The root is laid out even when a single row is passed, but only the
     * subtree under the given view is collected, in depth-first order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.getRootView().layout(0, 0, 1080, 1920);
        collect(view, out);
        return out;
    }

    /**
     * Subclasses of TextView such as Button and EditText are read too, and each is added as its
     * own entry.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first view in depth-first order whose text equals the string exactly, or null
     * when none matches. Buttons count here because they are TextViews.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Finds the rows of a settings list by their title text and reads their subtitles, forcing a
 * layout before each read. Every helper goes through layout first, so posted main-thread work has
 * run and child views exist before any row is read.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * Reads and taps the rows of a camera settings list as a user sees them.
 */
final class SettingRows {

    private SettingRows() {
    }

    /**
     * Collects each laid-out row's title in child order. Rows beyond the 5000-pixel height get no
     * child view, so they are left out.
     */
    static List<String> titles(Activity activity) {
        RecyclerView rv = layout(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_setting_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the first row whose title equals the given text. With no match, fail throws with the
     * titles that were found, so the trailing null never reaches a caller.
     */
    static View row(Activity activity, String title) {
        RecyclerView rv = layout(activity);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_setting_title)).getText())) {
                return row;
            }
        }
        fail("no row " + title + " in " + titles(activity));
        return null;
    }

    static String subTitle(Activity activity, String title) {
        return ((TextView) row(activity, title).findViewById(R.id.tv_setting_subtitle)).getText().toString();
    }

    /**
     * Idles, then measures and lays out the list at a fixed 1080 by 5000 pixels. A RecyclerView
     * creates child views only after layout, and only for rows inside its bounds.
     */
    private static RecyclerView layout(Activity activity) {
        CameraTestUtils.idle();
        RecyclerView rv = activity.findViewById(R.id.rv_common_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }
}

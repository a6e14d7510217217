/*
 * Checks three standalone widgets outside any screen. The status view's success animation must
 * report its end to the listener it was given. The icon view must get a drawable and a background
 * from a type and a colour. The colour seek bar must relay progress and stop events to its own
 * listener. draw gives a view an exact 200 by 200 size and renders it onto an offscreen bitmap.
 */
package com.tuya.smart.uispecs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tuya.smart.uispecs.component.IconView;
import com.tuya.smart.uispecs.component.loading.CustomStatusView;
import com.tuya.smart.uispecs.component.progress.ColorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatusViewsTest {

    /**
     * Each call builds a new resumed activity with an AppCompat theme to serve as the views'
     * context.
     */
    private static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return activity;
    }

    private static void draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void statusViewTellsTheListenerWhenTheTickIsDrawn() {
        CustomStatusView view = new CustomStatusView(activity());
        // Drawn once before the animation starts and again after the looper has run it, so the
        // view has a size throughout.
        draw(view);
        List<String> ends = new ArrayList<>();
        view.loadSuccess(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends.add("success");
            }
        });
        // Two seconds of main-looper time are given for the tick animation to run to its end.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        draw(view);
        assertEquals(List.of("success"), ends);
    }

    @Test
    public void iconViewDrawsTheTypeIconOnAThemeCircle() {
        IconView icon = new IconView(activity());
        icon.setData(IconView.IconType.WARN, 0xFF00AA55);
        assertNotNull(icon.getDrawable());
        assertNotNull(icon.getBackground());
        // Code 4 is expected to map to CLOSE.
        assertEquals(IconView.IconType.CLOSE, IconView.IconType.valueByCode(4));
    }

    @Test
    public void colorSeekBarForwardsItsProgressAndStop() {
        ColorSeekBar bar = new ColorSeekBar(activity());
        List<Integer> progress = new ArrayList<>();
        List<Boolean> stops = new ArrayList<>();
        bar.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onProgressChanged2(int value) {
                progress.add(value);
            }

            @Override
            public void onStopTrackingTouch2() {
                stops.add(true);
            }
        });
        bar.setProgress(40);
        // The bar passes itself as the seek bar whose tracking stopped, the call a touch release
        // would make.
        bar.onStopTrackingTouch(bar);
        assertEquals(List.of(40), progress);
        assertTrue(stops.get(0));
    }
}

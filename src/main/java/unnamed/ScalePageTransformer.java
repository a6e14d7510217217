/*
 * Scales and fades each page by its distance from the centre, capped at one page.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages beside the current one.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        // Example: position 0 gives scale 1 and alpha 1, ±0.5 gives 0.9 and 0.75, and ±1 or beyond
        // gives 0.8 and 0.5.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0.5f + 0.5f * (1f - distance));
    }
}

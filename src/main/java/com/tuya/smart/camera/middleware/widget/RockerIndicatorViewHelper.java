/*
 * Draws directional arrows over a view group to show which way a rocker control is pushed. The
 * constructor adds a full-size RelativeLayout overlay to the given group. Arrows for direction
 * codes 0, 2, 4 and 6 are built on first use and kept in imageViews. onPtzCallback hides every
 * arrow through onCancel and then reveals only the requested one when show is true, while onCancel
 * alone hides everything. The camera view sends 0 for up, 2 for right, 4 for down and 6 for left.
 */
package com.tuya.smart.camera.middleware.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.sdk.R;
import com.tuya.smart.camera.utils.DensityUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RockerIndicatorViewHelper {

    /**
     * Overlay holding the arrows; its visibility is toggled together with theirs.
     */
    public ViewGroup parent;

    /**
     * Arrows keyed by direction code; holds at most the four codes attachToParent accepts.
     */
    public Map<Integer, ImageView> imageViews;

    public RockerIndicatorViewHelper(ViewGroup viewGroup) {
        imageViews = new HashMap<>();
        parent = new RelativeLayout(viewGroup.getContext());
        viewGroup.addView(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Gates only the reveal in onPtzCallback; hiding in onCancel happens whatever its value.
     */
    public boolean show = false;

    /**
     * Builds the arrow on first request; for a code other than 0, 2, 4 or 6 nothing is stored and
     * null comes back.
     */
    private ImageView getIg(int direction) {
        if (!imageViews.containsKey(direction)) {
            attachToParent(direction);
        }
        return imageViews.get(direction);
    }

    private void attachToParent(int direction) {
        // 15 dp converted to pixels, used as the gap between each arrow and its edge of the
        // overlay.
        int margin = DensityUtil.dip2px(15);
        ImageView iv = null;
        Integer index = -1;
        // Each case rotates the same arrow image and pins it to one edge: 0 turns 90 degrees and
        // sits top centre, 2 turns 180 at the right, 4 turns 270 at the bottom, and 6 keeps its
        // drawn orientation at the left.
        switch (direction) {
            case 0:
                index = 0;
                iv = new ImageView(parent.getContext());
                iv.setImageResource(R.drawable.middleware_rocker_arrow);
                iv.setRotation(90);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = margin;
                parent.addView(iv, layoutParams);
                break;
            case 2:
                index = 2;
                iv = new ImageView(parent.getContext());
                iv.setImageResource(R.drawable.middleware_rocker_arrow);
                iv.setRotation(180);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.rightMargin = margin;
                parent.addView(iv, layoutParams1);
                break;
            case 4:
                index = 4;
                iv = new ImageView(parent.getContext());
                iv.setImageResource(R.drawable.middleware_rocker_arrow);
                iv.setRotation(270);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams2.bottomMargin = margin;
                parent.addView(iv, layoutParams2);
                break;
            case 6:
                index = 6;
                iv = new ImageView(parent.getContext());
                iv.setImageResource(R.drawable.middleware_rocker_arrow);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams3.leftMargin = margin;
                parent.addView(iv, layoutParams3);
                break;
        }
        // Only codes matched above produce a view, so the map never gains a key of -1.
        if (iv != null) {
            imageViews.put(index, iv);
        }
    }

    /**
     * Stops any animated arrow and hides it along with the overlay; when no arrow exists yet the
     * loop never runs and the overlay's visibility is left as it was.
     */
    public void onCancel() {
        Set<Map.Entry<Integer, ImageView>> entries = imageViews.entrySet();
        Iterator<Map.Entry<Integer, ImageView>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ImageView> next = iterator.next();
            {
                Drawable drawable = next.getValue().getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                next.getValue().setVisibility(View.INVISIBLE);
                parent.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clearing first means at most one arrow is visible; an unknown code therefore just hides
     * everything.
     */
    public void onPtzCallback(int direction) {
        onCancel();
        switch (direction) {
            case 0:
            case 2:
            case 4:
            case 6:
                ImageView ig = getIg(direction);
                if (show && ig != null) {
                    Drawable drawable = ig.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).start();
                    }
                    ig.setVisibility(View.VISIBLE);
                    parent.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

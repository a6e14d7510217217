/*
 * Draws the detection areas of a list of beans, each as a PolygonView that fills the frame, and
 * edits them by touch. A down event near a corner of the selected area starts dragging that
 * corner; otherwise it selects the last other area in the list that contains the point. Move
 * events then rewrite that bean's points and redraw its view. Selection and corner positions are
 * written into the caller's beans, and the stacking of the views changes only when
 * notifyDataSetChanged runs.
 */
package com.tuya.smart.ipc.panelmore.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The detection areas over the snapshot, one PolygonView each, the selected one on top. A tap
 * inside an area selects it; dragging a corner of the selected area moves that corner.
 */
public class MultiScreenNapShotView extends FrameLayout {
    private List<CameraPolygonDetectionAreaBean> mItems = new ArrayList<>();
    private OnMultiScreenNapShotViewListener mListener;
    /**
     * Index of the dragged corner in the selected area's points, or -1 when no drag is under way.
     */
    private int mDragged = -1;

    public MultiScreenNapShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMultiScreenNapShotViewListener(OnMultiScreenNapShotViewListener listener) {
        mListener = listener;
    }

    public void updateItems(List<CameraPolygonDetectionAreaBean> items) {
        // The list is kept as given, not copied; select and movePoint change its beans.
        mItems = items;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // All children are rebuilt, and the selected area is added last so it is drawn above the
        // others.
        removeAllViews();
        CameraPolygonDetectionAreaBean selected = selected();
        for (CameraPolygonDetectionAreaBean item : mItems) {
            if (item != selected) {
                addView(viewOf(item), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        }
        if (selected != null) {
            addView(viewOf(selected), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    private PolygonView viewOf(CameraPolygonDetectionAreaBean item) {
        return item.getPolygonView() != null ? item.getPolygonView() : new PolygonView(getContext(), item);
    }

    private CameraPolygonDetectionAreaBean selected() {
        for (CameraPolygonDetectionAreaBean item : mItems) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CameraPolygonDetectionAreaBean selected = selected();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Grabbing a corner comes before selecting, so a tap near a corner of the selected
                // area never changes the selection.
                mDragged = selected == null ? -1 : nearest(selected.getPointArray(), event.getX(), event.getY());
                if (mDragged < 0) {
                    select(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragged >= 0 && selected != null) {
                    movePoint(selected, mDragged, event.getX(), event.getY());
                    selected.getPolygonView().invalidate();
                }
                return true;
            default:
                mDragged = -1;
                return true;
        }
    }

    private void select(float x, float y) {
        // Walks from the end of the list, so where areas overlap the last one wins. The selected
        // area is skipped, so a tap where it overlaps another area selects the one beneath.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            CameraPolygonDetectionAreaBean hit = mItems.get(i);
            if (!hit.isSelected() && contains(hit.getPointArray(), x, y)) {
                for (CameraPolygonDetectionAreaBean item : mItems) {
                    item.setSelected(item == hit);
                }
                if (mListener != null) {
                    mListener.onSelectedItem();
                }
                return;
            }
        }
    }

    /**
     * Index of the corner within a finger's reach of (x, y), the closest one; -1 when none is.
     */
    private static int nearest(List<PointF> points, float x, float y) {
        int nearest = -1;
        // The reach is 24 dp. Each corner at or within the best distance so far replaces it, so on
        // a tie the later index wins.
        float best = DensityUtil.dip2px(24f);
        for (int i = 0; i < points.size(); i++) {
            float distance = (float) Math.hypot(points.get(i).x - x, points.get(i).y - y);
            if (distance <= best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    private static boolean contains(List<PointF> polygon, float x, float y) {
        boolean inside = false;
        // This is an even-odd ray test. j trails i, so each pass checks the edge from point j to
        // point i, and each edge crossed to the right of x flips the result.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get(j);
            // The first test requires the edge to cross the line at y, so b.y - a.y is never zero
            // in the division. For example, with square (0,0)-(100,100) and point (50,50), only
            // the edge at x 100 lies to the right, giving one flip and so inside.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Moves a corner inside the picture. A quadrilateral stays a rectangle: the opposite corner
     * stays put, the two next to it follow, and no side gets shorter than the area's minimum.
     */
    private static void movePoint(CameraPolygonDetectionAreaBean item, int index, float x, float y) {
        List<PointF> points = item.getPointArray();
        PointF point = points.get(index);
        x = Math.max(0, Math.min(x, item.getWidth()));
        y = Math.max(0, Math.min(y, item.getHeight()));
        if (!item.isPolygon() && points.size() == 4) {
            PointF opposite = points.get((index + 2) % 4);
            int min = item.getMinLen();
            // Keeps the corner at least min away from the opposite corner on its own side. For
            // example, corner (80,80), opposite (20,20), min 10 and finger at (25,90) give
            // (30,90).
            x = point.x < opposite.x ? Math.min(x, opposite.x - min) : Math.max(x, opposite.x + min);
            y = point.y < opposite.y ? Math.min(y, opposite.y - min) : Math.max(y, opposite.y + min);
            PointF next = points.get((index + 1) % 4);
            PointF previous = points.get((index + 3) % 4);
            // The neighbour closer in x shares the moved corner's vertical side and takes the new
            // x; the other neighbour shares its horizontal side and takes the new y.
            boolean nextSharesX = Math.abs(next.x - point.x) < Math.abs(previous.x - point.x);
            (nextSharesX ? next : previous).x = x;
            (nextSharesX ? previous : next).y = y;
        }
        point.set(x, y);
        item.updatePointFloatArray();
    }

    public interface OnMultiScreenNapShotViewListener {
        void onSelectedItem();
    }
}

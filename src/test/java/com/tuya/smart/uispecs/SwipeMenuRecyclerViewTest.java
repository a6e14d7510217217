/*
 * Drives SwipeMenuRecyclerView with synthetic touches the way a user would. A left swipe must open
 * a row's right menu, and a tap on its item must reach the menu click listener with the adapter
 * position, not counting the header. A short drag must fall back closed. showList builds a 1000 by
 * 1000 list of three 100 px rows, each with one 200 px delete item on its right, and records menu
 * clicks and row clicks in the two fields the tests read.
 */
package com.tuya.smart.uispecs;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuLayout;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.SwipeMenuBridge;
import unnamed.SwipeMenuItemBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuRecyclerViewTest {

    /**
     * Each menu click's bridge, in order. JUnit makes a new instance for each test, so these lists
     * start empty every time.
     */
    private final List<SwipeMenuBridge> clicks = new ArrayList<>();
    /**
     * Positions passed to the row click listener.
     */
    private final List<Integer> rowClicks = new ArrayList<>();

    private SwipeMenuRecyclerView showList(Activity activity, boolean withHeader) {
        SwipeMenuRecyclerView list = new SwipeMenuRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // As the scene and panel screens do: one delete item on the right of every row.
        list.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> rightMenu.addMenuItem(
                new SwipeMenuItemBuilder(activity).setBackgroundColor(Color.RED).setText(android.R.string.cut)
                        .setTextColor(Color.WHITE).setWidth(200).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)));
        // The menu is closed before the click is recorded, which is why the row is expected closed
        // afterwards.
        list.setSwipeMenuItemClickListener(menuBridge -> {
            menuBridge.closeMenu();
            clicks.add(menuBridge);
        });
        list.setSwipeItemClickListener((itemView, position) -> rowClicks.add(position));
        if (withHeader) {
            // With a header, child 0 is the header and adapter row n is child n + 1.
            list.addHeaderView(new TextView(activity));
        }
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                row.setId(android.R.id.text1);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Measured and laid out by hand so the rows exist as children without waiting for a frame.
        activity.setContentView(list, new ViewGroup.LayoutParams(1000, 1000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // Down at x = 900 with y = 50, inside the first 100 px row's height. Then moves left in 50
        // px steps to 600, a 300 px drag, and up at 600. A second of looper time lets the menu
        // finish opening.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 50, 0));
        for (int x = 850; x >= 600; x -= 50) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 600, 50, 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void swipeOpensTheRightMenuAndItsItemReachesTheListenerWithTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuRecyclerView list = showList(activity, true);

        // With the header, child 2 is adapter row 1.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(2);
        swipeLeft(row);
        assertTrue(row.isMenuOpen());
        // Opened, the row scrolls by the menu's width of 200.
        assertEquals(200, row.getScrollX());

        // Child 2 of the row holds the right menu, and its first child is the delete item.
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(2)).getChildAt(0);
        assertEquals(activity.getString(android.R.string.cut), delete.getText().toString());
        delete.performClick();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(1, clicks.size());
        // -1 is the direction expected for the right menu; the item is the first, at position 0.
        assertEquals(-1, clicks.get(0).getDirection());
        assertEquals(0, clicks.get(0).getMenuPosition());
        // The header does not count: the second child is the adapter's row 1.
        assertEquals(1, clicks.get(0).getAdapterPosition());
        assertFalse(row.isMenuOpen());

        // With the menu closed, a tap on the content reports row 1 to the row listener.
        row.getContentView().performClick();
        assertEquals(1, (int) rowClicks.get(0));
    }

    @Test
    public void aShortDragSnapsTheMenuClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuRecyclerView list = showList(activity, false);
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 50, 0));
        // Drags only 80 px in all, from 900 to 820, well short of the 200 px menu width.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 850, 50, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 820, 50, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 820, 50, 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(row.isMenuOpen());
    }
}

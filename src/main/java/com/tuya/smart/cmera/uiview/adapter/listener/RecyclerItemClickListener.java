/*
 * Turns raw touches on a RecyclerView into tap, long-press and long-press-release callbacks for
 * the row under the finger. A GestureDetector judges taps and long presses, and
 * onInterceptTouchEvent links it to the callbacks. The isLongPress flag, set in onLongPress and
 * cleared on the next ACTION_UP, is the only state kept between events.
 */
package com.tuya.smart.cmera.uiview.adapter.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    private static final String TAG = RecyclerItemClickListener.class.getSimpleName();
    private GestureDetector mGestureDetector;
    /**
     * Set by the detector's long-press callback and read in onInterceptTouchEvent, so the finger
     * lift that ends a long press can be reported apart from a plain tap.
     */
    private boolean isLongPress;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemLongClickUp(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report a handled event when a tap ends,
                // which is what triggers onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The flag is set even when no row lies under the touch.
                isLongPress = true;
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // This check runs before the gesture detector sees the ACTION_UP, so the release of a long
        // press is reported and the flag cleared for the next gesture.
        if (e.getAction() == MotionEvent.ACTION_UP && isLongPress) {
            mListener.onItemLongClickUp(childView, rv.getChildAdapterPosition(childView));
            isLongPress = false;
        }
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Never intercepting leaves scrolling and child clicks to the RecyclerView; this listener
        // only watches.
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }


    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}

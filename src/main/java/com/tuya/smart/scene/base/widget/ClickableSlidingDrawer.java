/*
 * Turns a vertical LinearLayout into a tap-driven drawer. Child 0 stays visible as the handle, and
 * every later child is shown or hidden as the content. Inflation starts it closed, switchDrawer
 * flips the state and reports it to a single listener, and setClosedPostionHeight sets the
 * handle's minimum height. Nothing animates: the listener's scroll callbacks fire around an
 * instant change of visibility.
 */
package com.tuya.smart.scene.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer of a handle (first child) over its content (the other children). Closed, only the
 * handle shows, at least the closed height tall; switchDrawer opens and closes it.
 */
public class ClickableSlidingDrawer extends LinearLayout {
    private boolean opened;
    private OnStatusChangeListener listener;

    public ClickableSlidingDrawer(Context context) {
        this(context, null);
    }

    public ClickableSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the children are added, so the content children exist to be hidden, and
        // opened starts false to match.
        showContent(false);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setClosedPostionHeight(int height) {
        if (getChildCount() > 0) {
            getChildAt(0).setMinimumHeight(height);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void switchDrawer() {
        // The flag flips before the views change, so listener callbacks see the new isOpened
        // value.
        opened = !opened;
        if (listener != null) {
            listener.onScrollStarted();
        }
        showContent(opened);
        if (listener != null) {
            listener.onScrollEnded();
            if (opened) {
                listener.onOpened();
            } else {
                listener.onClosed();
            }
        }
    }

    private void showContent(boolean show) {
        // The loop starts at 1 to leave the handle untouched, and GONE takes each content child
        // out of layout.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnStatusChangeListener {
        void onOpened();

        void onScrollStarted();

        void onScrollEnded();

        void onClosed();
    }
}

/*
 * Shows toasts as views added straight to the WindowManager, one at a time, through a single
 * Handler on the main looper. Message 1 queues a ToastCompat, message 2 withdraws one (ending it
 * at once if it is on screen), and message 3 hides the current toast, shows the next queued one
 * and schedules itself again after that toast's duration. Each ToastCompat carries its duration
 * and a ToastWindow holding the view and placement settings. ToastWindow.show turns those settings
 * into layout params and announces the toast to accessibility services.
 */
package com.tuya.smart.base.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.Queue;


public class ToastCompat {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {}

    /**
     * queue and current are only read and written inside handleMessage, which runs on the main
     * thread; current is the toast on screen, or null when none is.
     */
    static final Handler handler = new Handler(Looper.getMainLooper()) {
        Queue<ToastCompat> queue = new LinkedList<>();
        ToastCompat current;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    queue.add((ToastCompat) msg.obj);
                    // Start only when nothing is showing and no message 3 is pending; otherwise
                    // the pending message 3 picks this toast up when the current one ends.
                    if (current == null && !hasMessages(3)) sendEmptyMessage(3);
                    break;
                case 2:
                    queue.remove((ToastCompat) msg.obj);
                    // A toast that is only queued is simply dropped. If it is the one showing, the
                    // pending timeout is cancelled and message 3 runs now, so it is hidden and the
                    // next queued toast appears.
                    if (current == msg.obj) {
                        removeMessages(3);
                        sendEmptyMessage(3);
                    }
                    break;
                case 3:
                    if (current != null) current.current.hide();
                    current = queue.poll();
                    if (current != null) {
                        current.current.show();
                        // Example: a LENGTH_LONG toast stays up 3500 ms before the next message 3
                        // hides it; any other duration value, LENGTH_SHORT included, gets 2000 ms.
                        sendEmptyMessageDelayed(3, (current.duration == Toast.LENGTH_LONG) ? 3500 : 2000);
                    }
                    break;
            }
        }
    };

    int duration;
    ToastWindow current;

    static class ToastWindow {

        float verticalMargin, horizontalMargin;
        int gravity, xOffset, yOffset;
        private WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        View view, nextView;
        WindowManager windowManager;

        public void show() {
            // Showing the same view again does nothing; only a new nextView hides the old view and
            // adds the new one.
            if (view != nextView) {
                hide(); view = nextView;
                Context context = view.getContext().getApplicationContext();
                String packageName = view.getContext().getPackageName();
                // Falls back to the view's own context when there is no application context.
                if (context == null) context = view.getContext();
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // Resolves relative START/END gravity against the view's layout direction, so
                // params.gravity holds absolute values.
                final int gravity = GravityCompat.getAbsoluteGravity(this.gravity, ViewCompat.getLayoutDirection(view));
                params.gravity = gravity;
                // A fill gravity needs a weight of 1 on that axis for the window to stretch.
                if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                    params.horizontalWeight = 1.0f;
                }
                if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                    params.verticalWeight = 1.0f;
                }
                params.x = xOffset;
                params.y = yOffset;
                params.verticalMargin = verticalMargin;
                params.horizontalMargin = horizontalMargin;
                params.packageName = packageName;
                // A view that still has a parent is detached first, because addView throws for a
                // view that is already attached.
                if(view.getParent() != null) windowManager.removeView(view);
                // Any exception from addView is swallowed, so that toast is not shown and no
                // accessibility event is sent.
                try {
                    windowManager.addView(view, params);
                    sendAccessibilityEvent();
                } catch (Exception ignore) {
                }
            }
        }

        private void sendAccessibilityEvent() {
            AccessibilityManager manager = (AccessibilityManager) view.getContext()
                    .getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
            // Nothing is built or sent while accessibility is off.
            if (!manager.isEnabled()) return;
            final AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setClassName(getClass().getName());
            event.setPackageName(view.getContext().getPackageName());
            // Lets the view fill the event with its own text before it is sent.
            view.dispatchPopulateAccessibilityEvent(event);
            manager.sendAccessibilityEvent(event);
        }

        public void hide() {
            if (view != null) {
                // Only an attached view is removed, but view is cleared either way, so the next
                // show adds the view again.
                if (view.getParent() != null) windowManager.removeView(view);
                view = null;
            }
        }


    }
}

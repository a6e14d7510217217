/*
 * Shows a short-lived popup screen. It reads a title, content and a serialized Media from the
 * "bundle" extra and builds a PCenterPopWindow on this activity. A 3000 ms CountDownTimer with a
 * 2000 ms interval then drives it: the first tick shows the popup, a later tick dismisses it, and
 * onFinish closes the activity.
 */
package com.tuya.smart.pushcenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.Media;

import unnamed.ActivityStackManager;

public class PopDialogActivity extends Activity {
    Context context;
    /**
     * Counts the ticks handled so far; only zero versus non-zero matters.
     */
    int tick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_dialog);
        context = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        Media media = (Media) bundle.getSerializable("media");
        Activity activity = ActivityStackManager.getCurrentActivity();
        // Inflates with the current foreground activity when the stack manager reports one, and
        // falls back to this activity otherwise.
        View view = LayoutInflater.from(activity == null ? this : activity).inflate(R.layout.pushcenter_pop_top, null);
        final PCenterPopWindow popWindow = new PCenterPopWindow(view, (Activity) context, title, content, media);
        CountDownTimer countDownTimer = new CountDownTimer(3000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The counter makes sure show runs only on the first tick.
                if (tick == 0) {
                    tick++;
                    // A failed show is logged and not rethrown, so the timer still runs on to
                    // onFinish and closes the activity.
                    try {
                        popWindow.show();
                    } catch (Exception e) {
                        L.e("PopDialogActivity", e.getMessage());
                    }
                } else {
                    popWindow.dismiss();
                }
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every requested exit animation is replaced by 0; only the enter animation is kept.
        super.overridePendingTransition(enterAnim, 0);
    }
}

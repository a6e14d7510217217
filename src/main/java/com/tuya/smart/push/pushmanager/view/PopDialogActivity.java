/*
 * Turns the "bundle" intent extra into a short on-screen notice. onCreate reads the title, the
 * content and a media type (1 when absent), inflates the custom push layout with the service
 * context, and wraps it in a TuyaPopWindow tied to this activity. A three-second countdown shows
 * the window on its first tick, dismisses it on any later tick, and finishes the activity when it
 * ends.
 */
package com.tuya.smart.push.pushmanager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.push.pushmanager.R;

import io.reactivex.subjects.PublishSubject;

import unnamed.ServiceManager;
import unnamed.MediaEnum;

public class PopDialogActivity extends Activity {
    private static PublishSubject mPublicSubject = PublishSubject.create();
    Context context;
    /**
     * Counts shown ticks, so that only the first tick calls show() and later ticks dismiss.
     */
    int tick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_dialog);
        this.context = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        MediaEnum type = MediaEnum.to(bundle.getInt("type", 1));
        View user_view = LayoutInflater.from(ServiceManager.getContext()).inflate(R.layout.push_custom_layout, null);
        final TuyaPopWindow popwindow = new TuyaPopWindow(user_view, (Activity) this.context,
                title, content, type);
        // The first tick fires when start() is called, so the window appears at once.
        // TuyaPopWindow.show() also schedules its own dismissal after 2000 ms, so the window may
        // already be closed by the time a later tick runs.
        new CountDownTimer(3000, 2000) {
            public void onTick(long millisUntilFinished) {
                if (tick == 0) {
                    tick++;
                    popwindow.show();
                } else {
                    popwindow.dismiss();
                }
            }

            public void onFinish() {
                finish();
            }
        }.start();
    }
}
